/*
 * Builds a wedding card screen that fills styled text views with the couple's names and location
 * from saved preferences and lets the user place up to three framed photos on the card. A photo
 * goes from a gallery pick (request 1) to the crop library (result 203), is compressed and decoded
 * into the mask editor panel, and there a horizontal list picks its frame. Done then renders the
 * editor image, cuts it to that frame's mask and adds it to the card as a ShapeView. The chosen
 * frame index travels through the "prf_selected_frame_position" preference. The placed photos are
 * tracked in the static list Constant.arrShapeCount, which is cleared on create and whenever the
 * screen is left.
 */
package belratra.greetingcards.invitation.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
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
 * Storage permissions go through the parent's requestAppPermissions, and the outcome comes back to
 * onPermissionsGranted or onPermissionsDenied with the code that was passed.
 */
public class DefaultCardThreeActivity extends RuntimePermissionsActivity implements View.OnClickListener {

    ImageView imgBack, btnGallery, btnDone, btnSave, btnShare;
    RelativeLayout photo, rellayoutMain;
    RecyclerView maskShapeRecyclerView;
    NewTouchImageView imageViewMask;
    ImageView imageViewFrame;

    /**
     * Holds only the most recently added ShapeView; earlier ones stay reachable as children of
     * photo and through Constant.arrShapeCount.
     */
    ShapeView shapeView;

    /**
     * Resolves to the same card frame view as frameLayout; SaveMyImage captures it and also uses
     * its context for the confirm dialog.
     */
    View view;

    Dialog dialog;
    /**
     * Refreshed before each file write, so the default file name reflects the moment of saving.
     */
    long time;

    MaskFrameListAdapter adapter;
    FrameLayout frameLayout;

    int intGetPrefFramePosition;

    /**
     * URI of the last cropped image; the frame list only swaps the editor preview once this is
     * non-null.
     */
    Uri getMoreShapeImageUri;
    Bitmap getFirstImageLoadBitmap, getAddNewImageLoadBitmap;
    boolean isSelected = false;

    /**
     * countShapeID is incremented for each added photo and becomes its view id, so ids start at 1
     * and are not reused while this activity lives.
     */
    int currentSelectedMaskingPosition = 0, countShapeID = 0;
    SharedPreferences prefs;
    String name1, name2, date, notes,location;
    TextView textDate3, textName3, textPartner3, textWeds3, textLocationText3, textLocation3;
    Activity mContext;
    AdView adView;
    AdRequest adRequest;

    boolean isShapeAdded = false;
    /**
     * Receives the view id of the last clicked shape, not a frame index.
     */
    int prefShapePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The photo list holds this screen's photos, and a screen made anew (turned) has none.
        Constant.arrShapeCount.clear();
        // Window features must be requested before setContentView; requesting them afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_default_card_three);

        frameLayout = findViewById(R.id.myCardFrame);

        view = getWindow().getDecorView().getRootView().findViewById(R.id.myCardFrame);

        mContext = DefaultCardThreeActivity.this;
        adView = findViewById(R.id.adView);
        // An ad is requested only when a network is up, but the listener is attached either way,
        // and its callbacks only log.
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
        textDate3 = findViewById(R.id.textDate3);
        textName3 = findViewById(R.id.textName3);
        textLocation3 = findViewById(R.id.textLocation3);
        textLocationText3 = findViewById(R.id.textLocationText3);
        textWeds3 = findViewById(R.id.textWeds3);
        textPartner3 = findViewById(R.id.textPartener3);
        Typeface type = Typeface.createFromAsset(getAssets(), "BLKCHCRY.TTF");
        Typeface type1 = Typeface.createFromAsset(getAssets(), "Filxgirl.TTF");
        Typeface type2 = Typeface.createFromAsset(getAssets(), "FTLTLT.TTF");
        Typeface.createFromAsset(getAssets(), "Respective.ttf");

        // Values come from "MyPref"; when a key is absent the placeholders "a", "b" and "d" or an
        // empty string are used instead.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        name1 = prefs.getString("name1", "a");
        name2 = prefs.getString("name2", "b");
        date = prefs.getString("date", "d");
        notes = prefs.getString("notes","");
        location = prefs.getString("location","");

