/*
 * Builds one card screen. Names and location come from stored preferences, and the date and time
 * come from another screen's static fields; all are drawn over the card layout. The user can add
 * up to three cropped photos, each clipped by a chosen mask and overlaid with a matching frame.
 * The gallery button runs a permission request, then an image pick, then a crop, and then shows an
 * editor panel where a frame thumbnail is chosen; Done snapshots the editor image, masks it and
 * places it on the card as a ShapeView. The shared list Constant.arrShapeCount records each placed
 * photo and is cleared when the screen is created or left. Save writes a snapshot of the card to
 * public storage as a JPEG, and share inserts a snapshot into the media store and offers it to
 * other apps.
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

/**
 * Two panels share the screen: frameLayout shows the finished card and rellayoutMain shows the
 * photo editor. onActivityResult, onClick and onBackPressed switch between them so that only one
 * is visible at a time.
 */
public class DefaultCardSixActivity extends RuntimePermissionsActivity implements View.OnClickListener {
    ImageView btnDone;
    Bitmap getFirstImageLoadBitmap;
    NewTouchImageView imageViewMask;
    ImageView imageViewFrame;
    ImageView btnGallery;
    ImageView btnShare;
    RelativeLayout rellayoutMain;
    FrameLayout frameLayout;
    RelativeLayout photo;
    ImageView imgBack;
    RecyclerView maskShapeRecyclerView;
    /**
     * Set by each successful crop. While it is null, tapping a frame thumbnail only stores the
     * chosen position and leaves the preview alone.
     */
    Uri getMoreShapeImageUri;
    /**
     * Decoded from the compressed crop file; this is the bitmap shown in the editor and shown
     * again whenever a frame thumbnail is tapped.
     */
    Bitmap getAddNewImageLoadBitmap;
    MaskFrameListAdapter adapter;
    int intGetPrefFramePosition;
    /**
     * Reset when the gallery is opened and set when a placed photo is tapped, together with that
     * photo's mask index.
     */
    boolean isSelected = false;
    int currentSelectedMaskingPosition = 0;
    ShapeView shapeView;
    /**
     * Increments once per placed photo and becomes that ShapeView's id, so the first photo gets id
     * 1 and the second id 2; clearing the shared list does not reset it.
     */
    int countShapeID = 0;
    boolean isShapeAdded = false;
    /**
     * Holds the view id of the last tapped photo, as set by setPrefShapePosition, not a frame
     * index; addNewShape declares a local of the same name that hides this field.
     */
    int prefShapePosition = 0;

    /**
     * Millisecond timestamp, overwritten by both the save confirmation and bitmapConvertToFile,
     * and used in saved file names.
     */
    long time;
    /**
     * The same card frame as frameLayout, looked up from the window's root view; the save dialog
     * captures this view.
     */
    View view;
    ImageView btnSave;

    Dialog dialog;
    Activity mContext;

    TextView text6_1, text6_2, text6_3, text6_4;
    TextView text6_name1, text6_name2;
    String name1, name2;
    String notes;
    String location;
    SharedPreferences prefs;

    AdView adView;
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The photo list holds this screen's photos, and a screen made anew (turned) has none.
        Constant.arrShapeCount.clear();
        // The title must be removed before setContentView, because Android rejects window feature
        // requests after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_default_card_six);

        frameLayout = findViewById(R.id.myCardFrame);
        view = getWindow().getDecorView().getRootView().findViewById(R.id.myCardFrame);
        mContext = DefaultCardSixActivity.this;

        adView = findViewById(R.id.adView);
        // The ad is requested only when a network is up; the listener below is attached either way
        // and only logs success or failure.
        if (isOnline() == true) {
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "onAdLoaded: loaded");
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

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("TAG", "onAdFailedToLoad: fail");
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

        text6_1 = findViewById(R.id.text6_1);
        text6_2 = findViewById(R.id.text6_2);
        text6_3 = findViewById(R.id.text6_3);
        text6_4 = findViewById(R.id.text6_4);
        text6_name1 = findViewById(R.id.text6_name1);
        text6_name2 = findViewById(R.id.text6_name2);

        Typeface font1 = Typeface.createFromAsset(getAssets(), "Aladin-Regular.ttf");
        Typeface font2 = Typeface.createFromAsset(getAssets(), "ARLRDBD.TTF");
        Typeface font3 = Typeface.createFromAsset(getAssets(), "font105.ttf");

        // When nothing is stored, the names default to "a" and "b" and the location to an empty
        // string.
        prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        name1 = prefs.getString("name1", "a");
        name2 = prefs.getString("name2", "b");
        notes = prefs.getString("notes", "");
        location = prefs.getString("location", "");

