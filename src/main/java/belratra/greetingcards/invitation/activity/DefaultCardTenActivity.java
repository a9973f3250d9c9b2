/*
 * Shows a wedding invitation card whose text comes from the "MyPref" preferences and from static
 * fields of CreateCardAcivity, lets the user place cropped, shape-masked gallery photos on it, and
 * saves or shares the card as an image. A photo takes this path: Gallery asks for storage
 * permissions (code 200), onPermissionsGranted opens the picker (code 1), onActivityResult hands
 * the pick to the crop screen, and the crop result (203) is compressed, decoded and shown in the
 * editor panel. Done rasterizes the editor image, masks it with the chosen frame and adds it as a
 * ShapeView recorded in the static Constant.arrShapeCount list. The stored int
 * "prf_selected_frame_position" is the shared state linking frame-list taps to the crop result and
 * to masking. Two panels swap visibility: frameLayout holds the card and rellayoutMain the photo
 * editor.
 */
package belratra.greetingcards.invitation.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.standlib.crop.BitmapImageCompression;
import com.standlib.crop.CropImage;
import com.standlib.crop.CropImageView;
import com.standlib.imagetasklib.bitmaputils.Toaster;

import belratra.greetingcards.invitation.R;
import belratra.greetingcards.invitation.Utils.Constant;
import belratra.greetingcards.invitation.Utils.NewTouchImageView;
import belratra.greetingcards.invitation.Utils.PrefUtils;
import belratra.greetingcards.invitation.Utils.ShapeGetSet;
import belratra.greetingcards.invitation.Utils.ShapeView;
import belratra.greetingcards.invitation.Utils.StaticBitmapUtils;

import java.io.File;
import java.io.FileOutputStream;

public class DefaultCardTenActivity extends RuntimePermissionsActivity implements View.OnClickListener {
    ImageView btnDone;
    AdView adView;
    AdRequest adRequest;
    /**
     * Set only by a successful crop; frame-list taps refresh the editor preview only once this is
     * non-null.
     */
    Uri getMoreShapeImageUri;
    Activity mContext;
    Dialog dialog;
    /**
     * Overwritten by every bitmapConvertToFile call, so it holds the time of the last save
     * attempt.
     */
    long time;
    View view;
    FrameLayout frameLayout;
    NewTouchImageView imageViewMask;
    MaskFrameListAdapter adapter;

    RecyclerView maskShapeRecyclerView;
    /**
     * Both are decoded separately from the same compressed crop file; only
     * getAddNewImageLoadBitmap is put in the editor preview.
     */
    Bitmap getFirstImageLoadBitmap, getAddNewImageLoadBitmap;
    /**
     * Reset to 0 when Gallery is pressed and set to the stored mask position of a tapped shape.
     */
    int currentSelectedMaskingPosition;
    int intGetPrefFramePosition;
    ImageView btnGallery, btnSave, btnShare, imgBack;

    RelativeLayout rellayoutMain, photo;
    ShapeView shapeView;
    /**
     * countShapeID only grows, starting at 0, so the first photo gets id 1 and ids stay unique
     * within this screen; prefShapePosition holds the id of the last tapped shape, not a list
     * index.
     */
    int prefShapePosition, countShapeID;

    boolean isSelected = false;
    boolean isShapeAdded = false;
    ImageView imageViewFrame;

    TextView text10_name1, text10_name2, text10_3, text10_4, text10_5, text10_6, text10_7, text10_8;
    SharedPreferences prefs;
    String name1, name2, notes, location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The photo list holds this screen's photos, and a screen made anew (turned) has none.
        Constant.arrShapeCount.clear();

        // Window features must be requested before setContentView, which is why these two calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_default_card_ten);

        frameLayout = findViewById(R.id.myCardFrame);
        // Same card frame as frameLayout, looked up through the decor view; SaveMyImage captures
        // this view.
        view = getWindow().getDecorView().getRootView().findViewById(R.id.myCardFrame);
        mContext = DefaultCardTenActivity.this;

        adView = findViewById(R.id.adView);
        // An ad is requested only when a network is active or connecting; the listener is attached
        // either way and only logs load and failure.
        if (isOnline()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "onAdLoaded: loaded");

            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("TAG", "onAdFailedToLoad: fail");
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        imgBack = findViewById(R.id.btn_Back);
        btnGallery = findViewById(R.id.btn_Gallery);
        btnSave = findViewById(R.id.pinButtonSave);
        btnShare = findViewById(R.id.pinButtonShare);
        rellayoutMain = findViewById(R.id.rellayout_Main);
        photo = findViewById(R.id.photo);
        imageViewMask = findViewById(R.id.imageview_Mask);
        imageViewFrame = findViewById(R.id.imageview_Frame);
        maskShapeRecyclerView = findViewById(R.id.theme_recyclerview);

