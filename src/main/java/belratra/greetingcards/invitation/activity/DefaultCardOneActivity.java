/*
 * Shows a wedding card built from names and a location in the "MyPref" preferences, and lets the
 * user place up to three framed photos on it before saving the card as a JPEG or sharing it. Two
 * panels take turns on screen: the card (frameLayout) and a photo editor (rellayoutMain). A photo
 * goes through a permission request, then the gallery picker, then the crop screen, then a frame
 * chosen from a horizontal list, and finally Done, which masks it and adds it to the card as a
 * ShapeView. Added photos are recorded in the static Constant.arrShapeCount list. The chosen frame
 * index is shared through the "prf_selected_frame_position" preference.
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
 * Request code 200 links startGalleryCheck to onPermissionsGranted. Request code 1 links
 * startGallery to the gallery branch of onActivityResult.
 */
public class DefaultCardOneActivity extends RuntimePermissionsActivity implements View.OnClickListener {

    ImageView imgBack, btnGallery, btnDone, btnSave, btnShare;
    RelativeLayout rellayoutMain;
    NewTouchImageView imageViewMask;
    ImageView imageViewFrame;
    RecyclerView maskShapeRecyclerView;
    long time;
    AdView adView;
    AdRequest adRequest;
    /**
     * Filled from "MyPref" in onCreate. If a key is missing, the names show "a" and "b" and the
     * location shows an empty string.
     */
    String name1, name2, date, notes, location;
    TextView textYourName1, textWeds1, textPartnerName1, textDate1, textLocation1, textLocationText1;
    FrameLayout frameLayout;
    View view;
    SharedPreferences prefs;
    RelativeLayout photo;
    Dialog dialog;
    Activity mContext;
    /**
     * Set only from a successful crop. While it is null, choosing a frame in the list just stores
     * the index and leaves the editor preview alone.
     */
    Uri getMoreShapeImageUri;
    /**
     * Both are decoded from the same compressed file. Only getAddNewImageLoadBitmap is shown in
     * the mask view, both on load and again after each frame change.
     */
    Bitmap getFirstImageLoadBitmap, getAddNewImageLoadBitmap;
    int intGetPrefFramePosition;
    MaskFrameListAdapter adapter;
    /**
     * The shape click listener sets this to true, and the Gallery button resets it to false.
     */
    boolean isSelected = false;
    int currentSelectedMaskingPosition = 0;
    /**
     * Only addNewShape changes this, adding one before use, so photo ids are 1, 2, 3, and so on.
     * Each id is both the ShapeView's view id and the ShapeGetSet id that the click listener
     * matches.
     */
    int countShapeID = 0;
    ShapeView shapeView;
    boolean isShapeAdded = false;
    /**
     * Holds the view id of the last clicked photo, not its index in Constant.arrShapeCount.
     */
    int prefShapePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The photo list holds this screen's photos, and a screen made anew (turned) has none.
        Constant.arrShapeCount.clear();
        // The title feature must be requested before setContentView. Android throws if a window
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_default_card_one);
        frameLayout = findViewById(R.id.myCardFrame);
        // Finds the same card view as frameLayout. SaveMyImage uses it for the dialog's context
        // and for the drawing cache that becomes the saved image.
        view = getWindow().getDecorView().getRootView().findViewById(R.id.myCardFrame);
        mContext = DefaultCardOneActivity.this;
        adView = findViewById(R.id.adView);
        // An ad is requested only when isOnline reports a connection. The listener is attached
        // either way and only logs load success or failure.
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

      maskShapeRecyclerView = findViewById(R.id.theme_recyclerview);

        btnDone = findViewById(R.id.btn_Done);
        btnDone.setOnClickListener(this);
        photo.setOnClickListener(this);
        btnGallery.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnShare.setOnClickListener(this);

        textYourName1 = findViewById(R.id.textYourName1);
        textWeds1 = findViewById(R.id.textWeds1);
        textPartnerName1 = findViewById(R.id.textPartnerName1);
        textDate1 = findViewById(R.id.textDate1);
        textLocation1 = findViewById(R.id.textLocation1);
        textLocationText1 = findViewById(R.id.textLocationText1);


        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "Apples Script Demo.ttf");
        Typeface myTypeface1 = Typeface.createFromAsset(getAssets(), "ARLRDBD.TTF");
        Typeface myTypeface2 = Typeface.createFromAsset(getAssets(), "BaroqueScript.ttf");
        Typeface myTypeface3 = Typeface.createFromAsset(getAssets(), "BASKVILL.TTF");

        // Preferences are read once here, so edits made elsewhere appear only when the screen is
        // created again.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        name1 = prefs.getString("name1", "a");
        name2 = prefs.getString("name2", "b");
        date = prefs.getString("date", "d");
        notes = prefs.getString("notes", "");
        location = prefs.getString("location","");

        textYourName1.setText(name1);
        textPartnerName1.setText(name2);
        textWeds1.setText("&");
        // The date text comes from the static CreateCardAcivity.date1, not from the "date"
        // preference read above.
        textDate1.setText(CreateCardAcivity.date1);
        textLocationText1.setText(location);

        textYourName1.setTypeface(myTypeface2);
        textPartnerName1.setTypeface(myTypeface2);
        textWeds1.setTypeface(myTypeface);
        textLocation1.setTypeface(myTypeface1);
        textLocationText1.setTypeface(myTypeface3);
        textDate1.setTypeface(myTypeface3);

        // Clears the shared photo list before closing, as onBackPressed does, so the next card
        // starts with no photos counted toward the limit of three.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constant.arrShapeCount.clear();
                finish();
            }
        });
    }

    /**
     * Returns false when there is no active network, because getActiveNetworkInfo then gives null.
     * A network that is still connecting counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Asks for confirmation in a borderless dialog. Only the apply button writes the file.
     */
    public void SaveMyImage() {
        dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_saveimage);
        ImageView btnCancel = dialog.findViewById(R.id.btnExitFalse);
        ImageView btn_Apply = dialog.findViewById(R.id.btnExitTrue);


        btn_Apply.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The drawing cache of the card view is passed with the type "full". That type
                // matches no named case, so the file gets a quoted timestamp name; for example, a
                // time of 12345 gives "'12345'.jpg".
                time=System.currentTimeMillis();

                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                File saved = null;
                try {
                    saved = DefaultCardOneActivity.this.bitmapConvertToFile(view.getDrawingCache(), "full");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Releases the cached bitmap after the write. The toast then reports success only
                // when bitmapConvertToFile returned a file.
                view.destroyDrawingCache();
                Toast.makeText(view.getContext(), saved != null ? "Your Image save Sucessfully" : getString(R.string.error_went_wrong), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Draws the card into a new ARGB_8888 bitmap of the view's current size. The view must already
     * be laid out, because createBitmap rejects a zero width or height.
     */
    public void shareImage() {
        View view = findViewById(R.id.myCardFrame);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // insertImage returns null when the image can't be stored. That case ends with an error
        // toast, and no send intent is started.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);
        if (path == null) {
            Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
            return;
        }
        Uri imageUri = Uri.parse(path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.setType("image/*");
        // Starts ACTION_SEND directly with the MediaStore content Uri as the stream, so the system
        // picks or asks for a receiving app.
        startActivity(intent);
    }


    /**
     * The type chooses the file name inside the public MainWeddingCardActivity.DIRNAME folder.
     * "blur" and "profile" overwrite a fixed name, "share" and any other type get a timestamped
     * name, and "edit" writes nothing and returns null. A failed write returns null.
     */
    public File bitmapConvertToFile(Bitmap bmp, String type) throws Throwable {

        // Updates the shared time field before naming, so "share" and default names use the moment
        // of this call.
        time=System.currentTimeMillis();
        File imageFile = null;
        FileOutputStream out = null;
        try {
            if (type.equals("edit")) {

            } else {
                File dir = new File(Environment.getExternalStoragePublicDirectory(MainWeddingCardActivity.DIRNAME), "");
                if (!dir.exists()) {
                    // mkdir creates only the last folder level. If it fails, the FileOutputStream
                    // below throws, and the catch turns the result into null.
                    dir.mkdir();
                }
                if (type.equals("blur")) {
                    imageFile = new File(dir, "IMG2.jpg");
                }
                else if (type.equals("profile")) {
                    imageFile = new File(dir, "profile.jpg");

                }  else if (type.equals("share")) {
                    // With a time of 12345, this name is "12345share.jpg". A new name each time
                    // means earlier shares are kept, not overwritten.
                    imageFile = new File(dir,  time+"share.jpg");

                } else {
                    Log.d("datetume : ",""+time);

                    imageFile = new File(dir,"'" + time + "'.jpg");

                }
                out = new FileOutputStream(imageFile);
                // Quality 100 is the highest JPEG setting, and the whole bitmap is encoded into
                // the stream opened above.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                // Asks the media scanner to index the new file so gallery apps can find it. Both
                // scanner callbacks do nothing.
                MediaScannerConnection.scanFile(DefaultCardOneActivity.this, new String[]{imageFile
                        .getAbsolutePath()}, null,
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
        } catch (Exception e) {
            e.printStackTrace();
            imageFile = null;
        } finally {
            // On the "edit" branch, out is still null, so flush throws and the empty catch absorbs
            // it. Close errors are swallowed the same way and don't change the returned file.
            try {
                out.flush();
                out.close();
            } catch (Exception e) {
            }
        }
        return imageFile;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button opens ListCardActivity with no transition animation and still passes the
        // item on to the superclass.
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

            case R.id.pinButtonSave:
                // Save and Share both call disableAll on every ShapeView in the photo layout
                // before building the dialog or the shared image.
                disableall();
                SaveMyImage();
                break;
            case R.id.pinButtonShare:
                disableall();
                shareImage();
                break;
            case R.id.btn_Done:
                // Renders only the mask view, meaning the cropped photo without the frame image,
                // at its on-screen size. addNewShape applies the frame and mask before the card
                // panel comes back.
                Constant.bitmapImage = loadBitmapFromView(imageViewMask);
                addNewShape(Constant.bitmapImage);
                frameLayout.setVisibility(View.VISIBLE);
                rellayoutMain.setVisibility(View.GONE);
                break;
            case R.id.photo:
                disableall();
                break;

            case R.id.btn_Gallery:
                Log.e("aaaaaaaaa", "galley");
                // Opening the gallery clears any photo selection. Once three photos are recorded,
                // a toast is shown and no permission request or picker follows.
                isSelected = false;
                currentSelectedMaskingPosition = 0;
                if (Constant.arrShapeCount.size() == 3) {
                    Toaster.make(getApplicationContext(), "Sorry, you can't add more than 3 photos");
                } else {
                    startGalleryCheck();
                }
                break;
        }
    }

    @Override
    public void onPermissionsGranted(final int requestCode) {
        // Only request code 200, the one sent by startGalleryCheck, opens the gallery. Denial does
        // nothing.
        if (requestCode == 200) {
            startGallery();
        }
    }

    private void startGallery() {
        try {
            Intent intentGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intentGallery.setType("image/*");
            // Result code 1 is handled in onActivityResult, which sends the chosen image on to the
            // crop screen.
            startActivityForResult(intentGallery, 1);
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.make(getApplicationContext(), R.string.error_went_wrong);
        }
    }

    @Override
    public void onPermissionsDenied(final int requestCode) {

    }

    @Override
    public void startGalleryCheck() {
        requestAppPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                200);
    }

    /**
     * Opens the crop screen with guidelines and multi-touch turned on. Its result returns to
     * onActivityResult under code 203, as noted there.
     */
    public void sendImageUri(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }

    @Override
    protected void onActivityResult(int request_code, int result_code, Intent intent) {
        if (request_code == 1 && result_code == RESULT_OK) {
            try {
                Uri selectedImage = intent.getData();
                sendImageUri(selectedImage);
                // The editor panel is shown as soon as the crop screen starts. If the crop does
                // not succeed, the 203 branch switches back to the card.
                frameLayout.setVisibility(View.GONE);
                rellayoutMain.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 203: result of the crop activity
        if (request_code == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(intent);
            if (result_code == RESULT_OK) {
                try {
                    getMoreShapeImageUri = result.getUri();
                    // The cropped file is compressed to a new path, and both bitmaps are decoded
                    // from that path, not from the crop Uri.
                    String path = BitmapImageCompression.compressImage(getApplicationContext(), getMoreShapeImageUri.getPath());
                    getAddNewImageLoadBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(Uri.parse(path));
                    getFirstImageLoadBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(Uri.parse(path));
                    intGetPrefFramePosition = PrefUtils.getIntPref(getApplicationContext(), "prf_selected_frame_position", 0);
                    // The editor opens with the frame last chosen in the list; index 0 is used if
                    // none is stored. That index selects from Constant.arrFrameHome.
                    imageViewFrame.setBackgroundResource(Constant.arrFrameHome[intGetPrefFramePosition]);
                    imageViewMask.setImageBitmap(getAddNewImageLoadBitmap);
                    // A new adapter is built after every successful crop, showing the icons from
                    // Constant.arrFrameIcon.
                    adapter = new MaskFrameListAdapter(this, Constant.arrFrameIcon);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                    maskShapeRecyclerView.setLayoutManager(layoutManager);
                    maskShapeRecyclerView.setAdapter(adapter);
                    maskShapeRecyclerView.setItemAnimator(new DefaultItemAnimator());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result_code == 204) {
                Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
            }
            if (result_code != RESULT_OK) {
                // A cancelled or failed crop goes back to the card, so Done can't add an empty photo.
                frameLayout.setVisibility(View.VISIBLE);
                rellayoutMain.setVisibility(View.GONE);
            }
        }
    }

    private void addNewShape(Bitmap originalBitmap) {
        // Uses the frame index stored by the most recent list click, read when Done is pressed,
        // not the index at crop time.
        int maskingPosition = PrefUtils.getIntPref(getApplicationContext(), "prf_selected_frame_position", 0);
        Toast.makeText(this, "shape call" + maskingPosition, Toast.LENGTH_SHORT).show();
        try {
            // The view is added to the photo layout before its id is set. The ShapeGetSet entry
            // keeps the original photo, the masked result and the frame index under the same id.
            Bitmap maskedBitmap = SHAPE_FRAME_MASKING_PROCESSING(maskingPosition, originalBitmap);
            shapeView = new ShapeView(getApplicationContext(), maskedBitmap);
            photo.addView(shapeView);
            countShapeID += 1;
            shapeView.setId(countShapeID);
            ShapeGetSet sgs = new ShapeGetSet();
            sgs.setImage(shapeView.getImageView());
            sgs.setImageID(countShapeID);
            sgs.setOriginalBitmap(originalBitmap);
            sgs.setMaskBitmap(maskedBitmap);
            sgs.setMaskingShapePosition(maskingPosition);
            Constant.arrShapeCount.add(sgs);
            isShapeAdded = true;
            shapeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    isSelected = true;
                    // Looks through all recorded photos for the one whose id equals the clicked
                    // view's id. It then stores that id and the entry's frame index as the current
                    // selection.
                    for (int i = 0; i < Constant.arrShapeCount.size(); i++) {
                        if (Constant.arrShapeCount.get(i).getImageID() == clickedView.getId()) {
                            setPrefShapePosition(clickedView.getId());
                            ShapeGetSet sgs = Constant.arrShapeCount.get(i);
                            currentSelectedMaskingPosition = sgs.getMaskingShapePosition();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disableall() {
        // Only ShapeView children are told to disable; any other children of the photo layout are
        // skipped.
        for (int i = 0; i < photo.getChildCount(); i++) {
            if (photo.getChildAt(i) instanceof ShapeView) {
                ((ShapeView) photo.getChildAt(i)).disableAll();
            }
        }
    }

    public void setPrefShapePosition(int countNo) {
        prefShapePosition = countNo;
    }

    /**
     * Returns null when originalBitmap is null. If memory runs out after the output bitmap exists,
     * the partly drawn output is still returned.
     */
    public Bitmap SHAPE_FRAME_MASKING_PROCESSING(int prefShapePositionLocal, Bitmap originalBitmap) {
        // The same index picks both the frame image and its mask, so Constant.arrFrame and
        // Constant.arrFrameMask are paired by position.
        Bitmap bitmapFrameFitToDrawMask = BitmapFactory.decodeResource(getResources(), Constant.arrFrame[prefShapePositionLocal]);
        Bitmap bitmapMask = BitmapFactory.decodeResource(getResources(), Constant.arrFrameMask[prefShapePositionLocal]);
        Bitmap output = null;
        if (originalBitmap != null) {
            try {
                int width = originalBitmap.getWidth();
                int height = originalBitmap.getHeight();
                output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // Mask and frame are stretched to the photo's size; for example, a 600x800 photo
                // gets a 600x800 mask and frame, so all three line up at 0,0.
                bitmapMask = Bitmap.createScaledBitmap(bitmapMask, width, height, true);
                bitmapFrameFitToDrawMask = Bitmap.createScaledBitmap(bitmapFrameFitToDrawMask, width, height, true);
                Canvas canvas = new Canvas(output);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // keep only the part of the photo covered by the mask, then draw the frame on top
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(originalBitmap, 0, 0, null);
                canvas.drawBitmap(bitmapMask, 0, 0, paint);
                paint.setXfermode(null);
                canvas.drawBitmap(bitmapFrameFitToDrawMask, 0, 0, paint);
                paint.setStyle(Paint.Style.STROKE);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return output;
    }

    /**
     * Draws the view at its current size into a new bitmap. A view with zero width or height makes
     * createBitmap throw, and the catch then returns null.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap bmp = null;
        try {
            bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            v.draw(c);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Lists the frame icons. A tap stores the chosen index for addNewShape and, once a cropped
     * photo exists, previews that frame in the editor.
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

        public MaskFrameListAdapter(Context context, Integer[] arrMaskResources) {
            mContext = context;
            arrMask = arrMaskResources;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_mask_frame_view, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The click listener reads getAdapterPosition, not the bound position, so it uses the
            // row's position at click time.
            holder.mask_thumbnail.setImageResource(arrMask[position]);
            holder.mask_thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getMoreShapeImageUri != null) {
                        Toast.makeText(mContext, "" + holder.getAdapterPosition(), Toast.LENGTH_SHORT).show();
                        // The same index selects from Constant.arrFrameHome here, so the icon
                        // array and the frame array must match in order and length.
                        imageViewFrame.setBackgroundResource(Constant.arrFrameHome[holder.getAdapterPosition()]);
                        imageViewMask.setImageBitmap(getAddNewImageLoadBitmap);
                    }
                    // Stored every time, even when no photo has been cropped yet. addNewShape
                    // reads this preference when Done is pressed.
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
        // Back closes the editor and shows the card again. Only from the card panel does it clear
        // the photo list and close the screen.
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

}
