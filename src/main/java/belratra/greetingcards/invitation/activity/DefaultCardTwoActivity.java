/*
 * Builds a wedding invitation card screen: text views are filled from the "MyPref" preferences and
 * static date and time fields of CreateCardAcivity, and a banner ad loads when a network is up.
 * The gallery button asks for storage permissions with code 200, opens the picker with code 1, and
 * sends the picked image to the crop library. The crop result (203) is shown in an editor layout
 * whose frame is picked from a horizontal list that writes its index to the
 * "prf_selected_frame_position" pref. Done renders the edited photo, masks it with the frame at
 * that same index, and adds it to the card as a ShapeView recorded in the static
 * Constant.arrShapeCount list. Save writes the card to a JPEG, and Share inserts it into the media
 * store and sends it; the static list is cleared whenever the screen starts or is left.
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
 * Gallery access runs through requestAppPermissions with code 200, and only onPermissionsGranted
 * with that same code opens the picker.
 */
public class DefaultCardTwoActivity extends RuntimePermissionsActivity implements View.OnClickListener {


    Activity mContext;
    /**
     * Set to the current milliseconds before each save; the value set inside bitmapConvertToFile
     * is the one used in the file name.
     */
    long time;
    FrameLayout frameLayout;
    Dialog dialog;
    /**
     * Same card frame as frameLayout, found through the window's decor view; it is the capture
     * source for saving and the context for the save dialog.
     */
    View view;
    String name1, name2, date, notes, location;

    AdRequest adRequest;
    AdView adView;
    /**
     * True after a placed photo is tapped, and reset to false when the gallery button is pressed.
     */
    boolean isSelected = false;



    ImageView btnSave;
    ImageView btnShare;
    SharedPreferences prefs;
    ImageView imgBack, btnGallery, btnDone;
    RelativeLayout rellayoutMain, photo;
    NewTouchImageView imageViewMask;
    ImageView imageViewFrame;
    RecyclerView maskShapeRecyclerView;
    MaskFrameListAdapter adapter;
    TextView textLine1, textLine2, textLine3;
    TextView textName2, textWeds2, textPartner2;
    TextView textDate2, textTime2;


    /**
     * Frame index of the last tapped photo, and reset to 0 when a new photo is started from the
     * gallery.
     */
    int currentSelectedMaskingPosition = 0;
    /**
     * Grows by one for each added photo and is never decremented, so ShapeView ids and ShapeGetSet
     * image ids stay unique within this screen.
     */
    int countShapeID = 0;
    boolean isShapeAdded = false;
    ShapeView shapeView;
    /**
     * Holds the view id of the last tapped photo, not its index in the list.
     */
    int prefShapePosition = 0;

    /**
     * Uri of the last successful crop; it stays null until a crop succeeds, and the frame list
     * uses it to decide whether to redraw the preview.
     */
    Uri getMoreShapeImageUri;
    /**
     * Both bitmaps are decoded separately from the same compressed file, so they are distinct
     * objects with the same content.
     */
    Bitmap getAddNewImageLoadBitmap,getFirstImageLoadBitmap;
    int intGetPrefFramePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The photo list holds this screen's photos, and a screen made anew (turned) has none.
        Constant.arrShapeCount.clear();
        // Window features have to be requested before setContentView, so these two calls must keep
        // their place.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_default_card_two);

        frameLayout = findViewById(R.id.myCardFrame);
        view = this.getWindow().getDecorView().getRootView().findViewById(R.id.myCardFrame);
        mContext = this;

        adView = findViewById(R.id.adView);
        // The ad is only requested when a network is present, but the listener is attached either
        // way.
        if (isOnline()) { //returns true if internet available
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                Log.e("TAG", "onAdLoaded: loaded");
            }

