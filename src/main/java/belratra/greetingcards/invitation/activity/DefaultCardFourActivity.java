/*
 * Builds the fourth wedding-card screen. It fills the card's text from saved preferences and from
 * static date and time fields of CreateCardAcivity. The user can pick up to three gallery photos;
 * each is cropped, masked with a chosen frame shape and placed on the card, and the card can then
 * be saved or shared as an image. Two panels take turns: the card (frameLayout) and the mask
 * editor (rellayoutMain). Picking a photo shows the editor, while Done, a failed crop or Back
 * shows the card again. The chosen frame index travels through the preference key
 * prf_selected_frame_position, and placed photos are kept in the shared Constant.arrShapeCount
 * list, which is cleared on create and on leaving.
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

/**
 * Every click on the layout's own buttons goes through onClick below. The permission callbacks
 * override RuntimePermissionsActivity, and granting request code 200 opens the gallery.
 */
public class DefaultCardFourActivity extends RuntimePermissionsActivity implements View.OnClickListener {

    RecyclerView maskShapeRecyclerView;
    MaskFrameListAdapter adapter;
    ImageView btnGallery, btnSave, btnShare, imgBack, btnDone;
    String name1, name2, date, notes, location;
    NewTouchImageView imageViewMask;
    FrameLayout frameLayout;
    ImageView imageViewFrame;
    RelativeLayout photo, rellayoutMain;
    ShapeView shapeView;
    /**
     * Both bitmaps are decoded from the same compressed crop result. getAddNewImageLoadBitmap is
     * shown in the mask editor and is shown again whenever a frame thumbnail is tapped.
     */
    Bitmap getFirstImageLoadBitmap, getAddNewImageLoadBitmap;
    /**
     * Set only after a successful crop. Until then, frame thumbnail taps store the tapped position
     * but do not redraw the editor.
     */
    Uri getMoreShapeImageUri;
    SharedPreferences prefs;
    long time;
    /**
     * Set when a placed shape is tapped and reset when the gallery button is pressed, together
     * with currentSelectedMaskingPosition.
     */
    boolean isSelected = false;
    int intGetPrefFramePosition;
    int currentSelectedMaskingPosition = 0;
    /**
     * Raised by one for each added shape and never reset in this class, so view ids stay unique
     * for the life of the activity even when arrShapeCount is cleared.
     */
    int countShapeID = 0;
    boolean isShapeAdded = false;
    View view;
    TextView textWedding, textName4, textWeds4, textPartner4, textDate4, textTime4, textLocation4;
    Dialog dialog;
    Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The photo list holds this screen's photos, and a screen made anew (turned) has none.
        Constant.arrShapeCount.clear();
        // requestWindowFeature must run before setContentView, otherwise Android throws when the
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_default_card_four);


        frameLayout = findViewById(R.id.myCardFrame);
        // Resolves the same card frame through the window's root view. SaveMyImage snapshots this
        // view, so the saved image holds only the card and not the ad or the buttons.
        view = getWindow().getDecorView().getRootView().findViewById(R.id.myCardFrame);
        mContext = DefaultCardFourActivity.this;
        adView = findViewById(R.id.adView);
        // An ad is requested only while a network is available, but the listener is attached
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

        //recyclerview
        maskShapeRecyclerView = findViewById(R.id.theme_recyclerview);
        btnDone = findViewById(R.id.btn_Done);
        btnDone.setOnClickListener(this);

        photo.setOnClickListener(this);
        btnGallery.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnShare.setOnClickListener(this);

        textWedding = findViewById(R.id.textWedding);
        textName4 = findViewById(R.id.textName4);
        textWeds4 = findViewById(R.id.textWeds4);
        textPartner4 = findViewById(R.id.textPartner4);
        textDate4 = findViewById(R.id.textDate4);
        textTime4 = findViewById(R.id.textTime4);
        textLocation4 = findViewById(R.id.textLocation4);


        Typeface.createFromAsset(getAssets(), "BaroqueScript.ttf");
        Typeface.createFromAsset(getAssets(), "BaroqueScript.ttf");

        // Names, date and location come from MyPref, and the one-letter defaults show when no
        // value was stored. The displayed date and time come instead from static fields of
        // CreateCardAcivity.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        name1 = prefs.getString("name1", "a");
        name2 = prefs.getString("name2", "b");
        date = prefs.getString("date", "d");
        notes = prefs.getString("notes", "");
        location =prefs.getString("location", "");

        textWedding.setText("Marriage is like a gift ... open it up and enjoy!");
        textName4.setText(name1);
        textWeds4.setText("&");
        textPartner4.setText(name2);
        textDate4.setText("You  Are  Invited  On  : " + CreateCardAcivity.date2);
        textTime4.setText("time  :  " + CreateCardAcivity.time2);
        textLocation4.setText(location);

        // Unlike onBackPressed, this icon always clears the shared photo list and closes the
        // screen, even while the mask editor is showing.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.arrShapeCount.clear();
                finish();
            }
        });
    }

    AdView adView;
    AdRequest adRequest;

    /**
     * Returns true while a network is connected or connecting. It returns false when there is no
     * active network at all, and then no ad is requested.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Asks for confirmation in an untitled dialog with a transparent background. Only the confirm
     * button captures and writes the card, so declining writes nothing.
     */
    public void SaveMyImage() {

        dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_saveimage);
        final ImageView btnExitFalse = dialog
                .findViewById(R.id.btnExitFalse);
        ImageView btnExitTrue = dialog
                .findViewById(R.id.btnExitTrue);

        btnExitTrue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                time = System.currentTimeMillis();
                // The drawing cache must be enabled and built before getDrawingCache returns the
                // card bitmap. Destroying it afterwards releases that bitmap.
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();

                File saved = null;
                try {
                    // The tag "full" matches none of the named cases in bitmapConvertToFile, so
                    // the file is named after the current milliseconds in single quotes; for
                    // example, time 12345 gives '12345'.jpg.
                    saved = bitmapConvertToFile(view.getDrawingCache(), "full");
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                view.destroyDrawingCache();
                // A null result, whether returned or left after a caught Throwable, shows the
                // generic error text instead of the success message.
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
     * Draws the card into a new ARGB bitmap of the card's size instead of using the drawing cache.
     * It then inserts that bitmap into the MediaStore image collection and sends the returned
     * content URI with ACTION_SEND.
     */
    public void shareImage() {
        View v1 = findViewById(R.id.myCardFrame);
        // The card must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap b = Bitmap.createBitmap(v1.getWidth(), v1.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v1.draw(c);

        String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), b, "title", null);
        // insertImage returns null when the insert fails; the user then sees the error toast and
        // nothing is shared.
        if (pathofBmp == null) {
            Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
            return;
        }
        Uri bmpUri = Uri.parse(pathofBmp);
        final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareIntent.setType("image/*");
        startActivity(shareIntent);



    }

    /**
     * Picks a file name from the where tag and writes the bitmap as a quality-100 JPEG into the
     * public directory named by MainWeddingCardActivity.DIRNAME, then asks the media scanner to
     * index it. The tags map as follows: blur gives IMG2.jpg, profile gives profile.jpg, share
     * gives <millis>share.jpg, and any other tag gives '<millis>'.jpg. The tag edit writes nothing
     * and returns null. The fixed names replace the previous file on each call.
     */
    public File bitmapConvertToFile(Bitmap bmp, String where) throws Throwable {
        File file = null;
        FileOutputStream fOut = null;
        time = System.currentTimeMillis();
        try {
            if (where.equals("edit")) {
                file = null;
            } else {
                // An empty child path makes this File the public directory itself.
                File sdImageMainDirectory = new File(
                        Environment.getExternalStoragePublicDirectory(MainWeddingCardActivity.DIRNAME),
                        "");

                // mkdir creates only this one level and its result is not checked. If it fails,
                // opening the stream throws, and the catch below turns that into a null result.
                if (!sdImageMainDirectory.exists()) {
                    sdImageMainDirectory.mkdir();
                }
                if (where.equals("blur")) {
                    file = new File(sdImageMainDirectory, "IMG2.jpg");
                } else {
                    if (where.equals("profile")) {
                        file = new File(sdImageMainDirectory, "profile.jpg");
                    } else {
                        if (where.equals("share")) {
                            file = new File(sdImageMainDirectory, time + "share.jpg");
                        } else {
                            Log.d("datetume : ", time + "");
                            file = new File(sdImageMainDirectory, "'" + time + "'" + ".jpg");
                        }
                    }
                }
                fOut = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                // Scanning runs asynchronously and both callbacks do nothing, so the method
                // returns before the gallery has indexed the file.
                MediaScannerConnection.scanFile(this,
                        new String[]{file.getAbsolutePath()}, null,
                        new MediaScannerConnection.MediaScannerConnectionClient() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });
                            }

                            @Override
                            public void onMediaScannerConnected() {
                            }
                        });
            }
        } catch (Exception e) {
            // Any Exception, such as a write failure, yields null. Errors like OutOfMemoryError
            // are not caught here and reach the caller, which is why SaveMyImage catches
            // Throwable.
            e.printStackTrace();
            file = null;
        } finally {
            // Exceptions while closing are swallowed. A failed write has already set file to null.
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
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home opens ListCardActivity without a transition animation, and the item is
                // still passed on to the superclass afterwards.
                Intent i = new Intent(getApplicationContext(), ListCardActivity.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // 200 is the request code used by startGalleryCheck. A denial is ignored, so the gallery
        // simply stays closed.
        if (requestCode == 200) {
            startGallery();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    private void startGallery() {
        try {
            // Request code 1 is what onActivityResult checks before handing the picked image to
            // cropping. The catch covers the case where no app can handle the pick intent.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toaster.make(getApplicationContext(), R.string.error_went_wrong);
        }
    }

    @Override
    public void startGalleryCheck() {
        // Both storage permissions are requested together. Write access is what
        // bitmapConvertToFile needs when it saves into the public directory.
        requestAppPermissions(new
                        String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                200);
    }

    /**
     * Opens the crop screen with guidelines always on and multi-touch enabled. Its result comes
     * back to onActivityResult as request code 203.
     */
    public void sendImageUri(Uri fileUri) {
        CropImage.activity(fileUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        // The editor panel is shown as soon as cropping starts, not when it ends. If data is null,
        // getData throws before the panels change, the exception is caught, and the card stays
        // visible.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                sendImageUri(data.getData());
                frameLayout.setVisibility(View.GONE);
                rellayoutMain.setVisibility(View.VISIBLE);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // crop activity request code
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    // The crop result URI is compressed into a new file, and that file is decoded
                    // twice, once into each bitmap field.
                    getMoreShapeImageUri = result.getUri();
                    String imagePath = BitmapImageCompression.compressImage(getApplicationContext(), getMoreShapeImageUri.getPath());
                    getAddNewImageLoadBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(Uri.parse(imagePath));
                    getFirstImageLoadBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(Uri.parse(imagePath));

                    // The editor opens with the last frame chosen, or index 0 by default. This is
                    // the same preference value addNewShape later reads to mask the photo.
                    intGetPrefFramePosition = PrefUtils.getIntPref(getApplicationContext(), "prf_selected_frame_position", 0);
                    imageViewFrame.setBackgroundResource(Constant.arrFrameHome[intGetPrefFramePosition]);

                    imageViewMask.setImageBitmap(getAddNewImageLoadBitmap);

                    // The thumbnail adapter is rebuilt after every successful crop and is backed
                    // by Constant.arrFrameIcon.
                    adapter = new MaskFrameListAdapter(this, Constant.arrFrameIcon);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                    maskShapeRecyclerView.setLayoutManager(mLayoutManager);
                    maskShapeRecyclerView.setAdapter(adapter);
                    maskShapeRecyclerView.setItemAnimator(new DefaultItemAnimator());

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else if (resultCode == 204) {
                // crop error result code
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
     * Turns a snapshot into a masked ShapeView on the card and records it in the shared
     * Constant.arrShapeCount list. countShapeID starts at 0 and is pre-incremented, so the first
     * shape gets id 1. The same number is used as the view id and as the ShapeGetSet image id,
     * which lets the click handler below find the matching entry.
     */
    private void addNewShape(Bitmap originalBitmap) {
        // The frame index comes from the preference written by the thumbnail adapter, so the mask
        // matches the frame shown in the editor.
        int prefFramePosition = PrefUtils.getIntPref(getApplicationContext(), "prf_selected_frame_position", 0);
        Toast.makeText(this, "shape call" + prefFramePosition, Toast.LENGTH_SHORT).show();
        Bitmap maskbitmapFinal = null;
        try {
            maskbitmapFinal = SHAPE_FRAME_MASKING_PROCESSING(prefFramePosition, originalBitmap);
            shapeView = new ShapeView(getApplicationContext(), maskbitmapFinal);
            photo.addView(shapeView);
            // The counter is raised only after masking and addView succeed. If masking throws, no
            // id is used up and nothing is recorded.
            countShapeID = countShapeID + 1;

            shapeView.setId(countShapeID);
            ShapeGetSet shapeGetSet = new ShapeGetSet();
            shapeGetSet.setImage(shapeView.getImageView());
            shapeGetSet.setImageID(countShapeID);
            shapeGetSet.setOriginalBitmap(originalBitmap);
            shapeGetSet.setMaskBitmap(maskbitmapFinal);
            /*
            * set current mask position
            * */
            shapeGetSet.setMaskingShapePosition(prefFramePosition);
            Constant.arrShapeCount.add(shapeGetSet);
            isShapeAdded = true;

            // A tap finds the list entry whose image id equals the view id, stores that id and
            // remembers the shape's frame index. Ids are unique, so at most one entry matches even
            // though the loop does not stop early.
            shapeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSelected = true;
                    for (int i = 0; i < Constant.arrShapeCount.size(); i++) {
                        if (Constant.arrShapeCount.get(i).getImageID() == v.getId()) {
                            setPrefShapePosition(v.getId());
                            ShapeGetSet getShape = Constant.arrShapeCount.get(i);
                            currentSelectedMaskingPosition = getShape.getMaskingShapePosition();
                        }
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Calls disableAll on every ShapeView child of photo and skips any other child. It runs on
     * taps on the card area and before saving or sharing.
     */
    public void disableall() {
        for (int i = 0; i < photo.getChildCount(); i++) {
            if (photo.getChildAt(i) instanceof ShapeView) {
                ((ShapeView) photo.getChildAt(i)).disableAll();
            }
        }
    }


    /**
     * Shows one thumbnail per entry of arrMask. A tap stores its position as the selected frame
     * and, once a crop exists, redraws the editor frame from Constant.arrFrameHome. Because the
     * same position later indexes arrFrameHome, arrFrame and arrFrameMask, those arrays must be at
     * least as long as arrMask.
     */
    public class MaskFrameListAdapter extends RecyclerView.Adapter<MaskFrameListAdapter.MyViewHolder> {
        Context mContext;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView mask_thumbnail;

            public MyViewHolder(View view) {
                super(view);
                mask_thumbnail = view.findViewById(R.id.mask_thumbnail);
            }
        }


        private Integer[] arrMask;

        public MaskFrameListAdapter(Context context, Integer[] arrMask) {
            this.mContext = context;
            this.arrMask = arrMask;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_mask_frame_view, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            holder.mask_thumbnail.setImageResource(arrMask[position]);
            // getAdapterPosition is read when the tap happens rather than captured at bind time,
            // so it follows the item if the list changes.
            holder.mask_thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getMoreShapeImageUri != null) {
                        Toast.makeText(mContext, "" + holder.getAdapterPosition(), Toast.LENGTH_SHORT).show();
                        imageViewFrame.setBackgroundResource(Constant.arrFrameHome[holder.getAdapterPosition()]);
                        // Puts the unmasked cropped photo back into the editor, so only the frame
                        // changes and the photo does not.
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

    /**
     * Stores a shape's view id, not its list index; for example, tapping the second shape added
     * stores 2.
     */
    public void setPrefShapePosition(int position) {
        prefShapePosition = position;
    }

    int prefShapePosition = 0;

    /**
     * Scales the mask and frame at the given index to the photo's size, keeps the photo only where
     * the mask is opaque, and draws the frame over the result. For example, a 600 by 800 photo
     * gives a 600 by 800 result whatever the resource sizes are. It returns null for a null photo
     * or when memory runs out while drawing.
     */
    public Bitmap SHAPE_FRAME_MASKING_PROCESSING(int position, Bitmap originalBitmap) {
        Bitmap finalbitmap = null, frame = null, shape = null;
        Bitmap scaledframe, scaledshape;
        int width, height;
        // Both resources are decoded before the null check, so an index beyond the arrays fails
        // here even when the photo is null.
        frame = BitmapFactory.decodeResource(getResources(), Constant.arrFrame[position]);
        shape = BitmapFactory.decodeResource(getResources(), Constant.arrFrameMask[position]);
        try {
            if (originalBitmap != null) {
                width = originalBitmap.getWidth();
                height = originalBitmap.getHeight();
                finalbitmap = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_8888);
                scaledshape = Bitmap.createScaledBitmap(shape, width, height, true);
                scaledframe = Bitmap.createScaledBitmap(frame, width, height, true);
                Canvas mainCanvas = new Canvas(finalbitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // keep only the parts of the photo covered by the mask
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                // The order matters: the photo must be drawn first as the destination, and the
                // mask drawn second with DST_IN then scales each photo pixel by the mask's alpha.
                mainCanvas.drawBitmap(originalBitmap, 0, 0, null);
                mainCanvas.drawBitmap(scaledshape, 0, 0, paint);
                // Clearing the mode makes the frame draw normally over the masked photo instead of
                // masking it again.
                paint.setXfermode(null);
                mainCanvas.drawBitmap(scaledframe, 0, 0, paint);
                paint.setStyle(Paint.Style.STROKE);
            } else {
                finalbitmap = null;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return finalbitmap;
    }

    /**
     * Returns null when the view has zero width or height, because createBitmap throws and the
     * exception is caught, or when memory runs out. Otherwise it returns the view drawn at its
     * current size.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo:
                disableall();
                break;

            case R.id.btn_Gallery:
                isSelected = false;
                currentSelectedMaskingPosition = 0;
                // Photos are recorded only by addNewShape, and new picks are refused once exactly
                // three are in the shared list.
                if (Constant.arrShapeCount.size() == 3) {
                    Toaster.make(getApplicationContext(), "Sorry, you can't add more than 3 photos");
                } else {
                    startGalleryCheck();
                }
                break;

            case R.id.btn_Done:
                // Captures the editor's mask view as it is currently displayed, including any
                // touch zoom or pan. It keeps the capture in Constant.bitmapImage, masks it into a
                // new shape, and returns to the card.
                Constant.bitmapImage = loadBitmapFromView(imageViewMask);
                addNewShape(Constant.bitmapImage);
                frameLayout.setVisibility(View.VISIBLE);
                rellayoutMain.setVisibility(View.GONE);
                break;

            case R.id.pinButtonSave:
                // disableall runs before both save and share, so every placed shape has had
                // disableAll called before the card is captured.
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
    public void onBackPressed() {
        // Back first leaves the mask editor and shows the card. Only a Back press while the card
        // is showing clears the shared photo list and closes the screen.
        if (rellayoutMain.getVisibility() == View.VISIBLE) {
            rellayoutMain.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);

        } else {
            Constant.arrShapeCount.clear();
            finish();
        }
    }
}
