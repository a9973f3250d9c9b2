/*
 * Builds a wedding-invitation card screen: onCreate fills its text views from saved preferences
 * and from static fields of CreateCardAcivity, sets their fonts, and requests a banner ad only
 * when a network is present. Adding a photo follows a chain of callbacks: Gallery asks for storage
 * permissions (code 200), then opens a picker (code 1), then a crop screen whose result is
 * compressed and shown in the editing layout beside a list of frame shapes. Done snapshots the
 * edited photo, cuts it with the chosen frame's mask and frame, and places it on the card as a
 * ShapeView that is also recorded in the static list Constant.arrShapeCount. Save and Share each
 * draw the whole card into a bitmap, either as a JPEG file in a public folder or as a media-store
 * image handed to a send intent. The int preference "prf_selected_frame_position" links the frame
 * list, which writes it, with the crop handler and addNewShape, which read it.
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
import java.io.OutputStream;

/**
 * Two layouts take turns: frameLayout shows the card, and rellayoutMain is the photo editor. The
 * pick result, Done, a failed crop and Back switch between them by setting one VISIBLE and the
 * other GONE.
 */
public class DefaultCardSevenActivity extends RuntimePermissionsActivity implements View.OnClickListener {

    Activity mContext;
    ImageView imgBack, btnGallery, btnSave, btnShare, btnDone;
    ImageView imageViewFrame;
    NewTouchImageView imageViewMask;
    TextView text7_1, text7_2, text7_3, text7_4, text7_5, text7_6, text7_7;
    TextView text7_name1, text7_name2;
    String name1,name2;
    boolean isSelected = false;
    /**
     * countShapeID goes up by one for each photo added and is never reset, so every ShapeView on
     * this screen gets a different id.
     */
    int currentSelectedMaskingPosition = 0, countShapeID = 0;
    boolean isShapeAdded = false;
    /**
     * Holds the view id of the last tapped photo, not its index in Constant.arrShapeCount.
     */
    int prefShapePosition = 0;
    /**
     * Both bitmaps are decoded separately from the same compressed file, so they are two distinct
     * objects. The first one is shown again whenever a frame is tapped.
     */
    Bitmap getAddNewImageLoadBitmap, getFirstImageLoadBitmap;
    int intGetPrefFramePosition;
    long time;
    MaskFrameListAdapter adapter;
    ShapeView shapeView;
    RecyclerView maskShapeRecyclerView;
    RelativeLayout photo;
    RelativeLayout rellayoutMain;
    FrameLayout frameLayout;
    Dialog dialog;
    View view;
    SharedPreferences prefs;
    /**
     * Stays null until a crop succeeds. The frame list checks it before it previews a frame.
     */
    Uri getMoreShapeImageUri;
    AdView adView;
    AdRequest adRequest;
    String location, notes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The photo list holds this screen's photos, and a screen made anew (turned) has none.
        Constant.arrShapeCount.clear();
        // Window features must be requested before setContentView adds content, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_default_card_seven);

        frameLayout = findViewById(R.id.myCardFrame);
        // Looks up the same card container as frameLayout, but through the decor view. SaveMyImage
        // snapshots this reference.
        view = getWindow().getDecorView().getRootView().findViewById(R.id.myCardFrame);
        mContext = this;