            public void onAdFailedToLoad(int errorCode) {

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
        maskShapeRecyclerView =findViewById(R.id.theme_recyclerview);
        btnDone = findViewById(R.id.btn_Done);

        btnDone.setOnClickListener(this);
        photo.setOnClickListener(this);
        btnGallery.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnShare.setOnClickListener(this);

        textLine1 = findViewById(R.id.textLine1);
        textLine2 = findViewById(R.id.textLine2);
        textLine3 = findViewById(R.id.textLine3);

        textName2 = findViewById(R.id.textName2);
        textWeds2 = findViewById(R.id.textWeds2);
        textPartner2 = findViewById(R.id.textPartner2);

        textDate2 = findViewById(R.id.textDate2);
        textTime2 = findViewById(R.id.textTime2);

        // Loaded once from assets and applied to all eight text views below.
        Typeface customFont = Typeface.createFromAsset(getAssets(), "BaroqueScript.ttf");


        // If a key is missing the defaults show instead, for example "a" and "b" in place of the
        // two names.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        name1 = prefs.getString("name1", "a");
        name2 = prefs.getString("name2", "b");
        date = prefs.getString("date", "d");
        notes = prefs.getString("notes", "");
        location = prefs.getString("location", "");


        textLine1.setText("You are cordially invited");
        textLine2.setText("The wedding celebration");
        textLine3.setText("Of");

        textName2.setText(name1);
        textWeds2.setText("&");
        textPartner2.setText(name2);
        // Date and time come from static fields rather than from preferences; Java string
        // concatenation turns a null field into the text "null".
        textDate2.setText("You are invited on: "+CreateCardAcivity.date2);
        textTime2.setText("Time: "+CreateCardAcivity.time2);

        textLine1.setTypeface(customFont);
        textLine2.setTypeface(customFont);
        textLine3.setTypeface(customFont);
        textName2.setTypeface(customFont);
        textWeds2.setTypeface(customFont);
        textPartner2.setTypeface(customFont);
        textDate2.setTypeface(customFont);
        textTime2.setTypeface(customFont);



        // Clears the static photo list before finishing, as onBackPressed does, so the next card
        // does not start with this card's photos.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Constant.arrShapeCount.clear();
                finish();
            }
        });
    }


    /**
     * The active network is null when nothing is connected; a network that is still connecting
     * also counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Shows a confirm dialog; only the yes button captures and writes the card.
     */
    public void SaveMyImage() {
        dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_saveimage);

        final ImageView btnExitFalse = dialog.findViewById(R.id.btnExitFalse);
        final ImageView btnExitTrue = dialog.findViewById(R.id.btnExitTrue);

        btnExitTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                time = System.currentTimeMillis();
                // The drawing cache has to be enabled and built before getDrawingCache returns the
                // frame's pixels, and it is destroyed afterward so the next save captures current
                // content.
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                File saved = null;
                try {


                    // "full" matches none of the named types, so the file is named after the
                    // timestamp.
                    saved = bitmapConvertToFile(view.getDrawingCache(), "full");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                view.destroyDrawingCache();
                // The toast tells whether the file was written; dismiss runs either way.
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
    /**
     * Draws the card frame onto a new ARGB bitmap of its current size, so the frame must already
     * be laid out with a non-zero width and height.
     */
    public void shareImage() {

        View v = findViewById(R.id.myCardFrame);//id of your layout which you want to share
        Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        v.draw(c);


        // insertImage returns the new content Uri as a string, or null if the insert fails.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bm, "title", null);
        if (path == null) {
            Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
            return;
        }
        Uri screenshotUri = Uri.parse(path);

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        sharingIntent.setType("image/*");

        // The send intent is started directly, without a chooser.
        startActivity(sharingIntent);

    }

    /**
     * Writes the bitmap as a quality-100 JPEG in the public directory named by
     * MainWeddingCardActivity.DIRNAME and returns that file, or null. The type picks the name:
     * "blur" gives IMG2.jpg and "profile" gives profile.jpg, both overwritten on each call, while
     * "share" gives the time followed by share.jpg. Any other type gives the time in single
     * quotes; a time of 12345 writes '12345'.jpg. The type "edit" writes nothing and returns null.
     */
    public File bitmapConvertToFile(Bitmap bitmap, String type) throws Throwable {
        time = System.currentTimeMillis();
        File fpath = null;
        FileOutputStream mFileOutputStream = null;
        try {
            if (type.equals("edit")) {
            } else {

                File dir = new File(Environment.getExternalStoragePublicDirectory(MainWeddingCardActivity.DIRNAME), "");
                // mkdir creates only the last directory level, so the parent storage directory has
                // to exist already.
                if (!dir.exists()) {
                    dir.mkdir();
                }


                if (type.equals("blur")) {
                    fpath = new File(dir, "IMG2" + ".jpg");
                } else if (type.equals("share")) {
                    fpath = new File(dir, time + "share" + ".jpg");
                } else if (type.equals("profile")) {
                    fpath = new File(dir, "profile" + ".jpg");
                } else {
                    Log.d("datetume : ", "" + time);
                    fpath = new File(dir, "'" + time + "'" + ".jpg");
                }


                mFileOutputStream = new FileOutputStream(fpath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, mFileOutputStream);
                // The scan registers the file with the media store so gallery apps list it; both
                // callbacks do nothing.
                MediaScannerConnection.scanFile(this, new String[]{fpath.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {


                    @Override
                    public void onMediaScannerConnected() {

                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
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
            fpath = null;
        } finally {
            // The stream is flushed and closed whether or not writing failed, and errors while
            // closing are ignored.
            if (mFileOutputStream != null) {
                try {
                    mFileOutputStream.flush();
                    mFileOutputStream.close();
                } catch (Exception e) { }
            }
        }
        // A failed write returns null.
        return fpath;
    }
    /**
     * The home or up item opens ListCardActivity with no transition animation, then the event
     * still goes on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent=new Intent(getApplicationContext(),ListCardActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Done, gallery, card tap, save and share are routed here; the back button has its own
     * listener.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btn_Done:
                // Captures the mask view as it is shown, including the user's pan and zoom, before
                // it is masked and placed on the card.
                Constant.bitmapImage = loadBitmapFromView(imageViewMask);

                addNewShape(Constant.bitmapImage);
                frameLayout.setVisibility(View.VISIBLE);
                rellayoutMain.setVisibility(View.GONE);
                break;
            case R.id.btn_Gallery:
                isSelected = false;
                currentSelectedMaskingPosition = 0;

                // The limit is the size of the static photo list, so a fourth photo is refused
                // before any permission request.
                if (Constant.arrShapeCount.size() == 3) {
                    Toaster.make(getApplicationContext(), "Sorry, you can't add more than 3 photos");
                } else {
                    startGalleryCheck();
                }

                break;
            case R.id.photo:
                // Tapping the card background calls disableAll on every placed photo.
                disableall();
                break;
            case R.id.pinButtonSave:
                // Each ShapeView is switched to its disabled state before the card is captured for
                // saving or sharing.
                disableall();
                SaveMyImage();
                break;
            case R.id.pinButtonShare:
                disableall();
                shareImage();
                break;
        }
    }
    @Override
    public void onPermissionsGranted(int requestCode) {
        if (requestCode == 200) {
            startGallery();
        }
    }
    /**
     * Request code 1 matches the picker branch in onActivityResult; if the picker cannot start, an
     * error toast shows instead.
     */
    private void startGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 1);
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
    @Override
    public void onPermissionsDenied(int requestCode) {
    }

    /**
     * Starts the crop screen with guidelines and multi-touch; its result comes back to
     * onActivityResult.
     */
    public void sendImageUri(Uri selectedImage) {
        CropImage.activity(selectedImage).setGuidelines(CropImageView.Guidelines.ON).setMultiTouchEnabled(true).start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                Uri uri = data.getData();
                sendImageUri(uri);
                // The editor is shown as soon as the picker returns, before the crop finishes; the
                // final block below switches back if the crop does not succeed.
                frameLayout.setVisibility(View.GONE);
                rellayoutMain.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 203: result of the crop activity
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    getMoreShapeImageUri = result.getUri();

                    // The cropped file is compressed first, and both bitmaps are decoded from the
                    // compressed copy rather than from the crop output.
                    String mCurrentPhotoPath = BitmapImageCompression.compressImage(getApplicationContext(), getMoreShapeImageUri.getPath());
                    getAddNewImageLoadBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(Uri.parse(mCurrentPhotoPath));
                    getFirstImageLoadBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(Uri.parse(mCurrentPhotoPath));

                    // The frame starts at the last chosen index, or 0 if none was saved.
                    intGetPrefFramePosition = PrefUtils.getIntPref(getApplicationContext(), "prf_selected_frame_position", 0);
                    imageViewFrame.setBackgroundResource(Constant.arrFrameHome[intGetPrefFramePosition]);
                    imageViewMask.setImageBitmap(getAddNewImageLoadBitmap);

                    // A new adapter is built on each successful crop; each tap on it changes the
                    // pref index that addNewShape reads later.
                    adapter = new MaskFrameListAdapter(DefaultCardTwoActivity.this, Constant.arrFrameIcon);
                    LinearLayoutManager horizontalLayoutManagaer
                            = new LinearLayoutManager(DefaultCardTwoActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    maskShapeRecyclerView.setLayoutManager(horizontalLayoutManagaer);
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
    /**
     * The frame index comes from the pref the frame list writes, and it indexes arrFrame,
     * arrFrameMask and arrFrameHome as well as the icon list. Those arrays therefore need at least
     * as many entries as Constant.arrFrameIcon.
     */
    private void addNewShape(Bitmap original) {
        int intPrefFrame = PrefUtils.getIntPref(getApplicationContext(), "prf_selected_frame_position", 0);


        Toast.makeText(DefaultCardTwoActivity.this, "shape call" + intPrefFrame, Toast.LENGTH_SHORT).show();

        try {
            Bitmap maskedBitmap = SHAPE_FRAME_MASKING_PROCESSING(intPrefFrame, original);
            shapeView = new ShapeView(getApplicationContext(), maskedBitmap);
            photo.addView(shapeView);
            // The counter is raised before it is used, so the first photo gets id 1, the second 2,
            // and so on.
            countShapeID++;
            shapeView.setId(countShapeID);
            ShapeGetSet shapeGetSet = new ShapeGetSet();
            shapeGetSet.setImage(shapeView.getImageView());
            shapeGetSet.setImageID(countShapeID);
            shapeGetSet.setOriginalBitmap(original);
            shapeGetSet.setMaskBitmap(maskedBitmap);
            shapeGetSet.setMaskingShapePosition(intPrefFrame);
            // Adding here grows the count that the gallery button checks against its limit of 3.
            Constant.arrShapeCount.add(shapeGetSet);
            isShapeAdded = true;

            shapeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSelected = true;


                    // Linear search by view id; since ids are unique, at most one entry matches,
                    // and that photo's id and frame index are stored.
                    for (int i = 0; i < Constant.arrShapeCount.size(); i++) {
                        if (Constant.arrShapeCount.get(i).getImageID() == v.getId()) {
                            setPrefShapePosition(v.getId());
                            ShapeGetSet clickedShape = Constant.arrShapeCount.get(i);
                            currentSelectedMaskingPosition = clickedShape.getMaskingShapePosition();

                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Children of the photo layout that are not ShapeView are skipped.
     */
    public void disableall() {
        for (int i = 0; i < photo.getChildCount(); i++) {
            if (photo.getChildAt(i) instanceof ShapeView) {
                ((ShapeView) photo.getChildAt(i)).disableAll();
            }
        }
    }
    public void setPrefShapePosition(int prefShapePosition) {
        this.prefShapePosition = prefShapePosition;
    }
    /**
     * Decodes the frame and mask at pos and stretches both to the photo's size; a 600x400 photo,
     * for example, gets a 600x400 mask and frame. The photo is drawn first. The mask is then drawn
     * with DST_IN, which keeps the photo's pixels only where the mask has alpha, scaled by that
     * alpha. The frame is drawn last on top with normal blending. It returns null when bmp is null
     * or memory runs out.
     */
    public Bitmap SHAPE_FRAME_MASKING_PROCESSING(int pos, Bitmap bmp) {
        Bitmap result = null;
        Bitmap frame = BitmapFactory.decodeResource(getResources(), Constant.arrFrame[pos]);
        Bitmap mask = BitmapFactory.decodeResource(getResources(), Constant.arrFrameMask[pos]);
        try {
            if (bmp != null) {
                int width = bmp.getWidth();
                int height = bmp.getHeight();
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Bitmap newMask = Bitmap.createScaledBitmap(mask, width, height, true);
                Bitmap newFrame = Bitmap.createScaledBitmap(frame, width, height, true);
                Canvas comboImage = new Canvas(result);
                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                comboImage.drawBitmap(bmp, 0f, 0f, null);
                comboImage.drawBitmap(newMask, 0, 0, p);
                p.setXfermode(null);
                comboImage.drawBitmap(newFrame, 0, 0, p);
                p.setStyle(Paint.Style.STROKE);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Draws the view into a bitmap of its current size; a zero size or lack of memory is caught,
     * and null is returned.
     */
    public static Bitmap loadBitmapFromView(View view) {
        Bitmap returnedBitmap = null;
        try {
            returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            view.draw(canvas);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return returnedBitmap;
    }
    /**
     * Back from the editor only returns to the card; back from the card clears the static photo
     * list and closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (rellayoutMain.getVisibility() == View.VISIBLE) {
            rellayoutMain.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
        } else {
            Constant.arrShapeCount.clear();
            this.finish();
        }
    }
    /**
     * An inner class, so its clicks read and change the activity's preview views, its cropped
     * bitmap and its frame preference.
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

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.raw_mask_frame_view, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            // Each entry of arrMask is a drawable resource id used as the thumbnail.
            holder.mask_thumbnail.setImageResource(arrMask[position]);

            holder.mask_thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preview is redrawn only once a crop has produced an image, but the
                    // chosen index is saved either way.
                    if (getMoreShapeImageUri != null) {
                        Toast.makeText(mContext, "" + holder.getAdapterPosition(), Toast.LENGTH_SHORT).show();
                        imageViewFrame.setBackgroundResource(Constant.arrFrameHome[holder.getAdapterPosition()]);
                        imageViewMask.setImageBitmap(getAddNewImageLoadBitmap);
                    }

                    // The adapter position is read when the click happens rather than when the
                    // item was bound, so it stays correct if items move.
                    PrefUtils.setIntPref(getApplicationContext(), "prf_selected_frame_position", holder.getAdapterPosition());
                }
            });

        }

        @Override
        public int getItemCount() {
            return arrMask.length;
        }

        public MaskFrameListAdapter(Context context, Integer[] arrMask) {
            this.mContext = context;
            this.arrMask = arrMask;
        }
    }

    private void setLoadAds(){


        // Reads the isAdVisible flag from resources into a local value.
        boolean isAddVisible = getResources().getBoolean(R.bool.isAdVisible);

    }
}
