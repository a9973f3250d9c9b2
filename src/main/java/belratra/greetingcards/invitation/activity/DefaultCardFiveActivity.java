/*
 * Shows a fixed wedding invitation card whose texts come from the "MyPref" preferences and a date
 * held by CreateCardAcivity, and lets the user place up to three framed photos on it. A photo's
 * path runs from the Gallery button through a storage permission request, a gallery pick (request
 * 1), a crop screen (request 203), then compression and decoding into the editing panel, where a
 * horizontal list picks a frame. Done snapshots the edited image, cuts it through the chosen
 * frame's mask and adds it to the card as a ShapeView, recorded in the static
 * Constant.arrShapeCount list. The frame index travels between steps through the
 * "prf_selected_frame_position" preference. Save and Share draw the card into a bitmap and write
 * it to public storage or hand it to another app.
 */
package belratra.greetingcards.invitation.activity;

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

/**
 * Two panels swap visibility: frameLayout is the card, and rellayoutMain is the photo editor shown
 * while a picked image is being framed.
 */
public class DefaultCardFiveActivity extends RuntimePermissionsActivity implements View.OnClickListener {
    AdView adView;

    TextView text5_1, text5_2, text5_3, text5_4, text5_5, text5_6;

    FrameLayout frameLayout;

    TextView text_name1, text_name2;
    Activity mContext;
    ImageView btnGallery;
    ImageView btnDone;
    MaskFrameListAdapter adapter;
    RecyclerView maskShapeRecyclerView;
    RelativeLayout rellayoutMain;
    Bitmap getAddNewImageLoadBitmap;
    Bitmap getFirstImageLoadBitmap;
    ShapeView shapeView;
    ImageView btnShare;
    ImageView btnSave;
    String name1, name2, notes, location;
    SharedPreferences prefs;
    View view;
    Dialog dialog;
    long time;
    AdRequest adRequest;
    boolean isSelected = false;
    /**
     * Set from a tapped shape's recorded frame index and reset to 0 when Gallery is pressed.
     */
    int currentSelectedMaskingPosition = 0;
    /**
     * Last id handed to a ShapeView; starts at 0 so the first shape gets id 1.
     */
    int countShapeID = 0;
    boolean isShapeAdded = false;
    int intGetPrefFramePosition;
    int prefShapePosition = 0;
    Uri getMoreShapeImageUri;
    ImageView imgBack;