        adView = findViewById(R.id.adView);
        // The ad is requested only when online, but its listener is attached in every case.
        if (isOnline()) {
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        }

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.e("TAG", "onAdLoaded: loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("TAG", "onAdFailedToLoad: fail");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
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

        text7_1 = findViewById(R.id.text7_1);
        text7_2 = findViewById(R.id.text7_2);
        text7_3 = findViewById(R.id.text7_3);
        text7_4 = findViewById(R.id.text7_4);
        text7_5 = findViewById(R.id.text7_5);
        text7_6 = findViewById(R.id.text7_6);
        text7_7 = findViewById(R.id.text7_7);

        text7_name1 = findViewById(R.id.text7_name1);
        text7_name2 = findViewById(R.id.text7_name2);


        Typeface type1 = Typeface.createFromAsset(getAssets(), "AGENCYR.TTF");
        Typeface type2 = Typeface.createFromAsset(getAssets(), "Angel_Tears.ttf");
        Typeface type3 = Typeface.createFromAsset(getAssets(), "Apples Script Demo.ttf");
        Typeface type4 = Typeface.createFromAsset(getAssets(), "arial.ttf");
        Typeface type5 = Typeface.createFromAsset(getAssets(), "BaroqueScript.ttf");
        Typeface type6 = Typeface.createFromAsset(getAssets(), "BERNHC.TTF");

        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        // When nothing has been saved yet, the names fall back to "a" and "b" and the location to
        // an empty string.
        name1 = prefs.getString("name1","a");
        name2 = prefs.getString("name2","b");
        location = prefs.getString("location","");


        text7_1.setText("Together with their families");
        text7_2.setText("Invite you to their wedding celebration");
        // Day, date and time come from static fields of CreateCardAcivity, so they show whatever
        // that screen last stored.
        text7_3.setText(CreateCardAcivity.DayName);
        text7_4.setText(CreateCardAcivity.date7);
        text7_5.setText(CreateCardAcivity.time2);

        text7_6.setText(location);
        text7_7.setText("Reception to follow");
        text7_name1.setText(name1);
        text7_name2.setText(name2);

        text7_1.setTypeface(type2);
        text7_2.setTypeface(type2);
        text7_3.setTypeface(type1);
        text7_4.setTypeface(type6);
        text7_5.setTypeface(type4);
        text7_6.setTypeface(type2);
        text7_7.setTypeface(type5);
        text7_name1.setTypeface(type3);
        text7_name2.setTypeface(type3);




        // The back arrow clears the shared photo list before closing, just as Back does when the
        // card is showing.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.arrShapeCount.clear();
                finish();
            }
        });


    }

    /**
     * Returns true for a network that is connected or still connecting. With no active network,
     * getActiveNetworkInfo gives null and this returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Opens a confirm dialog. Only the true button writes the file, and both buttons close the
     * dialog.
     */
    public void SaveMyImage() {
        dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_saveimage);

        ImageView btnExitFalse = dialog.findViewById(R.id.btnExitFalse);
        ImageView btnExitTrue = dialog.findViewById(R.id.btnExitTrue);

        btnExitTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                time = System.currentTimeMillis();
                // The drawing cache is built from the card's current drawing and destroyed after
                // the write, so each save draws the card again.
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                File saved = null;
                try {
                    // The type "full" matches none of the named cases in bitmapConvertToFile, so
                    // the file is named after the current time.
                    saved = bitmapConvertToFile(view.getDrawingCache(), "full");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                view.destroyDrawingCache();
                // The toast tells whether the file was written.
                Toast.makeText(view.getContext(), saved != null ? "Your Image save Sucessfully" : getString(R.string.error_went_wrong), Toast.LENGTH_SHORT).show();
                dialog.dismiss();

            }
        });

        btnExitFalse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void shareImage() {
        // A local view is used here, found by the same id as the field of that name.
        View view = findViewById(R.id.myCardFrame);

        // The bitmap takes the view's current size, so the card must already be laid out. Width
        // and height of zero are rejected by createBitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        // insertImage returns the new row's URI as a string, or null if the insert fails. The null
        // case stops here with a toast.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);
        if (path == null) {
            Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
            return;
        }
        Uri yourUri = Uri.parse(path);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, yourUri);
        shareIntent.setType("image/*");
        startActivity(shareIntent);

    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the public DIRNAME directory. "edit" writes
     * nothing and returns null. "blur" and "profile" overwrite a fixed file name. "share" and any
     * other value use the current time. A failed write returns null.
     */
    public File bitmapConvertToFile(Bitmap bitmap, String type) throws Throwable {

        // This overwrites the time value that SaveMyImage set a moment earlier, and it is the
        // value used for the file name.
        time = System.currentTimeMillis();

        OutputStream fOut = null;
        File file = null;
        try {
            // For "edit", no file is made, so the method returns null.
            if (type.equals("edit")) {

            } else {
                // mkdir creates only the last folder level. If it fails, the FileOutputStream
                // below throws and the catch returns null.
                File root = new File(Environment.getExternalStoragePublicDirectory(MainWeddingCardActivity.DIRNAME), "");
                if (!root.exists()) {
                    root.mkdir();
                }
                if (type.equals("blur")) {
                    file = new File(root, "" + "IMG2.jpg");
                } else if (type.equals("profile")) {
                    file = new File(root, "" + "profile.jpg");
                } else if (type.equals("share")) {
                    file = new File(root, "" + time + "share.jpg");
                } else {
                    Log.d("datetume : ", "" + time);
                    // The timestamp is wrapped in single quotes, so time 12345 gives the name
                    // '12345'.jpg.
                    file = new File(root, "'" + time + "'.jpg");
                }
                fOut = new FileOutputStream(file);

                // JPEG has no alpha channel, so transparent parts of the card are written without
                // transparency.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

                // The scan lets gallery apps list the new file. Its callbacks do nothing.
                MediaScannerConnection.scanFile(DefaultCardSevenActivity.this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {

                    }

                    @Override
                    public void onScanCompleted(String s, Uri uri) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
            }


        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            // The stream is flushed and closed in every case. Errors from closing are ignored and
            // do not change the returned file.
            try {
                if (fOut != null) {
                    fOut.flush();
                    fOut.close();
                }
            } catch (Exception e) {

            }
        }

        return file;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item opens ListCardActivity with no animation but leaves this screen on the
        // stack. The item is then still passed to super.
        if (item.getItemId() == android.R.id.home) {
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
                // Done renders imageViewMask at its current on-screen size, stores it in the
                // static Constant.bitmapImage, turns it into a card photo, and goes back to the
                // card layout.
                Constant.bitmapImage = loadBitmapFromView(imageViewMask);
                addNewShape(Constant.bitmapImage);
                frameLayout.setVisibility(View.VISIBLE);
                rellayoutMain.setVisibility(View.GONE);
                break;

            case R.id.btn_Gallery:
                // Starting a new pick clears any photo selection made by tapping.
                isSelected = false;
                currentSelectedMaskingPosition = 0;
                // Gallery does nothing but show a message once the shared list holds three photos.
                if (Constant.arrShapeCount.size() == 3) {
                    Toaster.make(getApplicationContext(), "Sorry, you can't add more than 3 photos");
                } else {
                    startGalleryCheck();
                }

                break;

            case R.id.pinButtonSave:
                // Each ShapeView's disableAll runs before the card is captured, so the snapshot is
                // drawn after that call.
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

    /**
     * 200 is the code used in startGalleryCheck. onPermissionsDenied is empty, so a refusal does
     * nothing.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
        if (requestCode == 200) {
            startGallery();
        }
    }

    private void startGallery() {

        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            // Request code 1 is handled in onActivityResult, which sends the picked image on to
            // the crop screen.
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
        requestAppPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                200);
    }

    public void sendImageUri(Uri imageUri) {

        // The crop screen shows guidelines and allows multi-touch, and it returns to this
        // activity's onActivityResult.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1: gallery pick, 203: crop result
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                // If data is null, getData throws, and the catch logs it, so the layouts are not
                // switched.
                Uri selectedImageUri = data.getData();
                sendImageUri(selectedImageUri);
                frameLayout.setVisibility(View.GONE);
                // The editor is shown before the crop result arrives, and the 203 branch moves
                // back to the card if the crop does not succeed.
                rellayoutMain.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (requestCode == 203) {
            // The crop result is read before resultCode is checked, so the error path also gets
            // it.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                try {
                    getMoreShapeImageUri = result.getUri();


                    // The cropped file is compressed to a new path first, and both bitmaps are
                    // decoded from that path, not from the crop URI.
                    String filePath = BitmapImageCompression.compressImage(getApplicationContext(), getMoreShapeImageUri.getPath());
                    getAddNewImageLoadBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(Uri.parse(filePath));
                    getFirstImageLoadBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(Uri.parse(filePath));
                    // The saved frame position, 0 by default, indexes Constant.arrFrameHome for
                    // the background behind the photo.
                    intGetPrefFramePosition = PrefUtils.getIntPref(getApplicationContext(), "prf_selected_frame_position", 0);
                    imageViewFrame.setBackgroundResource(Constant.arrFrameHome[intGetPrefFramePosition]);
                    imageViewMask.setImageBitmap(getAddNewImageLoadBitmap);
                    // A new adapter over Constant.arrFrameIcon is made for each successful crop.
                    adapter = new MaskFrameListAdapter(this, Constant.arrFrameIcon);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                    maskShapeRecyclerView.setLayoutManager(mLayoutManager);
                    maskShapeRecyclerView.setAdapter(adapter);
                    maskShapeRecyclerView.setItemAnimator(new DefaultItemAnimator());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == 204) {
                // Result code 204 shows an error toast. Any non-OK code, including 204 or a
                // cancel, then falls into the block below.
                Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
            }
            if (resultCode != RESULT_OK) {
                // A cancelled or failed crop goes back to the card, so Done can't add an empty photo.
                frameLayout.setVisibility(View.VISIBLE);
                rellayoutMain.setVisibility(View.GONE);
            }
        }
    }

    private void addNewShape(Bitmap mBitmap) {
        // This reads the same preference the frame list writes, so the mask used is the last frame
        // tapped, or 0 if none has been tapped.
        int intGetPrefFramePos = PrefUtils.getIntPref(getApplicationContext(), "prf_selected_frame_position", 0);
        Toast.makeText(this, "shape call" + intGetPrefFramePos, Toast.LENGTH_SHORT).show();
        try {
            // A failure inside the masking step or the ShapeView setup is caught below, and the
            // photo is then not added to the list.
            Bitmap bitmap = SHAPE_FRAME_MASKING_PROCESSING(intGetPrefFramePos, mBitmap);
            shapeView = new ShapeView(getApplicationContext(), bitmap);
            photo.addView(shapeView);

            // keep shape ID and position
            countShapeID++;
            // The view id and the ShapeGetSet id are the same number, and this is how the click
            // handler below finds the record. Ids start at 1 because the counter goes up first.
            shapeView.setId(countShapeID);
            ShapeGetSet shapeGetSet = new ShapeGetSet();
            shapeGetSet.setImage(shapeView.getImageView());
            shapeGetSet.setImageID(countShapeID);
            shapeGetSet.setOriginalBitmap(mBitmap);
            shapeGetSet.setMaskBitmap(bitmap);
            shapeGetSet.setMaskingShapePosition(intGetPrefFramePos);
            Constant.arrShapeCount.add(shapeGetSet);
            // End shape ID and position
            isShapeAdded = true;

            shapeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSelected = true;

                    // The loop does not stop at the first match. Ids are never repeated, so at
                    // most one record matches.
                    for (int i = 0; i < Constant.arrShapeCount.size(); i++) {
                        if (Constant.arrShapeCount.get(i).getImageID() == v.getId()) {
                            // pass the view id as the shape id for identifying the selected image
                            setPrefShapePosition(v.getId());
                            ShapeGetSet shapeGetSet = Constant.arrShapeCount.get(i);
                            currentSelectedMaskingPosition = shapeGetSet.getMaskingShapePosition();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only direct children of photo that are ShapeView get disableAll. Other children are skipped.
     */
    public void disableall() {
        int totalShape = photo.getChildCount();

        for (int n = 0; n < totalShape; n++) {
            if (photo.getChildAt(n) instanceof ShapeView) {
                ShapeView sv = (ShapeView) photo.getChildAt(n);
                sv.disableAll();
            }
        }

    }

    public void setPrefShapePosition(int setId) {
        prefShapePosition = setId;
    }

    /**
     * The frame and mask are decoded from Constant.arrFrame and Constant.arrFrameMask at the same
     * index, so those arrays must line up. A null photo returns null.
     */
    public Bitmap SHAPE_FRAME_MASKING_PROCESSING(int mFrameMaskingType, Bitmap mBitmapForCrop) {
        Bitmap result = null;
        Bitmap frame = BitmapFactory.decodeResource(getResources(), Constant.arrFrame[mFrameMaskingType]);
        Bitmap mask = BitmapFactory.decodeResource(getResources(), Constant.arrFrameMask[mFrameMaskingType]);

        try {
            if (mBitmapForCrop != null) {
                int width = mBitmapForCrop.getWidth();
                int height = mBitmapForCrop.getHeight();

                result = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_8888);
                // The mask and frame are stretched to the photo's exact size, so a 400x600 photo
                // gets a 400x600 mask even if the mask's shape is different.
                Bitmap mask_scaled = Bitmap.createScaledBitmap(mask, width,
                        height, true);
                Bitmap frame_scaled = Bitmap.createScaledBitmap(frame, width,
                        height, true);
                Canvas mCanvas = new Canvas(result);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_IN keeps the photo already drawn only where the mask has alpha, scaled by
                // that alpha, so fully transparent mask pixels erase it.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                mCanvas.drawBitmap(mBitmapForCrop, 0, 0, null);
                mCanvas.drawBitmap(mask_scaled, 0, 0, paint);
                // With the transfer mode cleared, the frame is drawn normally on top of the masked
                // photo.
                paint.setXfermode(null);
                mCanvas.drawBitmap(frame_scaled, 0, 0, paint);
                paint.setStyle(Paint.Style.STROKE);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return result;
    }

    // Load view drawable to bitmap
    public static Bitmap loadBitmapFromView(View vw) {
        Bitmap bmp = null;
        try {
            bmp = Bitmap.createBitmap(vw.getWidth(), vw.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            vw.draw(canvas);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bmp;
    }

    @Override
    public void onBackPressed() {
        // In the editor, Back returns to the card. On the card, it clears the shared photo list
        // and closes the screen.
        if (rellayoutMain.getVisibility() == View.VISIBLE) {
            rellayoutMain.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
        } else {
            Constant.arrShapeCount.clear();
            finish();
        }
    }

    private void setLoadAds() {
        getResources().getBoolean(R.bool.isAdVisible);
    }

    /**
     * Adapter class for Frame mask recyclerview
     */
    public class MaskFrameListAdapter extends RecyclerView.Adapter<MaskFrameListAdapter.MyViewHolder> {
        Context mContext;
        private Integer[] arrMask;

        public MaskFrameListAdapter(Context mContext, Integer[] arrMask) {
            this.mContext = mContext;
            this.arrMask = arrMask;
        }

        @Override
        public MaskFrameListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_mask_frame_view, parent, false);
            return new MaskFrameListAdapter.MyViewHolder(itemView);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView mask_thumbnail;

            public MyViewHolder(View view) {
                super(view);
                mask_thumbnail = view.findViewById(R.id.mask_thumbnail);
            }
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            holder.mask_thumbnail.setImageResource(arrMask[position]);
            // The listener reads getAdapterPosition when tapped, not the position passed to this
            // bind, so a recycled holder reports its current item.
            holder.mask_thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The frame is previewed only after a crop has succeeded. Before that, a tap
                    // only saves the choice.
                    if (getMoreShapeImageUri != null) {
                        Toast.makeText(mContext, "" + holder.getAdapterPosition(), Toast.LENGTH_SHORT).show();
                        imageViewFrame.setBackgroundResource(Constant.arrFrameHome[holder.getAdapterPosition()]);
                        imageViewMask.setImageBitmap(getAddNewImageLoadBitmap);
                    }

                    // The saved position is what addNewShape and the next crop result use to
                    // choose the frame.
                    PrefUtils.setIntPref(getApplicationContext(), "prf_selected_frame_position", holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return arrMask.length;
        }
    }
}
