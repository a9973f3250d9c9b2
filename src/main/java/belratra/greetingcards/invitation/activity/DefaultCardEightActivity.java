/*
 * Runs a wedding-invitation card screen. It fills the card's text from saved preferences and fonts
 * in assets, and lets the user place up to three framed photos on the card. A photo goes through a
 * fixed chain: Gallery asks for storage permission (code 200), the picker returns under code 1,
 * the crop screen returns under code 203, the user picks a frame in the editor, and Done masks the
 * preview and adds it to the card as a ShapeView. Placed photos are tracked in the static
 * Constant.arrShapeCount list, and the chosen frame index is shared through a preference. Save
 * writes the card to a JPEG in public storage, and Share inserts it into MediaStore and sends it.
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

public class DefaultCardEightActivity extends RuntimePermissionsActivity implements View.OnClickListener {

    /**
     * Decoded bitmap from the latest crop. It is shown in the mask preview and shown again when a
     * frame thumbnail is tapped.
     */
    Bitmap getAddNewImageLoadBitmap;
    /**
     * Uri of the latest crop result. Once it is non-null, thumbnail taps also repaint the preview
     * instead of only storing the frame index.
     */
    Uri getMoreShapeImageUri;

    /**
     * isSelected becomes true when a placed photo is tapped and false when Gallery is tapped.
     * isShapeAdded becomes true after the first photo is placed.
     */
    boolean isSelected, isShapeAdded = false;
    /**
     * Frame index of the placed photo tapped last. A Gallery tap resets it to 0.
     */
    int currentSelectedMaskingPosition = 0;
    /**
     * Incremented before each use, so the first placed photo gets view id 1, the second 2 and the
     * third 3.
     */
    int countShapeID = 0;
    int intGetPrefFramePosition;
    ImageView imgBack, btnGallery, btnDone, btnSave, btnShare;
    NewTouchImageView imageViewMask;
    RelativeLayout photo, rellayoutMain;
    RecyclerView maskShapeRecyclerView;
    MaskFrameListAdapter adapter;
    ImageView imageViewFrame;
    /**
     * The same myCardFrame view as frameLayout, found through the decor view. SaveMyImage captures
     * it through its drawing cache.
     */
    View view;
    Bitmap getFirstImageLoadBitmap;
    ShapeView shapeView;
    /**
     * Written in the save click and again inside bitmapConvertToFile. The second value is the one
     * that names the file.
     */
    long time;
    Dialog dialog;
    AdView adView;
    String location, notes, name1, name2;
    Activity mContext;
    SharedPreferences prefs;
    AdRequest adRequest;
    TextView text8_1, text8_2, text8_3, text8_4, text8_5, text8_6, text8_name1, text8_name2;
    /**
     * Holds the view id of the placed photo tapped last, not a frame index.
     */
    int prefShapePosition = 0;
    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The photo list holds this screen's photos, and a screen made anew (turned) has none.
        Constant.arrShapeCount.clear();
        // FULL SCREEN

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The no-title feature must be requested before the content view is set, because the
        // window rejects feature requests after that.
        setContentView(R.layout.activity_default_card_eight);
        frameLayout = findViewById(R.id.myCardFrame);
        view = getWindow().getDecorView().getRootView().findViewById(R.id.myCardFrame);

        mContext = this;


        adView = findViewById(R.id.adView);

        // An ad is requested only when a network is active. Offline, the banner stays empty, but
        // the listener below is still attached.
        if (isOnline()) {
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        }

        // The listener only logs load success and failure; the other callbacks are empty.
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
        // These five views are handled by the onClick switch below. The back icon gets its own
        // listener.
        btnDone.setOnClickListener(this);
        photo.setOnClickListener(this);
        btnGallery.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        
        text8_1 = findViewById(R.id.text8_1);
        text8_2 = findViewById(R.id.text8_2);
        text8_3 = findViewById(R.id.text8_3);
        text8_4 = findViewById(R.id.text8_4);
        text8_5 = findViewById(R.id.text8_5);
        text8_6 = findViewById(R.id.text8_6);
        text8_name1 = findViewById(R.id.text8_name1);
        text8_name2 = findViewById(R.id.text8_name2);


        // tf is used for the two names and tf2 for the six other text lines. The font4_0 face is
        // created but not kept.
        Typeface tf = Typeface.createFromAsset(getAssets(), "BaroqueScript.ttf");
        Typeface.createFromAsset(getAssets(), "font4_0.TTF");
        Typeface tf2 = Typeface.createFromAsset(getAssets(), "MTCORSVA.TTF");


        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        // Names default to "a" and "b" when their keys are missing. Notes and location default to
        // empty, which leaves those lines blank.
        name1 = prefs.getString("name1", "a");
        name2 = prefs.getString("name2", "b");
        notes = prefs.getString("notes", "");
        location = prefs.getString("location", "");
        
        text8_1.setText("wedding Invitation");
        text8_2.setText("We would be delighted with your attendance at the wedding of");
        text8_3.setText("With");
        // The date comes from a static field of CreateCardAcivity and is read once here, so later
        // changes there don't update this screen.
        text8_4.setText("On "+CreateCardAcivity.date3);
        text8_5.setText(location);
        text8_6.setText(notes);

        text8_name1.setText(name1);
        text8_name2.setText(name2);


        text8_1.setTypeface(tf2);
        text8_2.setTypeface(tf2);
        text8_3.setTypeface(tf2);
        text8_4.setTypeface(tf2);
        text8_5.setTypeface(tf2);
        text8_6.setTypeface(tf2);

        text8_name1.setTypeface(tf);
        text8_name2.setTypeface(tf);


        // Does the same as the finishing branch of onBackPressed, so the next card screen starts
        // with an empty shared photo list.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.arrShapeCount.clear();
                DefaultCardEightActivity.this.finish();
            }
        });


    }

    /**
     * Returns false when there is no active network (getActiveNetworkInfo gives null), and true
     * while one is connected or still connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Shows a yes/no dialog. Only the yes button captures and writes the card; no just closes the
     * dialog.
     */
    public void SaveMyImage() {
        dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_saveimage);
        ImageView btnExitFalse = dialog.findViewById(R.id.btnExitFalse);
        ImageView btnExitTrue = dialog.findViewById(R.id.btnExitTrue);
        btnExitTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                time = System.currentTimeMillis();
                // The cache is built right before reading and destroyed after, so each save
                // captures the card as it looks at that moment.
                DefaultCardEightActivity.this.view.setDrawingCacheEnabled(true);
                DefaultCardEightActivity.this.view.buildDrawingCache();
                File saved = null;
                try {
                    // "full" matches none of the named types in bitmapConvertToFile, so the file
                    // is named from the timestamp; for example, time 1234 gives '1234'.jpg.
                    saved = bitmapConvertToFile(DefaultCardEightActivity.this.view.getDrawingCache(), "full");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                DefaultCardEightActivity.this.view.destroyDrawingCache();
                // The toast depends only on whether a File came back. Any exception thrown from
                // the save has already been caught above.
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
     * Draws the card into a new ARGB bitmap the size of the view, adds it to the shared image
     * store and sends its content uri to another app.
     */
    public void shareImage() {
        View v1 = findViewById(R.id.myCardFrame);
        Bitmap b = Bitmap.createBitmap(v1.getWidth(), v1.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v1.draw(c);

        // insertImage returns the uri string of the new entry, or null when the insert fails; null
        // ends with an error toast.
        String s = MediaStore.Images.Media.insertImage(getContentResolver(), b, "title", null );
        if (s == null) {
            Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
            return;
        }
        Uri uri = Uri.parse(s);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        startActivity(intent);
    }

    /**
     * The type picks the file name: "blur" gives IMG2.jpg and "profile" gives profile.jpg, both
     * overwritten each time. "share" gives <time>share.jpg, and any other type gives '<time>'.jpg.
     * "edit" returns null without writing anything.
     */
    public File bitmapConvertToFile(Bitmap bitmap, String type)
            throws Throwable {
        File file = null;
        FileOutputStream fOut = null;
        time = System.currentTimeMillis();
        try {
            if (type.equals("edit")) {
                return null;
            }
            // The folder named by MainWeddingCardActivity.DIRNAME sits under public external
            // storage. mkdir creates only that last level.
            File dir = new File(
                    Environment
                            .getExternalStoragePublicDirectory(MainWeddingCardActivity.DIRNAME),
                    "");
            if (!dir.exists())
                dir.mkdir();

            if (type.equals("blur"))
                file = new File(dir, "IMG2.jpg");
            else if (type.equals("profile"))
                file = new File(dir, "profile.jpg");
            else if (type.equals("share"))
                file = new File(dir, time + "share.jpg");
            else {
                Log.d("datetume : ", "" + time);
                file = new File(dir, "'" + time + "'.jpg");
            }

            fOut = new FileOutputStream(file);
            // JPEG at quality 100. JPEG keeps no alpha, so any transparent pixels are flattened.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            // Scanning registers the new file so gallery apps list it. Both callbacks do nothing.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.MediaScannerConnectionClient() {
                        @Override
                        public void onMediaScannerConnected() {
                        }

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            DefaultCardEightActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    });

        } catch (Exception e) {
            // Any exception while writing leaves file as null, and the caller reports that as a
            // failed save.
            e.printStackTrace();
            file = null;
        } finally {
            // Flush and close always run. Errors here are ignored, so they don't replace the
            // result.
            try {
                fOut.flush();
                fOut.close();
            } catch (Exception e) {

            }

        }
        return file;
    }


    /**
     * The home option opens ListCardActivity with no transition animation, then still hands the
     * item to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(getApplicationContext(), ListCardActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Done: {
                // Done snapshots the mask preview as it is shown, masks the snapshot with the
                // saved frame and adds it to the card. It then swaps the editor layout out for the
                // card.
                Constant.bitmapImage = loadBitmapFromView(imageViewMask);
                addNewShape(Constant.bitmapImage);
                frameLayout.setVisibility(View.VISIBLE);
                rellayoutMain.setVisibility(View.GONE);
                break;
            }
            case R.id.photo: {
                // Tapping the card background runs disableAll on every placed photo.
                disableall();
                break;
            }
            case R.id.btn_Gallery: {
                isSelected = false;
                currentSelectedMaskingPosition = 0;

                // The limit is counted from the shared list, so three placed photos block a
                // fourth. Below three, the permission request leads to the picker.
                if (Constant.arrShapeCount.size() == 3) {
                    Toaster.make(getApplicationContext(), "Sorry, you can't add more than 3 photos");
                } else {
                    startGalleryCheck();
                }
                break;
            }

            case R.id.pinButtonSave: {
                // Save and Share first run disableall on the placed photos, so the card is
                // captured with them in that state.
                disableall();
                SaveMyImage();
                break;
            }
            case R.id.pinButtonShare: {
                disableall();
                shareImage();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // 200 is the code startGalleryCheck uses. A denial reaches onPermissionsDenied, which does
        // nothing.
        if (requestCode == 200) {
            startGallery();
        }
    }

    private void startGallery() {
        try {
            // The picker's result comes back to onActivityResult under request code 1.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");  // intent type to filter application based on your requirement
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.make(getApplicationContext(), R.string.error_went_wrong);
        }
    }

    @Override
    public void startGalleryCheck() {
        // Both storage permissions are asked for together under code 200. Once they are granted,
        // the superclass callback leads to startGallery.
        requestAppPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
    }

    public void sendImageUri(Uri imageUri) {
        // Opens the crop screen with guidelines and multi-touch. Its result is handled in
        // onActivityResult under code 203.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a pick, the crop screen is started and the editor layout is shown behind it, so
        // the user lands in the editor when cropping ends.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                Uri selectedImage = data.getData();
                sendImageUri(selectedImage);

                 frameLayout.setVisibility(View.GONE);
                rellayoutMain.setVisibility(View.VISIBLE);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 203) {
            // This block handles the crop screen's result. A result code of 204 shows an error;
            // any non-OK code returns to the card.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    getMoreShapeImageUri = result.getUri();
                    // The cropped file is compressed first, and the compressed path is decoded
                    // twice into two separate bitmaps. Only getAddNewImageLoadBitmap is shown.
                    String imagePath = BitmapImageCompression.compressImage(getApplicationContext(), getMoreShapeImageUri.getPath());
                    getAddNewImageLoadBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(Uri.parse(imagePath));
                    getFirstImageLoadBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(Uri.parse(imagePath));

                    // The frame preview starts from the saved frame index, or 0 when none has been
                    // stored.
                    intGetPrefFramePosition = PrefUtils.getIntPref(getApplicationContext(), "prf_selected_frame_position", 0);
                    imageViewFrame.setBackgroundResource(Constant.arrFrameHome[intGetPrefFramePosition]);
                    imageViewMask.setImageBitmap(getAddNewImageLoadBitmap);

                    // The frame list is rebuilt after each successful crop and scrolls
                    // horizontally.
                    adapter = new MaskFrameListAdapter(DefaultCardEightActivity.this, Constant.arrFrameIcon);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(DefaultCardEightActivity.this, LinearLayoutManager.HORIZONTAL, false);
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

    /**
     * Shows one thumbnail per entry of the given array. The tapped position indexes
     * Constant.arrFrameHome and is stored in the preference that addNewShape reads later.
     */
    public class MaskFrameListAdapter extends RecyclerView.Adapter<MaskFrameListAdapter.MyViewHolder> {


        Context mContext;
        private Integer arrMask[];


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
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            // The same position indexes arrMask here and arrFrameHome on tap, so arrFrameHome
            // needs at least as many entries as the icon array.
            holder.mask_thumbnail.setImageResource(arrMask[position]);
            holder.mask_thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview is repainted only after a crop has produced an image. The frame
                    // index is stored either way.
                    if (getMoreShapeImageUri != null) {
                        // The toast shows the tapped position number.
                        Toast.makeText(mContext, "" + holder.getAdapterPosition(), Toast.LENGTH_SHORT).show();
                        imageViewFrame.setBackgroundResource(Constant.arrFrameHome[holder.getAdapterPosition()]);
                        imageViewMask.setImageBitmap(getAddNewImageLoadBitmap);
                    }
                    // getAdapterPosition is read when the tap happens, not when the row is bound,
                    // so it reflects the row's current position.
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
     * Reads the saved frame index, masks the bitmap with that frame, wraps the result in a
     * ShapeView added to the card's photo layout, and records it in the shared list. Exceptions
     * are caught and logged, so a failed step adds nothing further.
     */
    private void addNewShape(Bitmap loadBitmap) {
        int shapePosition = PrefUtils.getIntPref(getApplicationContext(), "prf_selected_frame_position", 0);
        Toast.makeText(this, "shape call" + shapePosition, Toast.LENGTH_SHORT).show();
        try {
            Bitmap maskImage = SHAPE_FRAME_MASKING_PROCESSING(shapePosition, loadBitmap);
            shapeView = new ShapeView(getApplicationContext(), maskImage);
            photo.addView(shapeView);
            countShapeID++;
            // The id is set after the increment, so it matches the record's image id and the
            // lookup in the click handler below.
            shapeView.setId(countShapeID);

            // Each record keeps the unmasked snapshot, the masked result and the frame index used,
            // together with the placed image view.
            ShapeGetSet getSet = new ShapeGetSet();
            getSet.setImage(shapeView.getImageView());
            getSet.setImageID(countShapeID);
            getSet.setOriginalBitmap(loadBitmap);
            getSet.setMaskBitmap(maskImage);
            getSet.setMaskingShapePosition(shapePosition);
            Constant.arrShapeCount.add(getSet);
            isShapeAdded = true;

            shapeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSelected = true;

                    // The match is made on the view id. Ids come from countShapeID, which
                    // restarts at 0 for each activity instance, while the list is static. Clearing
                    // the list on exit keeps old entries from matching new ids.
                    for (int i = 0; i < Constant.arrShapeCount.size(); i++) {
                        if (Constant.arrShapeCount.get(i).getImageID() == v.getId()) {

                            // Stores the tapped view's id and remembers that record's frame index
                            // in currentSelectedMaskingPosition.
                            setPrefShapePosition(v.getId());

                            ShapeGetSet getSet = Constant.arrShapeCount.get(i);
                            currentSelectedMaskingPosition = getSet.getMaskingShapePosition();


                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks only at direct children of the photo layout, and only ShapeView children are switched
     * off.
     */
    public void disableall() {
        for (int i = 0; i < photo.getChildCount(); i++) {
            View myImageView = photo.getChildAt(i);
            if (myImageView instanceof ShapeView) {
                ((ShapeView) myImageView).disableAll();
            }
        }
    }

    /**
     * Stores a placed photo's view id.
     */
    public void setPrefShapePosition(int id) {
        prefShapePosition = id;
    }

    /**
     * Decodes the frame and mask images at the given index and scales both to the source size. It
     * draws the source, cuts it with the mask, then draws the frame over it. For example, a
     * 600x800 source scales the mask and frame to 600x800 and gives a 600x800 result. A null
     * source returns null.
     */
    public Bitmap SHAPE_FRAME_MASKING_PROCESSING(int position, Bitmap originalImage) {
        Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(), Constant.arrFrame[position]);
        Bitmap maskBitmap = BitmapFactory.decodeResource(getResources(), Constant.arrFrameMask[position]);

        Bitmap maskedBitmap = null;


        try {
            if (originalImage != null) {
                int srcImageWidth = originalImage.getWidth();
                int srcImageHeight = originalImage.getHeight();

                //Image Masking Code .....
                maskedBitmap = Bitmap.createBitmap(srcImageWidth, srcImageHeight, Bitmap.Config.ARGB_8888);

                Bitmap resizeMaskImage = Bitmap.createScaledBitmap(maskBitmap, srcImageWidth, srcImageHeight, true);
                Bitmap resizeFrameImage = Bitmap.createScaledBitmap(frameBitmap, srcImageWidth, srcImageHeight, true);


                Canvas canvas = new Canvas(maskedBitmap);

                // Create a paint object
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_IN keeps the pixels already drawn only where the mask is opaque, scaled by
                // the mask's alpha, so transparent mask areas become transparent.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));


                canvas.drawBitmap(originalImage, 0, 0, null);
                canvas.drawBitmap(resizeMaskImage, 0, 0, paint);

                // With the transfer mode cleared, the frame is drawn with normal source-over
                // blending on top of the cut photo.
                paint.setXfermode(null);
                canvas.drawBitmap(resizeFrameImage, 0, 0, paint);


                paint.setStyle(Paint.Style.STROKE);
            }
        } catch (OutOfMemoryError error) {
            // If memory runs out while creating the result, null is returned. If it runs out
            // later, the bitmap is returned drawn only up to that point.
            error.printStackTrace();
        }
        return maskedBitmap;
    }

    /**
     * Draws the view at its current size into a new bitmap. A zero width or height makes
     * createBitmap throw, which is caught here, and the method returns null.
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


    @Override
    public void onBackPressed() {

        // While the editor is showing, Back returns to the card. Otherwise it clears the shared
        // photo list and closes the screen.
        if (rellayoutMain.getVisibility() == View.VISIBLE) {
            rellayoutMain.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);

        } else {
            Constant.arrShapeCount.clear();
            DefaultCardEightActivity.this.finish();
        }

    }

    /**
     * Nothing happens on denial, so a Gallery tap then has no further effect.
     */
    @Override
    public void onPermissionsDenied(int requestCode) {

    }


}