    RelativeLayout photo;
    NewTouchImageView imageViewMask;
    ImageView imageViewFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The photo list holds this screen's photos, and a screen made anew (turned) has none.
        Constant.arrShapeCount.clear();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_default_card_five);

        frameLayout = findViewById(R.id.myCardFrame);
        // Found again from the window's root view; this is the view SaveMyImage captures, and its
        // context hosts the save dialog.
        view = getWindow().getDecorView().getRootView().findViewById(R.id.myCardFrame);
        mContext = this;
        adView = findViewById(R.id.adView);
        // An ad is requested only when a network is up, but the listener below is attached either
        // way.
        if (isOnline()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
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


        text5_1 = findViewById(R.id.text5_1);
        text5_2 = findViewById(R.id.text5_2);
        text5_3 = findViewById(R.id.text5_3);
        text5_4 = findViewById(R.id.text5_4);
        text5_5 = findViewById(R.id.text5_5);
        text5_6 = findViewById(R.id.text5_6);
        text_name1 = findViewById(R.id.text5_name1);
        text_name2 = findViewById(R.id.text5_name2);

        Typeface font = Typeface.createFromAsset(getAssets(), "arial.ttf");
        Typeface NewFont1 = Typeface.createFromAsset(getAssets(), "BaroqueScript.ttf");
        Typeface NewFont2 = Typeface.createFromAsset(getAssets(), "font6.ttf");

        // Missing names fall back to "a" and "b", while missing notes and location show as empty
        // text.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        name1 = prefs.getString("name1", "a");
        name2 = prefs.getString("name2", "b");
        notes = prefs.getString("notes", "");
        location = prefs.getString("location", "");

        text5_1.setText("You're Invited to");
        text5_2.setText("THE WEDDING OF");
        text5_3.setText("&");
        // The date is not stored in the preferences; it comes from a static field on
        // CreateCardAcivity.
        text5_4.setText(CreateCardAcivity.date5);
        text5_5.setText(notes);
        text5_6.setText(location);
        text_name1.setText(name1);
        text_name2.setText(name2);


        text5_1.setTypeface(NewFont2);
        text5_2.setTypeface(font);
        text5_3.setTypeface(font);
        text5_4.setTypeface(font);
        text5_5.setTypeface(font);
        text5_6.setTypeface(font);
        text_name1.setTypeface(NewFont1);
        text_name2.setTypeface(NewFont1);


        // Clears the shared photo list before leaving, as onBackPressed does, so a later card
        // screen doesn't count these photos toward its limit of three.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.arrShapeCount.clear();
                DefaultCardFiveActivity.this.finish();
            }
        });


    }

    /**
     * True only when there is an active network that is connected or connecting; no active network
     * at all gives false.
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
     * Asks for confirmation first; only the confirm button captures and saves the card, and the
     * other button just closes the dialog.
     */
    public void SaveMyImage() {

        dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_saveimage);
        ImageView exitFalse = dialog.findViewById(R.id.btnExitFalse);

        ImageView exitTrue = dialog.findViewById(R.id.btnExitTrue);

        exitTrue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                time = System.currentTimeMillis();
                // The drawing cache must be enabled and built so getDrawingCache returns a bitmap
                // of the card; it is destroyed after the write to release that bitmap.
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();

                File saved = null;
                try {
                    // The type "full" falls into the last branch of bitmapConvertToFile, so a save
                    // at millis 1000 is written as "'1000'.jpg".
                    saved = bitmapConvertToFile(view.getDrawingCache(), "full");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                view.destroyDrawingCache();
                // saved stays null when the write threw or failed inside bitmapConvertToFile,
                // which picks the error message.
                Toast.makeText(view.getContext(), saved != null ? "Your Image save Sucessfully" : getString(R.string.error_went_wrong), Toast.LENGTH_SHORT).show();
                dialog.dismiss();

            }
        });
        exitFalse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();

    }

    /**
     * Draws the card at its current laid-out size into a new ARGB bitmap, stores it in the shared
     * image collection, and sends its content URI through an ACTION_SEND intent.
     */
    public void shareImage() {
        View v = findViewById(R.id.myCardFrame); // to take screenshot of layout
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        // Returns the new item's URI as a string, or null when the insert fails, which is handled
        // just below.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);
        if (path == null) {
            Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
            return;
        }
        Uri uri = Uri.parse(path);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sharingIntent.setType("image/*");
        startActivity(sharingIntent);
    }

    /**
     * type picks the file name. "edit" writes nothing and returns null. "blur" and "profile"
     * overwrite one fixed file each time. "share" and anything else get a name built from the
     * current millis, so each save is a new file.
     */
    public File bitmapConvertToFile(Bitmap bitmap, String type) throws Throwable {
        // Taken again here, so the name uses the time of the write, not of the button press.
        time = System.currentTimeMillis();
        FileOutputStream fOut = null;
        File file = null;
        try {
            if (type.equals("edit")) {
            } else {

                // mkdir creates only the last directory level, so the public parent named by
                // DIRNAME must already exist.
                File dir = new File(Environment.getExternalStoragePublicDirectory(MainWeddingCardActivity.DIRNAME), "");

                if (!dir.exists()) {
                    dir.mkdir();
                }
                if (type.equals("blur")) {
                    file = new File(dir, "IMG2" + ".jpg");
                } else if (type.equals("profile")) {
                    file = new File(dir, "profile" + ".jpg");
                } else if (type.equals("share")) {
                    file = new File(dir, time + "share" + ".jpg");
                } else {
                    Log.d("datetume : ", "" + time);

                    file = new File(dir, "'" + time + "'.jpg");
                }
                fOut = new FileOutputStream(file);

                // Written as JPEG at full quality; JPEG keeps no transparency.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);


                // Registers the new file with the media scanner so gallery apps can list it; the
                // callbacks do nothing.
                MediaScannerConnection.scanFile(DefaultCardFiveActivity.this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {

                    @Override
                    public void onMediaScannerConnected() {
                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        DefaultCardFiveActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            // Any failure during the write makes the method return null.
            e.printStackTrace();
            file = null;
        } finally {
            // On the "edit" path fOut is still null, so flush throws and the empty catch swallows
            // it, leaving the null result.
            try {
                fOut.flush();
                fOut.close();
            } catch (Exception e) {
            }
        }
        return file;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item opens ListCardActivity with no transition animation, and the event
        // still goes on to the superclass.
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

            case R.id.photo:

                // Tapping the card area calls disableAll on every placed ShapeView.
                disableall();


                break;

            case R.id.btn_Done:


                // Captures imageViewMask as currently drawn; a zero-sized view gives null, as
                // loadBitmapFromView catches the failure.
                Constant.bitmapImage = loadBitmapFromView(imageViewMask);
                addNewShape(Constant.bitmapImage);


                // Returns from the editor to the card once the new shape is placed.
                frameLayout.setVisibility(View.VISIBLE);

                rellayoutMain.setVisibility(View.GONE);
                break;

            case R.id.pinButtonSave:
                // disableAll runs on each ShapeView before the card is captured, here and for
                // Share.
                disableall();
                SaveMyImage();

                break;

            case R.id.pinButtonShare:
                disableall();
                shareImage();
                break;

            case R.id.btn_Gallery:

                // Starting a new pick clears any shape selection.
                isSelected = false;
                currentSelectedMaskingPosition = 0;
                // The list is cleared on entry and exit, so its size counts photos added on this
                // screen; the fourth attempt is refused.
                if (Constant.arrShapeCount.size() == 3) {
                    Toaster.make(getApplicationContext(), "Sorry, you can't add more than 3 photos");
                } else {
                    startGalleryCheck();
                }

                break;
        }

    }

    /**
     * 200 is the code startGalleryCheck requests with; other codes are ignored, and a denial does
     * nothing.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {

        if (requestCode == 200) {
            startGallery();
        }
    }

    /**
     * The pick result returns under request code 1; if no app can handle the intent, the exception
     * shows an error toast.
     */
    private void startGallery() {

        try {
            Intent cameraIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            cameraIntent.setType("image/*");
            startActivityForResult(cameraIntent, 1);
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.make(getApplicationContext(), R.string.error_went_wrong);
        }
    }

    @Override
    public void startGalleryCheck() {
        // Both read and write storage permissions are asked for under request code 200.
        String[] neededPermissions = {
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
        };
        requestAppPermissions(neededPermissions, 200);
    }

    /**
     * Opens the crop screen with guidelines and multi-touch on; its result arrives in
     * onActivityResult.
     */
    public void sendImageUri(Uri uri) {
        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A picked image goes straight to cropping, and the editor panel is shown at once, before
        // the crop returns.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                try {


                    // A null intent or URI throws here and is only logged, leaving the card panel
                    // visible.
                    Uri uri = data.getData();
                    sendImageUri(uri);
                    frameLayout.setVisibility(View.GONE);

                    rellayoutMain.setVisibility(View.VISIBLE);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 203 is the crop activity's request code
        if (requestCode == 203) {
            // The crop result is read before checking resultCode, since the error branch and the
            // success branch both come from it.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    getMoreShapeImageUri = result.getUri();
                    // The cropped file is compressed to a new path, which is then decoded into two
                    // separate bitmaps.
                    String getSquareCompressImagePath = BitmapImageCompression.compressImage(getApplicationContext(), getMoreShapeImageUri.getPath());
                    getAddNewImageLoadBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(Uri.parse(getSquareCompressImagePath));
                    getFirstImageLoadBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(Uri.parse(getSquareCompressImagePath));
                    // The last chosen frame index, 0 by default, picks the frame drawn behind the
                    // image.
                    intGetPrefFramePosition = PrefUtils.getIntPref(getApplicationContext(), "prf_selected_frame_position", 0);
                    imageViewFrame.setBackgroundResource(Constant.arrFrameHome[intGetPrefFramePosition]);
                    imageViewMask.setImageBitmap(getAddNewImageLoadBitmap);
                    // A new adapter is built for each crop, so the frame list is created only once
                    // an image exists.
                    adapter = new MaskFrameListAdapter(DefaultCardFiveActivity.this, Constant.arrFrameIcon);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(DefaultCardFiveActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    maskShapeRecyclerView.setLayoutManager(layoutManager);
                    maskShapeRecyclerView.setAdapter(adapter);
                    maskShapeRecyclerView.setItemAnimator(new DefaultItemAnimator());


                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == 204) {
                Toast.makeText(DefaultCardFiveActivity.this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();

            }
            if (resultCode != RESULT_OK) {
                // A cancelled or failed crop goes back to the card, so Done can't add an empty photo.
                frameLayout.setVisibility(View.VISIBLE);
                rellayoutMain.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cuts the captured image through the frame chosen in preferences, places the result on the
     * card, and records the shape in the shared list with its id, unmasked and masked bitmaps and
     * frame index. Ids grow 1, 2, 3 across adds.
     */
    private void addNewShape(Bitmap maskImage) {
        int intGetShapePosition = PrefUtils.getIntPref(getApplicationContext(), "prf_selected_frame_position", 0);

        // Shows the frame index used, such as "shape call2".
        Toast.makeText(DefaultCardFiveActivity.this, "shape call" + intGetShapePosition, Toast.LENGTH_SHORT).show();

        try {
            Bitmap loadMaskBitmap = SHAPE_FRAME_MASKING_PROCESSING(intGetShapePosition, maskImage);
            shapeView = new ShapeView(getApplicationContext(), loadMaskBitmap);
            photo.addView(shapeView);
            countShapeID += 1;
            shapeView.setId(countShapeID);
            ShapeGetSet shapeGetSet = new ShapeGetSet();
            shapeGetSet.setImage(shapeView.getImageView());
            shapeGetSet.setImageID(countShapeID);
            shapeGetSet.setOriginalBitmap(maskImage);
            shapeGetSet.setMaskBitmap(loadMaskBitmap);
            shapeGetSet.setMaskingShapePosition(intGetShapePosition);
            Constant.arrShapeCount.add(shapeGetSet);
            isShapeAdded = true;
            // A tap marks the shape as selected and copies its id and frame index into the
            // screen's fields.
            shapeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSelected = true;
                    // The list is searched by id rather than by index, because the ids come from
                    // countShapeID, which starts at 1, while the list starts at 0.
                    for (int i = 0; i < Constant.arrShapeCount.size(); i++) {
                        if (Constant.arrShapeCount.get(i).getImageID() == v.getId()) {
                            setPrefShapePosition(v.getId());
                            ShapeGetSet shapeGetSet1 = Constant.arrShapeCount.get(i);
                            currentSelectedMaskingPosition = shapeGetSet1.getMaskingShapePosition();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Example: for a 400×600 photo, frame i's mask and overlay resources are both scaled to
     * 400×600. The photo is drawn first, then the mask with DST_IN, which keeps photo pixels only
     * where the mask has alpha, scaled by that alpha; the frame overlay is then drawn normally on
     * top. Returns null if dstBitmap is null or memory runs out. i must be a valid index into both
     * arrFrame and arrFrameMask.
     */
    public Bitmap SHAPE_FRAME_MASKING_PROCESSING(int i, Bitmap dstBitmap) {

        Bitmap bmOverlay = null;
        Bitmap bitmapMaskFrameWhole = BitmapFactory.decodeResource(getResources(),
                Constant.arrFrame[i]);
        Bitmap bitmapMaskImage = BitmapFactory.decodeResource(getResources(),
                Constant.arrFrameMask[i]);

        if (dstBitmap != null) {
            try {
                bmOverlay = Bitmap.createBitmap(dstBitmap.getWidth(),
                        dstBitmap.getHeight(), Bitmap.Config.ARGB_8888);

                bitmapMaskImage = Bitmap.createScaledBitmap(
                        bitmapMaskImage,
                        dstBitmap.getWidth(),
                        dstBitmap.getHeight(), true);
                bitmapMaskFrameWhole = Bitmap
                        .createScaledBitmap(bitmapMaskFrameWhole,
                                dstBitmap.getWidth(),
                                dstBitmap.getHeight(), true);
                Canvas canvas = new Canvas(bmOverlay);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(dstBitmap, 0, 0, null);

                canvas.drawBitmap(bitmapMaskImage, 0, 0, paint);
                // Clearing the transfer mode makes the overlay paint over the masked photo instead
                // of cutting it.
                paint.setXfermode(null);
                canvas.drawBitmap(bitmapMaskFrameWhole, 0, 0, paint);
                paint.setStyle(Paint.Style.STROKE);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return bmOverlay;
    }

    /**
     * Draws the view into a bitmap the size of its current layout; a view with zero width or
     * height makes createBitmap throw, which is caught, and null is returned.
     */
    public static Bitmap loadBitmapFromView(View view) {

        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(),
                    view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Only direct children of photo that are ShapeView instances are visited; other views in it
     * are skipped.
     */
    public void disableall() {
        for (int i = 0; i < photo.getChildCount(); i++) {
            if (photo.getChildAt(i) instanceof ShapeView) {
                ((ShapeView) photo.getChildAt(i)).disableAll();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    /**
     * Stores the shape's view id, which starts at 1, not its index in the list.
     */
    public void setPrefShapePosition(int id) {
        this.prefShapePosition = id;
    }

    /**
     * Lists frame thumbnails; a tap saves the tapped index to "prf_selected_frame_position", which
     * addNewShape later reads. The same index is used in arrFrameHome, arrFrame and arrFrameMask,
     * so each must have at least as many entries as the icon array.
     */
    public class MaskFrameListAdapter extends RecyclerView.Adapter<MaskFrameListAdapter.MyViewHolder> {


        private Integer[] arrMask;
        Context mContext;

        public MaskFrameListAdapter(Context context, Integer[] arrMaskingIcons) {
            this.mContext = context;
            this.arrMask = arrMaskingIcons;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.raw_mask_frame_view, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.mask_thumbnail.setImageResource(arrMask[position]);
            holder.mask_thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preview is redrawn only once a cropped image exists, but the choice is
                    // saved either way.
                    if (getMoreShapeImageUri != null) {
                        // getAdapterPosition is read at tap time, so it gives the item's current
                        // position rather than the position it was bound at.
                        Toast.makeText(mContext, "" + holder.getAdapterPosition(), Toast.LENGTH_SHORT).show();
                        imageViewFrame.setBackgroundResource(Constant.arrFrameHome[holder.getAdapterPosition()]);
                        imageViewMask.setImageBitmap(getAddNewImageLoadBitmap);
                    }
                    PrefUtils.setIntPref(getApplicationContext(), "prf_selected_frame_position", holder.getAdapterPosition());

                }
            });


        }


        @Override
        public int getItemCount() {
            return arrMask.length;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView mask_thumbnail;

            public MyViewHolder(View view) {
                super(view);
                mask_thumbnail = view.findViewById(R.id.mask_thumbnail);
            }
        }
    }

    /**
     * The first back press closes an open editor and shows the card again; a press with the editor
     * closed clears the shared photo list and leaves.
     */
    @Override
    public void onBackPressed() {
        if (rellayoutMain.getVisibility() == View.VISIBLE) {
            rellayoutMain.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
        } else {
            Constant.arrShapeCount.clear();
            finish();
        }
    }
}