        text6_1.setText("&");
        text6_2.setText(location);
        // Date and time are read from static fields of CreateCardAcivity, so they show whatever
        // that screen last set.
        text6_3.setText(CreateCardAcivity.date6);
        text6_4.setText("On " + CreateCardAcivity.time2);
        text6_name1.setText(name1);
        text6_name2.setText(name2);
        text6_1.setTypeface(font2);
        text6_2.setTypeface(font1);
        text6_3.setTypeface(font1);
        text6_4.setTypeface(font1);
        text6_name1.setTypeface(font3);
        text6_name2.setTypeface(font3);

        // The back arrow clears the shared photo list before finishing, as onBackPressed does from
        // the card panel.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.arrShapeCount.clear();
                finish();
            }
        });
    }

    /**
     * Returns true when the active network is connected or still connecting; with no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }

    /**
     * Asks for confirmation in a dialog. On yes, the card view's drawing cache is passed to
     * bitmapConvertToFile with action "full", which takes that method's timestamped-name branch. A
     * null result or any throwable from the write shows the error string instead of the success
     * message.
     */
    public void SaveMyImage() {

        dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_saveimage);
        ImageView btnNo = dialog.findViewById(R.id.btnExitFalse);
        ImageView btnYes = dialog.findViewById(R.id.btnExitTrue);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time = System.currentTimeMillis();
                // The cache is built just before the capture so that it reflects the card as
                // currently shown, and it is destroyed afterwards so the next save renders the
                // card afresh.
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();

                File saved = null;
                try {
                    saved = bitmapConvertToFile(view.getDrawingCache(), "full");
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                view.destroyDrawingCache();
                Toast.makeText(view.getContext(), saved != null ? "Your Image save Sucessfully" : getString(R.string.error_went_wrong), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Draws the card into a new ARGB bitmap of the view's current size instead of using the
     * drawing cache, and inserts it into the media store with the title "title". insertImage
     * returns null on failure, which ends in an error toast; otherwise the returned content URI is
     * sent with ACTION_SEND and an image MIME type.
     */
    public void shareImage() {
        View view = findViewById(R.id.myCardFrame);

        //create  bitmap screen capture
        Bitmap bitmap;
        bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);
        if (pathofBmp == null) {
            Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
            return;
        }
        Uri uri = Uri.parse(pathofBmp);
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        startActivity(shareIntent);
    }

    /**
     * Maps the action to a file name in the public directory MainWeddingCardActivity.DIRNAME.
     * "edit" writes nothing and returns null, "blur" and "profile" use fixed names that each new
     * write replaces, and "share" prefixes the timestamp. Any other action puts the timestamp in
     * single quotes, so a time of 1234 gives '1234'.jpg. The bitmap is written as a JPEG at
     * quality 100, and any Exception during the write yields null.
     */
    public File bitmapConvertToFile(Bitmap bitmap, String action) throws Throwable {
        time = System.currentTimeMillis();
        File myFile = null;
        FileOutputStream fOut = null;

        try {
            if (action.equals("edit")) {
                return null;
            } else {
                // mkdir creates only the last directory level, so the public parent directory must
                // already exist.
                File dir = (new File(Environment.getExternalStoragePublicDirectory(MainWeddingCardActivity.DIRNAME), ""));
                if (!dir.exists())
                    dir.mkdir();

                if (action.equals("blur")) {
                    myFile = new File(dir, "IMG" + "2" + ".jpg");
                } else if (action.equals("profile")) {
                    myFile = new File(dir, "profile" + ".jpg");
                } else if (action.equals("share")) {
                    myFile = new File(dir, time + "share" + ".jpg");
                } else {
                    Log.d("datetume : ", "" + time);
                    myFile = new File(dir, "'" + time + "'" + ".jpg");
                }

                fOut = new FileOutputStream(myFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

                // The media scanner is handed the new file so galleries can list it. The scan runs
                // asynchronously, and its completion callback posts an empty task to the UI
                // thread, so this method returns without waiting.
                MediaScannerConnection.scanFile(this, new String[]{myFile.getAbsolutePath()}, null,
                        new MediaScannerConnection.MediaScannerConnectionClient() {
                            public void onMediaScannerConnected() {
                            }

                            public void onScanCompleted(String path, Uri uri) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });
                            }
                        });
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            myFile = null;
        } finally {
            // The stream is flushed and closed whatever happened above, and close errors are
            // ignored. A failed write has already set myFile to null.
            try {
                if (fOut != null) {
                    fOut.flush();
                    fOut.close();
                    fOut = null;
                }
            } catch (Exception e2) {
            }
        }

        return myFile;
    }

    /**
     * Menu option item selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                startActivity(new Intent(getApplicationContext(),ListCardActivity.class));
                overridePendingTransition(0, 0);
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    private void setLoadAds() {
        getResources().getBoolean(R.bool.isAdVisible);
    }
    /**
     * OnClick view id
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Done captures what the editor's mask view currently draws, keeps the capture in
            // Constant.bitmapImage, masks and places it on the card, and then returns to the card
            // panel.
            case R.id.btn_Done:
                Constant.bitmapImage = loadBitmapFromView(imageViewMask);
                addNewShape(Constant.bitmapImage);
                frameLayout.setVisibility(View.VISIBLE);
                rellayoutMain.setVisibility(View.GONE);
                break;
            case R.id.pinButtonSave:
                // Borders are turned off first, so the save and share snapshots show the placed
                // photos unselected.
                disableall();
                SaveMyImage();
                break;
            case R.id.pinButtonShare:
                disableall();
                shareImage();
                break;
            case R.id.photo:
                // Tapping the card background only deselects the placed photos.
                disableall();
                break;
            case R.id.btn_Gallery:
                isSelected = false;
                currentSelectedMaskingPosition = 0;
                // With three photos recorded, the picker never opens; the selection state is reset
                // in both cases.
                if (Constant.arrShapeCount.size() == 3) {
                    Toaster.make(getApplicationContext(), "Sorry, you can't add more than 3 photos");
                } else
                    startGalleryCheck();
                break;
            default:
                break;
        }
    }

    /**
     * Runtime permission
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
        // Request code 200 is the one startGalleryCheck uses, so the picker opens only after the
        // storage permissions are granted; a denial does nothing.
        if (requestCode == 200)
            startGallery();
    }

    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    private void startGallery() {
        try {
            // Picks from external images with request code 1, which onActivityResult sends on to
            // the crop screen.
            Intent getImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            getImage.setType("image/*");
            startActivityForResult(getImage, 1);
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.make(getApplicationContext(), R.string.error_went_wrong);
        }
    }

    @Override
    public void startGalleryCheck() {
        requestAppPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                200);
    }
    /**
     * Send image uri on CropImageActivity
     */
    public void sendImageUri(Uri uri) {
        // Opens the crop library's screen on the picked URI with guidelines and multi-touch
        // enabled; the 203 branch of onActivityResult handles its result.
        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }
    /**
     * onActivityResult
     * <p>
     * Result OK and get data
     * Display cropped image in imageView
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked image goes to cropping, and the editor panel is shown at once. A null result
        // intent throws before the panels change, so the card stays visible.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                sendImageUri(data.getData());
                frameLayout.setVisibility(View.GONE);
                rellayoutMain.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (requestCode == 203) {

            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == Activity.RESULT_OK) {

                try {
                    getMoreShapeImageUri = result.getUri();

                    // The crop file is compressed to a new path, and that file is decoded twice
                    // into two separate bitmaps.
                    String getFilePath = getMoreShapeImageUri.getPath();
                    String filePathFrom = BitmapImageCompression.compressImage(getApplicationContext(), getFilePath);

                    getAddNewImageLoadBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(Uri.parse(filePathFrom));
                    getFirstImageLoadBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(Uri.parse(filePathFrom));

                    // The frame position from the last thumbnail tap, or 0, chooses the preview
                    // frame; addNewShape later uses the same stored index for masking.
                    intGetPrefFramePosition = PrefUtils.getIntPref(getApplicationContext(), "prf_selected_frame_position", 0);

                    imageViewFrame.setBackgroundResource(Constant.arrFrameHome[intGetPrefFramePosition]);
                    imageViewMask.setImageBitmap(getAddNewImageLoadBitmap);

                    // The adapter is rebuilt after every crop, with one thumbnail per entry of
                    // Constant.arrFrameIcon.
                    adapter = new MaskFrameListAdapter(this, Constant.arrFrameIcon);
                    LinearLayoutManager linearLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                    maskShapeRecyclerView.setLayoutManager(linearLayout);
                    maskShapeRecyclerView.setAdapter(adapter);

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

    // Add new Shape in View
    private void addNewShape(Bitmap mCurrentBitmap) {
        int prefShapePosition = PrefUtils.getIntPref(getApplicationContext(), "prf_selected_frame_position", 0);
        Toast.makeText(DefaultCardSixActivity.this, "shape call" + prefShapePosition, Toast.LENGTH_SHORT).show();
        try {
            Bitmap procesdBitmap = SHAPE_FRAME_MASKING_PROCESSING(prefShapePosition, mCurrentBitmap);
            shapeView = new ShapeView(getApplicationContext(), procesdBitmap);

            photo.addView(shapeView);

            countShapeID++;
            shapeView.setId(countShapeID);

            ShapeGetSet shapeSet = new ShapeGetSet();
            shapeSet.setImage(shapeView.getImageView());
            shapeSet.setImageID(countShapeID);
            shapeSet.setOriginalBitmap(mCurrentBitmap);
            shapeSet.setMaskBitmap(procesdBitmap);
            shapeSet.setMaskingShapePosition(prefShapePosition);

            Constant.arrShapeCount.add(shapeSet);

            isShapeAdded = true;

            // Tapping a placed photo finds its list entry by matching the recorded id to the view
            // id, then stores that id and the photo's mask index.
            shapeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSelected = true;

                    for (int i = 0; i < Constant.arrShapeCount.size(); i++) {

                        if (Constant.arrShapeCount.get(i).getImageID() == v.getId()) {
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
     * disableAll borders
     */
    public void disableall() {
        // Only direct ShapeView children of the photo layout are changed; other children are
        // skipped.
        for (int i = 0; i < photo.getChildCount(); i++) {
            if (photo.getChildAt(i) instanceof ShapeView) {
                ((ShapeView) photo.getChildAt(i)).disableAll();
            }
        }
    }

    public void setPrefShapePosition(int id) {
        this.prefShapePosition = id;
    }

    /**
     * Clips the photo to the mask's shape and lays the frame over it. Both resources are scaled to
     * the photo's size. DST_IN multiplies each photo pixel by the mask's alpha, so transparent
     * mask areas become empty. The paint's mode is then cleared, so the frame draws normally on
     * top. A null photo gives a null result, and framePos must be a valid index for both
     * Constant.arrFrame and Constant.arrFrameMask.
     */
    public Bitmap SHAPE_FRAME_MASKING_PROCESSING(int framePos, Bitmap myBitmap) {
        Bitmap finalFrame = null;

        Bitmap frame = BitmapFactory.decodeResource(getResources(), Constant.arrFrame[framePos]);
        Bitmap mask = BitmapFactory.decodeResource(getResources(), Constant.arrFrameMask[framePos]);
        if (myBitmap != null) {
            try {

                int width = myBitmap.getWidth();
                int height = myBitmap.getHeight();

                finalFrame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                mask = Bitmap.createScaledBitmap(mask, width, height, true);
                frame = Bitmap.createScaledBitmap(frame, width, height, true);

                Canvas mCanvas = new Canvas(finalFrame);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                mCanvas.drawBitmap(myBitmap, 0, 0, null);
                mCanvas.drawBitmap(mask, 0, 0, paint);
                paint.setXfermode(null);
                mCanvas.drawBitmap(frame, 0, 0, paint);

                paint.setStyle(Paint.Style.STROKE);

                return finalFrame;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        return finalFrame;
    }


    /**
     * Renders the view at its laid-out size into a new bitmap. If the view has not been measured
     * (zero width or height), createBitmap throws; that exception is caught, and null is returned,
     * as it is on out-of-memory.
     */
    public static Bitmap loadBitmapFromView(View v) {

        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            v.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * Shows one thumbnail per resource id. The tapped adapter position becomes the frame position
     * and also indexes Constant.arrFrameHome, Constant.arrFrame and Constant.arrFrameMask, so each
     * of those needs at least as many entries as the icon array.
     */
    public class MaskFrameListAdapter extends RecyclerView.Adapter<MaskFrameListAdapter.MyViewHolder> {

        Context mContext;
        private Integer[] arrMask;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView mask_thumbnail;

            public MyViewHolder(View view) {
                super(view);
                mask_thumbnail = view.findViewById(R.id.mask_thumbnail);
            }
        }


        public MaskFrameListAdapter(Context mContext, Integer[] arrMask) {
            this.mContext = mContext;
            this.arrMask = arrMask;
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
                public void onClick(View v) {
                    if (getMoreShapeImageUri != null) {
                        Toast.makeText(mContext, "" + holder.getAdapterPosition(), Toast.LENGTH_SHORT).show();
                        imageViewFrame.setBackgroundResource(Constant.arrFrameHome[holder.getAdapterPosition()]);
                        imageViewMask.setImageBitmap(getAddNewImageLoadBitmap);

                    }

                    // The position is stored even before any crop exists, and the next crop and
                    // addNewShape read it back.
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
        // Back first closes the editor panel and returns to the card; only from the card panel
        // does it clear the shared photo list and finish.
        if (rellayoutMain.getVisibility() == View.VISIBLE) {
            rellayoutMain.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);

        } else {
            Constant.arrShapeCount.clear();
            finish();
        }
    }
}