        // The date line is built from the static CreateCardAcivity.date3, prefixed with "On ",
        // rather than from the date preference.
        textDate3.setText("On " + CreateCardAcivity.date3);
        textName3.setText(name1);
        textWeds3.setText("&");
        textPartner3.setText(name2);
        textLocationText3.setText(location);
        textDate3.setTypeface(type);
        textName3.setTypeface(type1);
        textWeds3.setTypeface(type1);
        textPartner3.setTypeface(type1);
        textLocation3.setTypeface(type2);
        textLocationText3.setTypeface(type2);

        // Clearing the shared photo list before finishing lets the next card start with room for
        // three photos.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constant.arrShapeCount.clear();
                finish();
            }
        });

    }

    /**
     * getActiveNetworkInfo gives null when no network is active, so that case counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Only the confirm button of the dialog saves; it captures the card's drawing cache and writes
     * it through bitmapConvertToFile, and the toast reports failure whenever that returns null.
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
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                File saved = null;
                try {
                    // "full" matches none of the named types, so the file gets the quoted
                    // timestamp name; for example, a time of 12345 gives '12345'.jpg.
                    saved = bitmapConvertToFile(view.getDrawingCache(), "full");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                view.destroyDrawingCache();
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
     * Draws the card view into a new bitmap of the view's current size, stores it in MediaStore
     * and hands the resulting content URI to a share chooser. A view not yet laid out has zero
     * size, and createBitmap throws on that.
     */
    public void shareImage() {

        View v1 = findViewById(R.id.myCardFrame);
        Bitmap bitmap = Bitmap.createBitmap(v1.getWidth(), v1.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v1.draw(canvas);

        ContentResolver cr = this.getContentResolver();
        String path = MediaStore.Images.Media.insertImage(cr, bitmap, "title", null);
        // insertImage returns null when the insert fails, and in that case nothing is shared.
        if (path == null) {
            Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
            return;
        }
        Uri uri = Uri.parse(path);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        startActivity(shareIntent);
    }

    /**
     * Writes bitmap as a JPEG at quality 100 into the public folder
     * MainWeddingCardActivity.DIRNAME, then asks the media scanner to index it. type "edit" writes
     * nothing and returns null.
     */
    public File bitmapConvertToFile(Bitmap bitmap, String type) throws Throwable {

        // Each call takes a new time, so timestamped names differ between saves made at least a
        // millisecond apart.
        time = System.currentTimeMillis();
        File imageFile = null;

        if (type.equals("edit")) {

        } else {
            FileOutputStream out = null;
            File dir = new File(Environment.getExternalStoragePublicDirectory(
                    MainWeddingCardActivity.DIRNAME), "");
            try {
                if (!dir.exists()) {
                    dir.mkdir();

                }
                // "blur" and "profile" reuse fixed names and overwrite the previous file, while
                // "share" and any other type get a timestamped name and so a new file.
                if (type.equals("blur")) {

                    imageFile = new File(dir, "IMG2.jpg");
                } else if (type.equals("profile")) {

                    imageFile = new File(dir, "profile.jpg");
                } else if (type.equals("share")) {

                    imageFile = new File(dir, "" + time + "share" + ".jpg");
                } else {

                    Log.d("datetume : ", time + "");
                    imageFile = new File(dir, "'" + time + "'" + ".jpg");
                }

                out = new FileOutputStream(imageFile);

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                // The scan runs asynchronously, so the file can show up in galleries only after
                // this method has returned.
                MediaScannerConnection.scanFile(this, new String[]{imageFile.getAbsolutePath()}, null,
                        new MediaScannerConnection.MediaScannerConnectionClient() {
                            @Override
                            public void onMediaScannerConnected() {
                            }

                            @Override
                            public void onScanCompleted(String path, final Uri uri) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from opening the stream or compressing turns the result into null,
                // which callers treat as failure.
                imageFile = null;

            } finally {
                // The stream is flushed and closed on both the success and the failure path;
                // errors during close are swallowed.
                try {
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                } catch (Exception e) {
                }
            }

        }
        return imageFile;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home opens ListCardActivity without a transition and still lets the superclass handle
        // the item.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(getApplicationContext(), ListCardActivity.class));
            overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Done:
                // Done captures imageViewMask at its on-screen size, masks it with the saved frame
                // index, and switches from the editor back to the card.
                Constant.bitmapImage = loadBitmapFromView(imageViewMask);
                addNewShape(Constant.bitmapImage);
                frameLayout.setVisibility(View.VISIBLE);
                rellayoutMain.setVisibility(View.GONE);
                break;
            case R.id.btn_Gallery:
                isSelected = false;
                currentSelectedMaskingPosition = 0;
                // New photos are refused once the list holds three; the selection state is reset
                // first either way.
                if (Constant.arrShapeCount.size() == 3) {
                    Toaster.make(getApplicationContext(), "Sorry, you can't add more than 3 photos");
                } else {
                    startGalleryCheck();
                }
                break;

            case R.id.photo:
                // Tapping the card background, Save and Share all call disableall on every placed
                // shape first; Save and Share do this before the card is captured.
                disableall();
                break;
            case R.id.pinButtonSave:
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
        // 200 is the code that startGalleryCheck passes, so the gallery opens only after both
        // storage permissions are granted.
        if (requestCode == 200) {
            startGallery();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    /**
     * Lists the frame icons it is given, with arrMask as the source of each thumbnail. A tap
     * stores that index as the chosen frame, and if a photo has been cropped it also shows the
     * same index from Constant.arrFrameHome behind the editor photo, so arrFrameHome must be at
     * least as long as the icon array.
     */
    public class MaskFrameListAdapter extends RecyclerView.Adapter<MaskFrameListAdapter.MyViewHolder> {

        private Integer[] arrMask;
        Context mContext;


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
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Reads the holder's current adapter position at tap time, because the bound position
            // can be stale after the list changes.
            holder.mask_thumbnail.setImageResource(arrMask[position]);
            holder.mask_thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getMoreShapeImageUri == null) {
                    } else {
                        Toast.makeText(mContext, "" + holder.getAdapterPosition(), Toast.LENGTH_SHORT).show();
                        imageViewFrame.setBackgroundResource(Constant.arrFrameHome[holder.getAdapterPosition()]);
                        imageViewMask.setImageBitmap(getAddNewImageLoadBitmap);
                    }
                    // The index is stored even before any crop; onActivityResult and addNewShape
                    // later read it back with a default of 0.
                    PrefUtils.setIntPref(getApplicationContext(), "prf_selected_frame_position", holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return arrMask.length;
        }
    }

    private void startGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            // Request code 1 is the one onActivityResult matches for a picked image.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.make(getApplicationContext(), R.string.error_went_wrong);
        }
    }

    @Override
    public void startGalleryCheck() {
        this.requestAppPermissions(new
                String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 200
        );
    }

    /**
     * The crop library starts its own activity with guidelines and multi-touch enabled; the result
     * arrives in onActivityResult under 203, the code checked there.
     */
    public void sendImageUri(Uri fileuri) {
        CropImage.activity(fileuri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The editor panel is shown right away, before cropping finishes; a null intent makes
        // getData throw, and that is caught here.
        if (requestCode == 1 && resultCode == RESULT_OK) {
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
            if (resultCode == RESULT_OK) {
                try {
                    // The cropped file is compressed to a new path, and that path is decoded into
                    // two separate bitmaps.
                    getMoreShapeImageUri = result.getUri();
                    String compressedPath = BitmapImageCompression.compressImage(getApplicationContext(),
                            getMoreShapeImageUri.getPath());

                    /**
                     * this bitmap is for mask frame image
                     * */
                    getAddNewImageLoadBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(Uri.parse(compressedPath));
                    getFirstImageLoadBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(Uri.parse(compressedPath));

                    // The editor's frame background follows the saved index, so it keeps the frame
                    // chosen for the previous photo.
                    intGetPrefFramePosition = PrefUtils.getIntPref(getApplicationContext(), "prf_selected_frame_position", 0);

                    imageViewFrame.setBackgroundResource(Constant.arrFrameHome[intGetPrefFramePosition]);


                    imageViewMask.setImageBitmap(getAddNewImageLoadBitmap);
                    // A new adapter and layout manager are created on every successful crop, which
                    // replaces the previous list.
                    adapter = new MaskFrameListAdapter(DefaultCardThreeActivity.this, Constant.arrFrameIcon);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(DefaultCardThreeActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    maskShapeRecyclerView.setLayoutManager(layoutManager);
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
     * Masks bmp with the saved frame index, wraps the result in a ShapeView on the card and
     * records the ShapeView's id, original bitmap, masked bitmap and frame index in the shared
     * list. For example, the first Done gives id 1 and the second gives id 2.
     */
    private void addNewShape(Bitmap bmp) {

        int shapePosition = PrefUtils.getIntPref(getApplicationContext(), "prf_selected_frame_position", 0);
        Toast.makeText(this, "shape call" + shapePosition, Toast.LENGTH_SHORT).show();
        try {
            Bitmap newBmpForMASK = SHAPE_FRAME_MASKING_PROCESSING(shapePosition, bmp);
            shapeView = new ShapeView(getApplicationContext(), newBmpForMASK);
            photo.addView(shapeView);

            countShapeID++;
            shapeView.setId(countShapeID);

            ShapeGetSet shapeGetSet = new ShapeGetSet();
            shapeGetSet.setImage(shapeView.getImageView());
            shapeGetSet.setImageID(countShapeID);
            shapeGetSet.setOriginalBitmap(bmp);
            shapeGetSet.setMaskBitmap(newBmpForMASK);
            shapeGetSet.setMaskingShapePosition(shapePosition);
            Constant.arrShapeCount.add(shapeGetSet);
            isShapeAdded = true;

            // A click looks up the entry whose id equals the clicked view's id and records that id
            // and its frame index; because ids are unique, at most one entry matches.
            shapeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isSelected = true;
                    for (int i = 0; i < Constant.arrShapeCount.size(); i++) {
                        if (Constant.arrShapeCount.get(i).getImageID() == view.getId()) {
                            setPrefShapePosition(view.getId());
                            ShapeGetSet shapeGetSet = Constant.arrShapeCount.get(i);
                            currentSelectedMaskingPosition = shapeGetSet.getMaskingShapePosition();
                        }
                    }
                }
            });
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Only ShapeView children of photo are touched; any other child is skipped.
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
     * Builds one masked photo for frame index position. The photo is cut to the mask's shape, then
     * the frame is laid on top, all at the photo's own size. position must be a valid index in both
     * Constant.arrFrame and Constant.arrFrameMask. Returns null when originalBitmap is null or an
     * OutOfMemoryError is hit.
     */
    public Bitmap SHAPE_FRAME_MASKING_PROCESSING(int position, Bitmap originalBitmap) {
        // Both resources are decoded before the null check, so they are loaded even when there is
        // no photo to mask.
        Bitmap frame = BitmapFactory.decodeResource(this.getResources(),
                Constant.arrFrame[position]);
        Bitmap frameMask = BitmapFactory.decodeResource(this.getResources(),
                Constant.arrFrameMask[position]);

        Bitmap resultBitmap = null;
        try {
            if (originalBitmap != null) {
                int width = originalBitmap.getWidth();
                int height = originalBitmap.getHeight();
                resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // Mask and frame are stretched to the photo's size; for example, an 800×600 photo
                // gets an 800×600 mask and an 800×600 frame.
                Bitmap scaledMask = Bitmap.createScaledBitmap(frameMask, width, height, true);
                Bitmap scaledFrame = Bitmap.createScaledBitmap(frame, width, height, true);
                Canvas mCanvas = new Canvas(resultBitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_IN keeps the photo's pixels only where the mask is opaque and scales their
                // alpha by the mask's alpha.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                mCanvas.drawBitmap(originalBitmap, 0, 0, null);
                mCanvas.drawBitmap(scaledMask, 0, 0, paint);
                // Clearing the transfer mode draws the frame with normal source-over blending on
                // top of the cut photo.
                paint.setXfermode(null);
                mCanvas.drawBitmap(scaledFrame, 0, 0, paint);
                paint.setStyle(Paint.Style.STROKE);

            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return resultBitmap;
    }

    /**
     * Returns null when the view has zero width or height, because createBitmap then throws and
     * the exception is caught, and also when memory runs out.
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

        // Back from the editor returns to the card without adding the photo; back from the card
        // clears the shared list and closes the screen.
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
