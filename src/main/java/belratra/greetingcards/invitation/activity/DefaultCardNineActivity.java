/*
 * Builds a full-screen wedding invitation card and lets the user place up to three framed photos
 * on it. onCreate fills fixed text views from literals, shared preferences and a date held by
 * CreateCardAcivity. Adding a photo goes through a storage permission request, an image pick, a
 * crop, and then a frame choice in a second panel. Done snapshots that panel's photo, cuts it
 * through the chosen mask, draws the frame on it and adds the result to the card as a ShapeView.
 * The steps share Constant.arrShapeCount and the "prf_selected_frame_position" preference. Save
 * writes the card to a JPEG file, and Share inserts it into the media store and sends it.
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

public class DefaultCardNineActivity extends RuntimePermissionsActivity
        implements View.OnClickListener {
    /**
     * Card text views, filled once in onCreate and not changed afterwards.
     */
    TextView text9_1,text9_2,text9_3,text9_4,text9_5,text9_6,text9_name1,text9_name2;

    RecyclerView maskShapeRecyclerView;
    /**
     * Rebuilt over Constant.arrFrameIcon after each successful crop.
     */
    MaskFrameListAdapter adapter;

    /**
     * Request code for the gallery pick; onActivityResult sends a successful pick on to the crop
     * screen.
     */
    private static final int PHOTO_SELECTED = 1;
    /**
     * onActivityResult treats this code as the crop screen's result, and treats result code 204
     * from it as a crop error.
     */
    private static final int REQUEST_ADD_MORE_IMAGE = 203;
    ImageView imageViewFrame, btnDone, btnGallery, btnSave, btnShare, imgBack;

    /**
     * Shows the cropped photo in the editing panel; Done renders this view as it currently looks,
     * so the snapshot includes any pan or zoom.
     */
    NewTouchImageView imageViewMask;
    /**
     * Set to true when a placed photo is tapped and back to false when the gallery button is
     * pressed.
     */
    boolean isSelected = false;
    /**
     * The card itself, shown in turn with rellayoutMain, the photo editing panel: one is VISIBLE
     * while the other is GONE.
     */
    FrameLayout frameLayout;
    AdView adView;
    RelativeLayout rellayoutMain, photo;
    /**
     * The same card frame as frameLayout, found through the decor view; SaveMyImage captures it
     * and uses its context.
     */
    View view;
    /**
     * Frame index of the last tapped photo, or 0 after the gallery button is pressed.
     */
    int currentSelectedMaskingPosition = 0;
    /**
     * Stays null until the first crop succeeds; the frame list only swaps the preview once it is
     * set.
     */
    Uri getMoreShapeImageUri;
    Activity mContext;
    /**
     * Two bitmaps decoded separately from the same compressed crop file.
     */
    Bitmap getFirstImageLoadBitmap, getAddNewImageLoadBitmap;
    /**
     * Incremented before each use, so placed photos get ids 1, 2, 3. The id is used both as the
     * view id and as the ShapeGetSet id, which lets the click handler match a view to its list
     * entry.
     */
    int countShapeID = 0;
    ShapeView shapeView;
    AdRequest adRequest;
    String name1,name2,notes,location;
    SharedPreferences prefs;
    Dialog dialog;
    /**
     * Overwritten with the current time in milliseconds on each save, and again in
     * bitmapConvertToFile to name the file.
     */
    long time;
    boolean isShapeAdded = false;
    /**
     * Receives the view id of a tapped photo through setPrefShapePosition. addNewShape declares a
     * local variable with the same name, so it does not read this field.
     */
    int prefShapePosition = 0;
    /**
     * Frame index read from the preference after a crop, used to pick the editor's frame
     * background.
     */
    int intGetPrefFramePosition ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The photo list holds this screen's photos, and a screen made anew (turned) has none.
        Constant.arrShapeCount.clear();
        // Window features must be requested before setContentView, otherwise Android throws, so
        // these two calls stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_default_cardnine);
        frameLayout = findViewById(R.id.myCardFrame);
        view = getWindow().getDecorView().getRootView().findViewById(R.id.myCardFrame);
        mContext = this;
        adView = findViewById(R.id.adView);
        // An ad is requested only when a network is up. The listener is attached in every case and
        // only logs load results.
        if (isOnline()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "onAdLoaded: loaded" );
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("TAG", "onAdFailedToLoad: fail" );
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
        text9_1=findViewById(R.id.text9_1);
        text9_2 =findViewById(R.id.text9_2);
        text9_3 =findViewById(R.id.text9_3);
        text9_4 =findViewById(R.id.text9_4);
        text9_5 =findViewById(R.id.text9_5);
        text9_6 =findViewById(R.id.text9_6);
        text9_name1=findViewById(R.id.text9_name1);
        text9_name2=findViewById(R.id.text9_name2);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "arial.ttf");
        Typeface typeface2 = Typeface.createFromAsset(getAssets(), "BaroqueScript.ttf");
        Typeface typeface3 = Typeface.createFromAsset(getAssets(), "SCRIPTBL.TTF");
        // Names fall back to "a" and "b" when the preferences have no value; notes and location
        // fall back to empty text.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        name1 = prefs.getString("name1", "a");
        name2 = prefs.getString("name2", "b");
        location = prefs.getString("loction", "");
        notes = prefs.getString("notes", "");
        location = prefs.getString("location", "");
        text9_1.setText("You Are Invited To");
        text9_2.setText("The Wedding Of");
        text9_3.setText("To");
        // CreateCardAcivity.date3 must be non-null here or toUpperCase throws. Date and location
        // are upper-cased, so a location of "city hall" shows as "... AT CITY HALL".
        text9_4.setText("ON "+CreateCardAcivity.date3.toUpperCase()+" AT "+location.toUpperCase());
        text9_5.setText(notes);
        text9_6.setText("All Are Welcome");
        text9_name1.setText(name1);
        text9_name2.setText(name2);
        text9_1.setTypeface(typeface3);
        text9_2.setTypeface(typeface3);
        text9_3.setTypeface(typeface2);
        text9_4.setTypeface(typeface);
        text9_5.setTypeface(typeface);
        text9_6.setTypeface(typeface3);
        text9_name1.setTypeface(typeface2);
        text9_name2.setTypeface(typeface2);
        // Clears the shared photo list before finishing, as onBackPressed does, so the next card
        // starts with no photos counted.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.arrShapeCount.clear();
                finish();
            }
        });
    }
    /**
     * Returns true only when there is an active network that is connected or connecting. With no
     * active network the info is null, and the method returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    /**
     * Shows a confirmation dialog. Confirming writes the card with type "full", which falls into
     * bitmapConvertToFile's timestamp-name branch. The toast then reports success or failure from
     * whether a File came back.
     */
    public void SaveMyImage() {
        dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_saveimage);
        ImageView btnExitFalse = dialog.findViewById(R.id.btnExitFalse);
        ImageView btnExitTrue = dialog.findViewById(R.id.btnExitTrue);
        btnExitTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                time = System.currentTimeMillis();
                // The drawing cache must be enabled and built before getDrawingCache returns the
                // card image. It is destroyed after the write so that a later save draws the
                // card's current content again.
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                File saved = bitmapConvertToFile(view.getDrawingCache(), "full");
                view.destroyDrawingCache();
                Toast.makeText(view.getContext(), saved != null ? "Your Image save Sucessfully" : getString(R.string.error_went_wrong), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        btnExitFalse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Draws the card into a new ARGB bitmap of the frame's current size; createBitmap throws if
     * the frame has not been laid out and has zero width or height.
     */
    public void shareImage() {
        View view =  findViewById(R.id.myCardFrame);

        Bitmap icon = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        view.draw(canvas);
        // insertImage returns null when the media store insert fails. In that case the user gets
        // an error toast and no share intent is sent.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), icon, "title", null);
        if (path == null) {
            Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
            return;
        }
        Uri bmpUri = Uri.parse(path);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareIntent.setType("image/*");
        startActivity(shareIntent);
    }
    /**
     * type picks the file name. "edit" writes nothing and returns null. "blur" and "profile" reuse
     * fixed names and overwrite earlier files. "share" prefixes the time. Any other value uses the
     * time in quotes: time 1700000000000 gives "'1700000000000'.jpg". A failed write returns
     * null.
     */
    public File bitmapConvertToFile(Bitmap bitmap, String type) {
        time = System.currentTimeMillis();
        File myDir = null;
        FileOutputStream out = null;
        try {
            // The "edit" branch writes nothing, so out stays null and the outer finally has
            // nothing to close.
            if (type.equals("edit")) {
            } else {
                myDir = new File(Environment.getExternalStoragePublicDirectory(MainWeddingCardActivity.DIRNAME), "");
                // mkdir creates only the last directory level; if it fails, opening the stream
                // below throws and the method returns null.
                if (!myDir.exists()) {
                    myDir.mkdir();
                }
                if (type.equals("blur")) {
                    myDir = new File(myDir, "IMG2.jpg");
                } else if (type.equals("profile")) {
                    myDir = new File(myDir, "profile.jpg");
                } else if (type.equals("share")) {
                    myDir = new File(myDir, time + "share.jpg");
                } else {
                    Log.d("datetume : ", "" + time);
                    myDir = new File(myDir, "'" + time + "'" + ".jpg");
                }
                out = new FileOutputStream(myDir);
                try {
                    // Quality 100 is the highest JPEG setting. The media scan is started so the
                    // new file can be found by other apps; its callbacks do no work.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    MediaScannerConnection.scanFile(this, new String[]{myDir.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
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
                } catch (Exception e) {
                    // A failed compress or scan request clears the result, so the caller sees
                    // null.
                    e.printStackTrace();
                    myDir = null;
                } finally {
                    // The stream is closed here and again in the outer finally; any exception from
                    // the outer close is swallowed.
                    out.flush();
                    out.close();
                }
            }
        } catch (Exception e) {
            // Also reached when the output file cannot be opened; the method then returns null.
            e.printStackTrace();
            myDir = null;
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (Exception e) {
            }
        }
        return myDir;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The Home item opens ListCardActivity without a transition animation. This activity is
        // not finished, and the event still goes on to super.
        if (id == android.R.id.home) {
            Intent i = new Intent(getApplicationContext(), ListCardActivity.class);
            startActivity(i);
            overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_Done:

                // Snapshots the editing panel's photo, masks it with the current frame choice,
                // adds it to the card, then switches back to the card view.
                Constant.bitmapImage = loadBitmapFromView(imageViewMask);
                addNewShape(Constant.bitmapImage);
                frameLayout.setVisibility(View.VISIBLE);
                rellayoutMain.setVisibility(View.GONE);
                break;
            case R.id.btn_Gallery:

                isSelected=false;
                currentSelectedMaskingPosition = 0;


                // The limit counts entries in Constant.arrShapeCount, one per placed photo. With 3
                // entries the gallery does not open; that list is cleared when this screen is
                // created or left.
                if (Constant.arrShapeCount.size() == 3) {


                    Toaster.make(getApplicationContext(), "Sorry, you can't add more than 3 photos");

                } else {

                    startGalleryCheck();
                }
                break;
            // Tapping the card area calls disableAll on each placed photo.
            case R.id.photo:
                disableall();
                break;
            case R.id.pinButtonSave:
                // Save and Share call disableAll on each placed photo before the card is captured.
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
        // 200 is the request code that startGalleryCheck passes; onPermissionsDenied does nothing,
        // so on denial the gallery simply does not open.
        if (requestCode == 200) {
            startGallery();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    private void startGallery() {
        try {
            // Any failure to start the pick, such as no app able to handle it, is caught and shown
            // as an error toast.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, PHOTO_SELECTED);
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.make(getApplicationContext(), R.string.error_went_wrong);
        }
    }

    @Override
    public void startGalleryCheck() {

        requestAppPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                200);

    }

    public void sendImageUri(Uri imageUri) {


        // The crop result comes back to onActivityResult, which handles it under
        // REQUEST_ADD_MORE_IMAGE.
        CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON).setMultiTouchEnabled(true).start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful pick the editing panel is shown at once. The crop branch below brings
        // the card back if the crop does not return RESULT_OK.
        if (requestCode == PHOTO_SELECTED && resultCode == RESULT_OK) {

            try {
                sendImageUri(data.getData());
                frameLayout.setVisibility(View.GONE);
                rellayoutMain.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == REQUEST_ADD_MORE_IMAGE) {

            // The result is read before the result code is checked; only the RESULT_OK branch uses
            // it.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {


                try {

                    getMoreShapeImageUri = result.getUri();


                    // The cropped file is compressed first, and both bitmaps are decoded from the
                    // compressed copy's path.
                    String imgPath = BitmapImageCompression.compressImage(getApplicationContext(), getMoreShapeImageUri.getPath());

                    getAddNewImageLoadBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(Uri.parse(imgPath));
                    getFirstImageLoadBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(Uri.parse(imgPath));

                    // Restores the last chosen frame index, which must be a valid index into
                    // Constant.arrFrameHome, so the editor opens with that frame.
                    intGetPrefFramePosition = PrefUtils.getIntPref(getApplicationContext(), "prf_selected_frame_position", 0);
                    imageViewFrame.setBackgroundResource(Constant.arrFrameHome[intGetPrefFramePosition]);
                    imageViewMask.setImageBitmap(getAddNewImageLoadBitmap);


                    // A new adapter is set after each successful crop, so its thumbnails act on
                    // the latest cropped bitmap.
                    adapter = new MaskFrameListAdapter(DefaultCardNineActivity.this, Constant.arrFrameIcon);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(DefaultCardNineActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    maskShapeRecyclerView.setLayoutManager(mLayoutManager);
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

    private void addNewShape(Bitmap shapeBitmap) {


        // Reads the frame index that the frame list last stored, defaulting to 0, and uses it both
        // to build the masked bitmap and to record that photo's frame.
        int prefShapePosition = PrefUtils.getIntPref(getApplicationContext(), "prf_selected_frame_position", 0);

        Toast.makeText(DefaultCardNineActivity.this, "shape call"+ prefShapePosition, Toast.LENGTH_SHORT).show();

        // If any step throws, the exception is caught and printed, and the shape's view and list
        // entry are added only if the steps before the failure completed.
        try {
            Bitmap bitmap = SHAPE_FRAME_MASKING_PROCESSING(prefShapePosition, shapeBitmap);

            shapeView = new ShapeView(getApplicationContext(),bitmap);
            // The view is added to the card before being registered, and its id is set right after
            // the counter is incremented, so the list entry and the view carry the same id.
            photo.addView(shapeView);
            countShapeID++;
            shapeView.setId(countShapeID);
            ShapeGetSet objClsShapeCount = new ShapeGetSet();
            objClsShapeCount.setImage(shapeView.getImageView());
            objClsShapeCount.setImageID(countShapeID);

            objClsShapeCount.setOriginalBitmap(shapeBitmap);
            objClsShapeCount.setMaskBitmap(bitmap);

            objClsShapeCount.setMaskingShapePosition(prefShapePosition);
            Constant.arrShapeCount.add(objClsShapeCount);
            isShapeAdded = true;
            // Tapping a placed photo finds the list entry whose id matches the view's id. It
            // stores that id and copies that photo's frame index into
            // currentSelectedMaskingPosition.
            shapeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSelected = true;
                    for (int i = 0; i < Constant.arrShapeCount.size(); i++) {
                        if (Constant.arrShapeCount.get(i).getImageID() == v.getId()) {

                            setPrefShapePosition(v.getId());
                            ShapeGetSet objCls = Constant.arrShapeCount.get(i);

                            currentSelectedMaskingPosition = objCls.getMaskingShapePosition();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only ShapeView children of the card are affected; other children are skipped.
     */
    public void disableall() {
        for (int i = 0; i < photo.getChildCount(); i++) {
            if (photo.getChildAt(i) instanceof ShapeView) {
                ShapeView shape = (ShapeView) photo.getChildAt(i);
                shape.disableAll();
            }
        }

    }



    /**
     * Horizontal list of frame thumbnails. A tap stores the tapped index in the
     * "prf_selected_frame_position" preference, which addNewShape reads on Done.
     * Constant.arrFrameHome must therefore have at least as many entries as the icon array given
     * here.
     */
    public class MaskFrameListAdapter extends RecyclerView.Adapter<MaskFrameListAdapter.MyViewHolder> {
        Context mContext;
        private Integer arrMask[];

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView mask_thumbnail;


            public MyViewHolder(View view) {
                super(view);
                mask_thumbnail = view.findViewById(R.id.mask_thumbnail);


            }
        }


        public MaskFrameListAdapter(Context mContext, Integer arrMask[]) {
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


                    // The editor preview changes only after a crop has set the URI; the index is
                    // stored in the preference in both cases.
                    if (getMoreShapeImageUri != null) {


                        Toast.makeText(mContext, "" + holder.getAdapterPosition(), Toast.LENGTH_SHORT).show();
                        // getAdapterPosition gives the holder's current position at tap time, not
                        // the position captured at bind time.
                        imageViewFrame.setBackgroundResource(Constant.arrFrameHome[holder.getAdapterPosition()]);
                        // Sets the cropped bitmap on the mask view again.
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
    }






    public void setPrefShapePosition(int prefShapePosition) {
        this.prefShapePosition = prefShapePosition;
    }

    /**
     * Decodes the frame and mask at the given index from Constant.arrFrame and
     * Constant.arrFrameMask, so those arrays must share indexing with the frame list. Both are
     * stretched to the photo's size: an 800x600 photo gives an 800x600 mask, frame and result. A
     * null photo returns null; running out of memory midway returns the result as it stands at
     * that point, or null if it was never created.
     */
    public Bitmap SHAPE_FRAME_MASKING_PROCESSING(int prefShapePosition, Bitmap bitmap) {
        Bitmap finalBitmap = null;
        Bitmap frame = BitmapFactory.decodeResource(getResources(), Constant.arrFrame[prefShapePosition]);
        Bitmap mask = BitmapFactory.decodeResource(getResources(), Constant.arrFrameMask[prefShapePosition]);
        try {
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                finalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                mask = Bitmap.createScaledBitmap(mask, width, height, true);
                Bitmap scaledFrame = Bitmap.createScaledBitmap(frame, width, height, true);
                Canvas canvas1 = new Canvas(finalBitmap);
                Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
                // Keep only the parts of the image covered by the mask, then draw the frame on top
                paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas1.drawBitmap(bitmap, 0, 0, null);
                canvas1.drawBitmap(mask, 0, 0, paint1);
                // Clearing the mode makes the frame draw with the default source-over mode, on top
                // of the masked photo.
                paint1.setXfermode(null);
                canvas1.drawBitmap(scaledFrame, 0, 0, paint1);
                paint1.setStyle(Paint.Style.STROKE);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return finalBitmap;

    }
    /**
     * Renders the view at its current size. A zero width or height makes createBitmap throw, which
     * is caught, and the method then returns null.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b = null;
        try {
            b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            v.draw(c);
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();

        }
        return b;
    }
    @Override
    public void onBackPressed() {
        // While the editing panel is open, back closes it without adding a photo. From the card,
        // back clears the shared photo list and finishes.
        if (rellayoutMain.getVisibility() == View.VISIBLE) {
            rellayoutMain.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);

        } else {
            Constant.arrShapeCount.clear();
            finish();
        }
    }
    private void setLoadAds() {

        boolean isAdVisible = getResources().getBoolean(R.bool.isAdVisible);
    }

}