        btnDone = findViewById(R.id.btn_Done);

        btnDone.setOnClickListener(this);
        photo.setOnClickListener(this);
        btnGallery.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnShare.setOnClickListener(this);

        text10_3 = findViewById(R.id.text10_3);
        text10_4 = findViewById(R.id.text10_4);
        text10_5 = findViewById(R.id.text10_5);
        text10_6 = findViewById(R.id.text10_6);
        text10_7 = findViewById(R.id.text10_7);
        text10_8 = findViewById(R.id.text10_8);
        text10_name1 = findViewById(R.id.text10_name1);
        text10_name2 = findViewById(R.id.text10_name2);

        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "Aladin-Regular.ttf");
        Typeface myCustomFont2 = Typeface.createFromAsset(getAssets(), "font6.ttf");
        Typeface.createFromAsset(getAssets(), "zapfchmi.ttf");
        // Mode 0 is MODE_PRIVATE; missing names fall back to "a" and "b", missing notes and
        // location to empty text.
        prefs = this.getSharedPreferences("MyPref", 0);

        name1 = prefs.getString("name1", "a");
        name2 = prefs.getString("name2", "b");
        notes = prefs.getString("notes", "");
        location = prefs.getString("location", "");
        text10_3.setText("With");
        // The date parts are read from CreateCardAcivity's static fields, so that screen must have
        // filled them first; with DayName "Friday" the line reads "On  Friday, " followed by
        // date3.
        text10_4.setText("On  " + CreateCardAcivity.DayName + ", " + CreateCardAcivity.date3);
        text10_5.setText(CreateCardAcivity.time2);
        text10_6.setText("at");
        text10_7.setText(location);
        text10_8.setText(notes);
        text10_name1.setText(name1);
        text10_name2.setText(name2);
        text10_3.setTypeface(myCustomFont2);
        text10_4.setTypeface(myCustomFont);
        text10_5.setTypeface(myCustomFont);
        text10_6.setTypeface(myCustomFont);
        text10_7.setTypeface(myCustomFont);
        text10_8.setTypeface(myCustomFont);
        text10_name1.setTypeface(myCustomFont2);
        text10_name2.setTypeface(myCustomFont2);

        // Clearing the static photo list before finishing keeps the next card screen from starting
        // with this screen's photos.
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Constant.arrShapeCount.clear();
                finish();
            }
        });


    }

    /**
     * Returns false when there is no active network; a connection still being set up counts as
     * online.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    /**
     * Asks for confirmation in a dialog; on confirm the card frame's drawing cache is written with
     * type "full", which matches no named case in bitmapConvertToFile and so gives a
     * quoted-timestamp file name.
     */
    public void SaveMyImage() {
        dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_saveimage);

        ImageView imgExitFalse = dialog.findViewById(R.id.btnExitFalse);
        ImageView imgExitTrue = dialog.findViewById(R.id.btnExitTrue);

        imgExitTrue.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                time = System.currentTimeMillis()

                ;
                // The cache must be enabled and built before getDrawingCache returns the card
                // image; destroying it afterwards makes the next save draw the card again instead
                // of reusing an old image.
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();

                File saved = null;
                try {


                    saved = bitmapConvertToFile(view.getDrawingCache(), "full");
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }


                view.destroyDrawingCache();
                // A null file means the write failed or threw, so the toast switches to the error
                // text.
                Toast.makeText(view.getContext(), saved != null ? "Your Image save Sucessfully" : getString(R.string.error_went_wrong), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        imgExitFalse.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Draws the card frame into a new ARGB_8888 bitmap at its current laid-out size, inserts it
     * into the MediaStore and shares the returned content URI.
     */
    public void shareImage() {
        View view = findViewById(R.id.myCardFrame);

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);

        String path = MediaStore.Images.Media.insertImage(DefaultCardTenActivity.this.getContentResolver(), bitmap, "title", null);
        // insertImage returns null when the insert fails, so nothing is shared and an error is
        // shown.
        if (path == null) {
            Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
            return;
        }
        Uri uri = Uri.parse(path);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("image/*");

        startActivity(share);
    }


    /**
     * The type argument picks the file name: "blur" gives IMG2.jpg and "profile" gives profile.jpg,
     * both overwritten on each save; "share" gives time + "share.jpg"; anything else gives the
     * time wrapped in single quotes, e.g. 12345 becomes "'12345'.jpg". "edit" writes nothing and
     * returns null.
     */
    public File bitmapConvertToFile(Bitmap bitmap, String type) throws Throwable {
        // Updated before choosing the name, so the "share" and quoted names use this call's time.
        time = System.currentTimeMillis();
        FileOutputStream fileOutputStream = null;
        File file = null;
        try {
            if (!type.equals("edit")) {
                // The folder sits in the public external storage directory named by
                // MainWeddingCardActivity.DIRNAME; mkdir creates only that last level.
                File dir = new File(Environment.getExternalStoragePublicDirectory(MainWeddingCardActivity.DIRNAME), "");
                if (!dir.exists()) {
                    dir.mkdir();
                }
                if (type.equals("blur")) {
                    file = new File(dir, "IMG2.jpg");
                } else if (type.equals("profile")) {
                    file = new File(dir, "profile.jpg");
                } else if (type.equals("share")) {
                    file = new File(dir, time + "share.jpg");

                } else {
                    Log.d("datetume : ", "" + time);
                    file = new File(dir, "'" + time + "'.jpg");
                }
                fileOutputStream = new FileOutputStream(file);
                try {
                    // Quality 100 is the highest JPEG setting the platform accepts.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    // Scanning lets the gallery and other apps see the new file; the completion
                    // callback posts an empty runnable.
                    MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                        public void onMediaScannerConnected() {
                        }

                        public void onScanCompleted(String path, Uri uri) {
                            runOnUiThread(new Runnable() {
                                public void run() {

                                }
                            });
                        }
                    });

                } catch (Exception e) {
                    // A compress failure nulls the file so the caller reports an error instead of
                    // success.
                    e.printStackTrace();
                    file = null;
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        } catch (Exception e2) {
                        }
                    }
                } catch (Throwable th) {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        } catch (Exception e3) {
                        }
                    }
                    throw th;
                }
            }

            // Normal path: the stream is flushed and closed here; for "edit" it was never opened
            // and stays null.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e22) {
                }
            }
        } catch (Exception e4) {
            // Reached mainly when the FileOutputStream cannot be opened; the method then returns
            // null, and unlike the inner cleanups this flush and close may throw out to the
            // caller.
            e4.printStackTrace();
            file = null;
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        }

        return file;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        int id = item.getItemId();
        // Opens ListCardActivity without a transition animation; this screen is not finished and
        // the item still goes to the superclass.
        if (id == android.R.id.home) {
            Intent intent = new Intent(getApplicationContext(), ListCardActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_Done:
                // Rasterizes the editor's mask image view as currently drawn, so what is added is
                // the on-screen view, not the decoded bitmap.
                Constant.bitmapImage = loadBitmapFromView(imageViewMask);
                addNewShape(Constant.bitmapImage);
                frameLayout.setVisibility(View.VISIBLE);
                rellayoutMain.setVisibility(View.GONE);
                break;

            case R.id.btn_Gallery:
                isSelected = false;
                currentSelectedMaskingPosition = 0;
                // The limit counts entries in the shared list, so with three photos recorded no
                // further pick is started.
                if (Constant.arrShapeCount.size() == 3) {
                    Toaster.make(getApplicationContext(), "Sorry, you can't add more than 3 photos");
                } else {
                    startGalleryCheck();
                }
                break;

            case R.id.pinButtonSave:
                // Every ShapeView is told to disableAll before the card is captured; the
                // photo-area tap does the same without capturing.
                disableall();

                SaveMyImage();
                break;

            case R.id.pinButtonShare:
                disableall();

                shareImage();
                break;

            case R.id.photo:
                disableall();

                break;


        }
    }


    @Override
    public void onPermissionsGranted(int requestCode) {
        // 200 matches the request code passed in startGalleryCheck.
        if (requestCode == 200) {
            startGallery();
        }
    }

    private void startGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            // Request code 1 is handled at the top of onActivityResult.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.make(getApplicationContext(), R.string.error_went_wrong);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
    }

    @Override
    public void startGalleryCheck() {
        // Both storage permissions are asked together; a denial does nothing, so the picker simply
        // never opens.
        requestAppPermissions(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
    }

    public void sendImageUri(Uri selectedUri) {
        // The crop screen's result comes back through onActivityResult, where the code treats 203
        // as the crop request and 204 as a crop error.
        CropImage.activity(selectedUri).setGuidelines(CropImageView.Guidelines.ON).setMultiTouchEnabled(true).start(DefaultCardTenActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a pick the editor panel is shown at once while cropping runs; a failed or
        // cancelled crop switches back further down.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    // A null data intent throws here and is caught, so the picker result is
                    // dropped with only a stack trace.
                    Uri selectedImage = data.getData();
                    sendImageUri(selectedImage);
                    frameLayout.setVisibility(View.GONE);
                    rellayoutMain.setVisibility(View.VISIBLE);
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
        }
        // crop result
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    getMoreShapeImageUri = result.getUri();
                    String imageFilePath = getMoreShapeImageUri.getPath();
                    // The cropped file is compressed to a new file whose path is then decoded
                    // twice into two separate bitmaps.
                    String img_path = BitmapImageCompression.compressImage(getApplicationContext(), imageFilePath);
                    getAddNewImageLoadBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(Uri.parse(img_path));
                    getFirstImageLoadBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(Uri.parse(img_path));
                    /** Setting Mask Added Frame On Top Of Images 1 and Set The Added End Result In The MaskShapeRecyclerview*/
                    intGetPrefFramePosition = PrefUtils.getIntPref(getApplicationContext(), "prf_selected_frame_position", 0);
                    // The stored position indexes arrFrameHome directly, so it must stay within
                    // that array and the other frame arrays indexed by it.
                    imageViewFrame.setBackgroundResource(Constant.arrFrameHome[intGetPrefFramePosition]);
                    imageViewMask.setImageBitmap(getAddNewImageLoadBitmap);

                    // A new adapter is built on every successful crop, showing arrFrameIcon
                    // thumbnails whose positions match the other frame arrays.
                    adapter = new MaskFrameListAdapter(DefaultCardTenActivity.this, Constant.arrFrameIcon);
                    RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(DefaultCardTenActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    maskShapeRecyclerView.setLayoutManager(linearLayoutManager);
                    maskShapeRecyclerView.setAdapter(this.adapter);
                    maskShapeRecyclerView.setItemAnimator(new DefaultItemAnimator());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == 204) {
                Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
            }
            if (resultCode != RESULT_OK) {
                // A cancelled or failed crop goes back to the card, so Done can't add an empty photo.
                frameLayout.setVisibility(View.VISIBLE);
                rellayoutMain.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Masks the given image with the stored frame position, wraps it in a ShapeView on the photo
     * layout, and records the original, the masked bitmap and the position under a fresh id.
     */
    private void addNewShape(Bitmap bitmapImage) {
        //Get altes Mask aus den Preferences
        int intGetPrefFrameMask = PrefUtils.getIntPref(getApplicationContext(), "prf_selected_frame_position", 0);
        Toast.makeText(mContext, "shape call" + intGetPrefFrameMask, Toast.LENGTH_SHORT).show();
        try {
            // Returns null when the input is null or memory runs out during masking.
            Bitmap yourSelectedImage = SHAPE_FRAME_MASKING_PROCESSING(intGetPrefFrameMask, bitmapImage);
            shapeView = new ShapeView(getApplicationContext(), yourSelectedImage);
            photo.addView(shapeView);

            countShapeID = countShapeID + 1;
            shapeView.setId(countShapeID);
            ShapeGetSet getSetclass = new ShapeGetSet();

            getSetclass.setImage(shapeView.getImageView());
            getSetclass.setImageID(countShapeID);
            getSetclass.setOriginalBitmap(bitmapImage);
            getSetclass.setMaskBitmap(yourSelectedImage);
            getSetclass.setMaskingShapePosition(intGetPrefFrameMask);

            Constant.arrShapeCount.add(getSetclass);

            isShapeAdded = true;
            // Tapping a photo marks selection and finds its entry by matching view id against the
            // stored ids; since ids only grow, at most one entry matches.
            shapeView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    isSelected = true;
                    for (int i = 0; i < Constant.arrShapeCount.size(); i++) {
                        if (Constant.arrShapeCount.get(i).getImageID() == v.getId()) {
                            setPrefShapePosition(v.getId());
                            ShapeGetSet shapeLayoutClassViewGetSet = Constant.arrShapeCount.get(i);
                            currentSelectedMaskingPosition = shapeLayoutClassViewGetSet.getMaskingShapePosition();
                        }
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disableall() {
        // Only direct children of the photo layout that are ShapeViews are touched; other children
        // are skipped.
        for (int i = 0; i < photo.getChildCount(); i++) {
            Object child = photo.getChildAt(i);
            if (child instanceof ShapeView) {
                ((ShapeView) child).disableAll();
            }
        }
    }

    public void setPrefShapePosition(int prefShapePosition) {
        this.prefShapePosition = prefShapePosition;
    }


    /**
     * Clips the image to the mask shape at the given index and draws the matching frame over it,
     * all at the image's own size.
     */
    public Bitmap SHAPE_FRAME_MASKING_PROCESSING(int intGetFrameMask, Bitmap originalImage) {
        Bitmap result = null;
        Bitmap drawFrame = null;
        Bitmap maskImage = null;

        // The same index selects both the frame and the mask, so Constant.arrFrame and
        // Constant.arrFrameMask must be parallel arrays.
        drawFrame = BitmapFactory.decodeResource(getResources(), Constant.arrFrame[intGetFrameMask]);
        maskImage = BitmapFactory.decodeResource(getResources(), Constant.arrFrameMask[intGetFrameMask]);


        try {
            if (originalImage != null) {

                int width = originalImage.getWidth();
                int height = originalImage.getHeight();
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // Both overlays are stretched to the photo's size; an 800x600 photo gives 800x600
                // mask, frame and result.
                Bitmap scaledMask = Bitmap.createScaledBitmap(maskImage, width, height, true);
                Bitmap frameMask = Bitmap.createScaledBitmap(drawFrame, width, height, true);
                Canvas mCanvas = new Canvas(result);
                Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG
                );
                // DST_IN keeps the already drawn photo only where the mask is opaque, scaling
                // photo alpha by mask alpha, so fully transparent mask areas become transparent in
                // the result.
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                mCanvas.drawBitmap(originalImage, 0, 0, null);
                mCanvas.drawBitmap(scaledMask, 0, 0, mPaint);
                // Clearing the mode makes the frame draw normally on top of the clipped photo.
                mPaint.setXfermode(null);
                mCanvas.drawBitmap(frameMask, 0, 0, mPaint);
                mPaint.setStyle(Paint.Style.STROKE);
            }
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null if the view has zero width or height, because createBitmap then throws and the
     * exception is caught, or if memory runs out.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b = null;
        try {
            b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            v.draw(c);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Lists frame thumbnails; a tap previews that frame in the editor and stores its position in
     * "prf_selected_frame_position", which the crop result and addNewShape read later.
     */
    public class MaskFrameListAdapter extends RecyclerView.Adapter<MaskFrameListAdapter.MyViewHolder> {
        Context mContext;

        public MaskFrameListAdapter(Context mContext, Integer[] arrMask) {
            this.mContext = mContext;
            this.arrMask = arrMask;
        }

        private Integer[] arrMask;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView mask_thumbnail;

            public MyViewHolder(View v) {
                super(v);
                mask_thumbnail = v.findViewById(R.id.mask_thumbnail);
            }
        }

        @Override
        public MaskFrameListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_mask_frame_view, parent, false);
            return new MaskFrameListAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MaskFrameListAdapter.MyViewHolder holder, int position) {
            // The bound position indexes arrMask, while the click below indexes
            // Constant.arrFrameHome with the same position, so both arrays must line up.
            holder.mask_thumbnail.setImageResource(arrMask[position]);
            holder.mask_thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so the position is current even if
                    // the list changed after binding.
                    if (getMoreShapeImageUri != null) {
                        Toast.makeText(mContext, "" + holder.getAdapterPosition(), Toast.LENGTH_SHORT).show();
                        imageViewFrame.setBackgroundResource(Constant.arrFrameHome[holder.getAdapterPosition()]);
                        imageViewMask.setImageBitmap(getAddNewImageLoadBitmap);
                    }
                    // The position is stored even before any crop, so it picks the frame for the
                    // next photo regardless.
                    PrefUtils.setIntPref(getApplicationContext(), "prf_selected_frame_position", holder.getAdapterPosition());
                }
            });

        }

        @Override
        public int getItemCount() {
            return arrMask.length;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the editor for the card; only from the card does it clear the shared
        // photo list and close the screen.
        if (rellayoutMain.getVisibility() == View.VISIBLE) {
            rellayoutMain.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
        } else {
            Constant.arrShapeCount.clear();
            finish();
        }
    }

    private void setLoadAds() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {

        }
    }
}
