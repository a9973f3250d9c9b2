/*
 * Runs a wedding card editor: a card background chosen from a thumbnail strip, card text restyled
 * with a font list, a size slider and a color picker, and photos placed on the card through pick,
 * crop, mask preview and Done. The photo path runs btnGallery → startGalleryCheck (permission code
 * 200) → onPermissionsGranted → startGallery (request 1) → onActivityResult, which starts the crop
 * and later loads its result into the preview → btn_Done, which snapshots the preview, masks it
 * and adds a ShapeView. The chosen mask index is shared through the "prf_selected_frame_position"
 * int preference: the mask adapter writes it, and the crop result and addNewShape read it. Save
 * and share both render the myFrame view into a bitmap: save writes a JPEG into a public folder,
 * and share inserts it into MediaStore and sends it.
 */
package belratra.greetingcards.invitation.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Card editor screen. The background comes from CustomCardActivity.CARD at the "position" extra,
 * the text is filled from "MyPref", and up to 3 masked photos can be added into `photo`. Added
 * photos are tracked in the static Constant.arrShapeCount, which is cleared whenever the screen is
 * made or left.
 */
public class MainWeddingCardActivity extends RuntimePermissionsActivity implements View.OnClickListener {
    /**
     * Set true when a placed photo is tapped, and set back to false when the gallery button starts
     * a new photo.
     */
    boolean isSelected = false;
    /**
     * Mask index of the photo that was tapped last, copied from its ShapeGetSet record; reset to 0
     * when a new photo is started.
     */
    int currentSelectedMaskingPosition = 0;

    /**
     * Source of the view ids given to added ShapeViews. It is incremented before use, so the first
     * photo gets id 1; a click handler matches the id against ShapeGetSet.getImageID to find the
     * photo's record.
     */
    int countShapeID = 0;
    Activity mContext;
    /**
     * relLayoutMainFrame is the card panel and relativeMain is the photo mask preview panel;
     * onActivityResult, btn_Done and onBackPressed toggle them so that only one is visible at a
     * time.
     */
    RelativeLayout relLayoutMainFrame, rellayoutPhotoFrame;
    RelativeLayout relativeMain, photo;
    /**
     * Shows the cropped photo in the preview; its drawn content at Done time is what gets masked
     * and placed on the card.
     */
    NewTouchImageView imageViewMask;
    ImageView imageViewFrame, imgBack;
    RecyclerView maskShapeRecyclerView;
    MaskFrameListAdapter adapter;
    RecyclerView background_gallery;
    ImageView btnDone;

    boolean isShapeAdded = false;
    int prefShapePosition = 0;

    int intGetPrefFramePosition;
    CardFrameListAdapter backgroundAdapter;
    /**
     * Set from each successful crop; while it is non-null, tapping a mask thumbnail also refreshes
     * the preview frame.
     */
    Uri getMoreShapeImageUri;
    /**
     * Both bitmaps are decoded separately from the same compressed crop file;
     * getAddNewImageLoadBitmap is the one shown in imageViewMask.
     */
    Bitmap getAddNewImageLoadBitmap, getFirstImageLoadBitmap;
    ShapeView shapeView;
    private RecyclerView recyclerFont;
    /**
     * Name of the folder under the public external storage directory where bitmapConvertToFile
     * writes JPEGs.
     */
    public static String DIRNAME = "Wedding Card";
ImageView btnBackground,btnTextStyle,btnTextColor,btnSave,btnShare,btnFontsize,btnGallery;



    /**
     * The nine card text views; the font, size and color handlers always restyle all nine
     * together.
     */
    TextView text, textName1, text2, textName, textName2, textNotesDisplay, textDateTime, textLoc, textLocation;

    SharedPreferences prefs;
    String name1, name2, date, notes, location;
    SeekBar seekBar1;
    /**
     * Last slider value, applied with TextView.setTextSize(float), which reads it as scaled
     * pixels.
     */
    int textSize=0;
    Typeface typeface;

    /**
     * Asset file names passed to Typeface.createFromAsset; the font list is built in this order,
     * so a tapped row index is used directly as an index into this array.
     */
    public static final String[] TYPEFACE = new String[]{
            "AbhayaLibre-ExtraBold.ttf",
            "AgetaChubbyDemo.ttf",
            "Alleyster (DEMO).ttf",
            "Always In My Heart.ttf",
            "Amandella.ttf",
            "Antonio-Bold.ttf",
            "Anydore.ttf.ttf",
            "ArimaMadurai-Black.ttf",
            "AurelisADFNo2Std-Bold.ttf",
            "BerkshireSwash-Regular.ttf",
            "Blokletters-Viltstift.ttf",
            "Bridgnorth-Bold.ttf",
            "ConcertOne-Regular.ttf",
            "CroissantOne-Regular.ttf",
            "Dillova.ttf",
            "Dosis-ExtraBold.ttf",
            "GrandHotel-Regular.ttf",
            "Hilton Script.otf",
            "Japanese Style.ttf"
    };


    /**
     * Card index from the "position" extra, 0 if absent. It picks the first background and decides
     * the black text rule in onCreate; choosing another background later does not change it.
     */
    int position=0;

    /**
     * Millisecond clock value; bitmapConvertToFile sets it again just before building the file
     * name, so that later value is the one that names the file.
     */
    long time;
    /**
     * The myFrame view found again through the window's root view; SaveMyImage renders it and
     * builds its dialog from its context.
     */
    View view;
    Dialog dialog;
    FrameLayout frameLayout;

    AdView adView;
    AdRequest adRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The photo list holds this screen's photos, and a screen made anew (turned) has none.
        Constant.arrShapeCount.clear();
        // requestWindowFeature must come before setContentView, because Android refuses window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_wedding_card);

        mContext = this;

        adView = findViewById(R.id.adView);
// An ad is requested only when isOnline reports a network. The listener below is attached either
// way and only logs load success or failure.
if (isOnline()){
     adRequest = new AdRequest.Builder().build();
    adView.loadAd(adRequest);
}
adView.setAdListener(new AdListener() {
    @Override
    public void onAdLoaded() {
        Log.e("TAG", "onAdLoaded: loaded" );
    }
    @Override
    public void onAdFailedToLoad(int i) {
        Log.e("TAG", "onAdFailedToLoad: fail" );
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdLeftApplication() {

    }
});
        imgBack = findViewById(R.id.btn_Back);
        relativeMain = findViewById(R.id.rellayout_Main);

        relLayoutMainFrame = findViewById(R.id.relLayout_MainFrame);
        rellayoutPhotoFrame = findViewById(R.id.rellayout_PhotoFrame);
        photo = findViewById(R.id.photo);
        imageViewMask = findViewById(R.id.imageview_Mask);
        imageViewFrame = findViewById(R.id.imageview_Frame);
        maskShapeRecyclerView = findViewById(R.id.theme_recyclerview);

        btnDone = findViewById(R.id.btn_Done);
        btnDone.setOnClickListener(this);

        photo.setOnClickListener(this);

        Intent intent = getIntent();
         // Missing extra falls back to 0, the first card.
         position = intent.getIntExtra("position", 0);
        frameLayout = findViewById(R.id.myFrame);



        view = getWindow().getDecorView().getRootView().findViewById(R.id.myFrame);


        btnBackground = findViewById(R.id.btnBackground);
        btnTextStyle = findViewById(R.id.btnTextStyle);
        btnTextColor = findViewById(R.id.btnTextColor);

        btnSave = findViewById(R.id.btnSave);
        btnShare = findViewById(R.id.btnShare);
        btnFontsize = findViewById(R.id.btnFontSize);
        btnGallery = findViewById(R.id.btnGallery);

        btnGallery.setOnClickListener(this);



        seekBar1 = findViewById(R.id.seekBar1);

        recyclerFont = findViewById(R.id.recycleFont);

        background_gallery = findViewById(R.id.background_gallery);

        btnBackground.setOnClickListener(this);
        btnTextStyle.setOnClickListener(this);
        btnTextColor.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnFontsize.setOnClickListener(this);


        text = findViewById(R.id.text);
        text2 = findViewById(R.id.text2);

        textName1 = findViewById(R.id.textName1);
        textName = findViewById(R.id.textName);
        textName2 = findViewById(R.id.textName2);
        textNotesDisplay = findViewById(R.id.textNotesDisplay);
        textDateTime = findViewById(R.id.textDateTime);
        textLoc = findViewById(R.id.textLoc);
        textLocation = findViewById(R.id.textLocation);



        // position must be a valid index into CustomCardActivity.CARD, or this line throws
        // ArrayIndexOutOfBoundsException.
        frameLayout.setBackgroundResource(CustomCardActivity.CARD[position]);



        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        // When a key is missing, the names and date fall back to the literal defaults "a", "b" and
        // "d", and notes and location fall back to empty text.
        name1 = prefs.getString("name1", "a");
        name2 = prefs.getString("name2", "b");
        date = prefs.getString("date", "d");
        notes = prefs.getString("notes", "");
        location = prefs.getString("location", "");

        textName1.setText(name1);
        textName2.setText(name2);
        textDateTime.setText(date);
        textNotesDisplay.setText(notes);
        textLocation.setText(location);

        // The strip shows CustomCardActivity.CARD_THUMD, but a tap on row i sets CARD[i] as the
        // background, so the two arrays must stay aligned by index.
        backgroundAdapter = new CardFrameListAdapter(MainWeddingCardActivity.this, CustomCardActivity.CARD_THUMD);
        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(MainWeddingCardActivity.this, LinearLayoutManager.HORIZONTAL, false);
        background_gallery.setLayoutManager(layoutManager1);
        background_gallery.setAdapter(backgroundAdapter);
        background_gallery.setItemAnimator(new DefaultItemAnimator());


        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(MainWeddingCardActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerFont.setLayoutManager(layoutManager);
        List<Data_Model_Font> fontdetail = new ArrayList<>();
        // Each font row model gets the same asset file name for both of its fields.
        for (int j = 0; j < MainWeddingCardActivity.TYPEFACE.length; j++) {
            Data_Model_Font font = new Data_Model_Font((MainWeddingCardActivity.TYPEFACE[j]), (MainWeddingCardActivity.TYPEFACE[j]));
            fontdetail.add(font);
        }
        RecyclerView_Adapter_Fonts adapter = new RecyclerView_Adapter_Fonts(MainWeddingCardActivity.this, fontdetail);
        recyclerFont.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Font taps are caught by a touch listener on the RecyclerView rather than by the adapter.
        // The tapped row index goes straight into TYPEFACE, and the typeface is loaded from assets
        // again on every tap.
        recyclerFont.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        typeface = Typeface.createFromAsset(getAssets(), TYPEFACE[position]);
                        text.setTypeface(typeface);
                        text2.setTypeface(typeface);

                        textName1.setTypeface(typeface);
                        textName.setTypeface(typeface);
                        textName2.setTypeface(typeface);
                        textNotesDisplay.setTypeface(typeface);
                        textDateTime.setTypeface(typeface);
                        textLoc.setTypeface(typeface);
                        textLocation.setTypeface(typeface);

                    }
                }

        ));

        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This runs for drags and also for setProgress calls, so progress 0 briefly gives
                // size 0 until the finger lifts.
                textSize = progress;
                text.setTextSize(textSize);
                text2.setTextSize(textSize);

                textName1.setTextSize(textSize);
                textName.setTextSize(textSize);
                textName2.setTextSize(textSize);
                textNotesDisplay.setTextSize(textSize);
                textDateTime.setTextSize(textSize);
                textLoc.setTextSize(textSize);
                textLocation.setTextSize(textSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The minimum is enforced only on release: for example, letting go at 9 sets
                // textSize to 15, and setProgress(15) fires onProgressChanged, which applies 15 to
                // all nine views.
                if(textSize<15)
                {
                    textSize=15;
                    seekBar1.setProgress(textSize);
                }
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back button always leaves the screen, even from the mask preview,
                // unlike onBackPressed, which first closes the preview.
                Constant.arrShapeCount.clear();
                MainWeddingCardActivity.this.finish();
            }
        });
        // For the listed card indexes every text view is switched to black; other cards keep the
        // colors from the layout. The check runs only here, so later background picks do not
        // repeat it.
        if(((position==3)||(position==4)||(position==10)||(position==11)||(position==12)||(position==13)||(position==14)||(position==16)||(position==17)||(position==19)||(position==21)||(position==22)||(position==23)||(position==24))){

            text.setTextColor(Color.BLACK);
            text2.setTextColor(Color.BLACK);

            textName1.setTextColor(Color.BLACK);
            textName.setTextColor(Color.BLACK);
            textName2.setTextColor(Color.BLACK);
            textNotesDisplay.setTextColor(Color.BLACK);
            textDateTime.setTextColor(Color.BLACK);
            textLoc.setTextColor(Color.BLACK);
            textLocation.setTextColor(Color.BLACK);
        }

    }
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null with no active network, which counts as offline; a
        // network that is still connecting counts as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnGallery:
                isSelected = false;
                currentSelectedMaskingPosition = 0;
                // The limit is checked against the number of records in Constant.arrShapeCount, so
                // the fourth photo is refused once exactly three are recorded.
                if (Constant.arrShapeCount.size() == 3) {
                    Toaster.make(getApplicationContext(), "Sorry, you can't add more than 3 photos");
                } else {
                    startGalleryCheck();
                }
                break;
            case R.id.btnBackground:
                // Each tool button first calls disableall on the placed photos, then shows its own
                // panel and hides the other two, so at most one of the slider, font list and
                // background strip is visible.
                disableall();
                seekBar1.setVisibility(View.GONE);
                background_gallery.setVisibility(View.VISIBLE);
                recyclerFont.setVisibility(View.GONE);

                break;
            case R.id.btnTextStyle:
                disableall();
                seekBar1.setVisibility(View.GONE);
                background_gallery.setVisibility(View.GONE);
                recyclerFont.setVisibility(View.VISIBLE);



                break;
            case R.id.btnTextColor:
                disableall();
                seekBar1.setVisibility(View.GONE);
                background_gallery.setVisibility(View.GONE);
                recyclerFont.setVisibility(View.GONE);

                ColorPickerDialogBuilder
                        .with(this)
                        .setTitle(R.string.color_dialog_title)
                        .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                        .density(12)

                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                StringBuilder pickerColors = null;
                                if (allColors != null) {
                                    for (Integer color : allColors) {
                                        if (color == null)
                                            continue;
                                        if (pickerColors == null)
                                            pickerColors = new StringBuilder("Color List:");
                                        pickerColors.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                    }

                                }
                                // The picked color is applied to all nine text views; cancelling
                                // the dialog leaves the colors unchanged.
                                text.setTextColor(selectedColor);
                                text2.setTextColor(selectedColor);

                                textName1.setTextColor(selectedColor);
                                textName.setTextColor(selectedColor);
                                textName2.setTextColor(selectedColor);
                                textNotesDisplay.setTextColor(selectedColor);
                                textDateTime.setTextColor(selectedColor);
                                textLoc.setTextColor(selectedColor);
                                textLocation.setTextColor(selectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .showColorEdit(true)
                        .setColorEditTextColor(ContextCompat.getColor(mContext, R.color.colorBlack))
                        .build()
                        .show();
                break;

            case R.id.btnSave:
                disableall();
                seekBar1.setVisibility(View.GONE);
                recyclerFont.setVisibility(View.GONE);
                background_gallery.setVisibility(View.GONE);


                SaveMyImage();
                break;
            case R.id.btnShare:
                disableall();
                seekBar1.setVisibility(View.GONE);
                recyclerFont.setVisibility(View.GONE);
                background_gallery.setVisibility(View.GONE);

                shareImage();

                break;
            case R.id.btnFontSize:
                disableall();

                recyclerFont.setVisibility(View.GONE);
                background_gallery.setVisibility(View.GONE);
                seekBar1.setVisibility(View.VISIBLE);

                break;
            case R.id.photo:
                disableall();
                break;
            case R.id.btn_Done:
                // Snapshots the preview view at its current size into Constant.bitmapImage. If
                // that view has zero width or height, createBitmap rejects it, loadBitmapFromView
                // returns null, and the masking step then returns null as well.
                Constant.bitmapImage = loadBitmapFromView(imageViewMask);
                addNewShape(Constant.bitmapImage);
                // Returns to the card panel whether or not the photo could be added.
                relLayoutMainFrame.setVisibility(View.VISIBLE);
                relativeMain.setVisibility(View.GONE);
                break;


        }

    }


    public void SaveMyImage() {

        // A confirmation dialog; only the agree button renders and writes the card.
        dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_saveimage);

        ImageView ivDisagree = dialog.findViewById(R.id.btnExitFalse);
        ImageView ivAgree = dialog.findViewById(R.id.btnExitTrue);
        ivAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time = System.currentTimeMillis();

                // The drawing cache must be built before getDrawingCache is read, and it is
                // destroyed after the write so its bitmap is not kept.
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();


                File saved = null;
                try {
                    // The type "full" takes the timestamp naming branch. bitmapConvertToFile
                    // catches its own failures and returns null, and a null result picks the error
                    // toast below.
                    saved = bitmapConvertToFile(view.getDrawingCache(),"full");

                }catch (IOException e){
                    e.printStackTrace();
                }



                view.destroyDrawingCache();

                Toast.makeText(view.getContext(), saved != null ? "Your Image save Sucessfully" : getString(R.string.error_went_wrong), Toast.LENGTH_SHORT).show();
                dialog.dismiss();

            }
        });

        ivDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();


    }



    public void shareImage() {
        View v = findViewById(R.id.myFrame);
        // Renders myFrame at its current size, so the view must already be laid out with a nonzero
        // size, because createBitmap rejects zero dimensions.
        Bitmap icon = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(icon);
        v.draw(c);
        // Every share inserts a new MediaStore image titled "title"; insertImage returns null on
        // failure, which ends the share with an error toast.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), icon, "title", null);
        if (path == null) {
            Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
            return;
        }
        Uri shareBmpUri = Uri.parse(path);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.putExtra(Intent.EXTRA_STREAM, shareBmpUri);
        shareIntent.setType("image/*");
        // The send intent is started directly, not wrapped in a chooser.
        startActivity(shareIntent);


    }
    /**
     * type picks the file name. "edit" writes nothing and returns null. "blur" and "profile" reuse
     * fixed names and overwrite earlier files. "SHARE" and every other value use the millisecond
     * time; for example, time 12345 with "full" gives the name '12345'.jpg, quotes included.
     */
    public File bitmapConvertToFile(Bitmap imgViewBitmap, String type) throws IOException {
        FileOutputStream out = null;
        File file = null;
        time = System.currentTimeMillis();
        try {
            if (type.equals("edit")) {
            } else {

                // Resolves DIRNAME under the public external storage root; mkdir creates only that
                // last folder, and its result is not checked, so a folder that cannot be made
                // surfaces as a failure when the stream opens.
                File dir = new File(Environment.getExternalStoragePublicDirectory(DIRNAME), "");

                if (!dir.exists()) {
                    dir.mkdir();
                }

                if (type.equals("blur"))
                    file = new File(dir, "IMG2" + ".jpg");

                else if (type.equals("SHARE"))
                    file = new File(dir, "" + time + "share" + ".jpg");
                else if (type.equals("profile"))
                    file = new File(dir, "profile" + ".jpg");
                else {
                    Log.d("datetume : ", "" + time);
                    file = new File(dir, "'" + time + "'" + ".jpg");

                }

                // Any existing file with the same name is overwritten; the JPEG is written at
                // quality 100.
                out = new FileOutputStream(file);
                imgViewBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                // Asks the media scanner to index the new file so galleries can list it; its
                // callbacks take no action.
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
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A null return is how callers learn that the write failed.
            file = null;
        } finally {
            // The stream is always flushed and closed if it was opened, and any error from closing
            // it is ignored.
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (Exception e) {
            }
        }
        return file;
    }
    @Override
    public void onPermissionsGranted(int requestCode) {
        // 200 is the code startGalleryCheck passes, so only that grant opens the picker; a denial
        // does nothing and no picker opens.
        if (requestCode == 200) {
            startGallery();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {}

    private void startGallery() {
        try {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickPhoto.setType("image/*");
            // Request code 1 is matched by the first branch of onActivityResult.
            startActivityForResult(pickPhoto, 1);
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.make(getApplicationContext(), R.string.error_went_wrong);
        }

    }


    @Override
    public void startGalleryCheck() {
        // Asks for both storage permissions under code 200; the base class reports the outcome
        // through onPermissionsGranted or onPermissionsDenied.
        requestAppPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 200);

    }
    public void sendImageUri(Uri imageUri) {
        // Opens the crop screen for the picked image with guidelines and multitouch on; its result
        // comes back through the 203 branch of onActivityResult.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    // With no result intent, data.getData() throws and is caught before the panels
                    // change, so the card panel stays visible. Otherwise the preview panel is
                    // shown while the crop screen opens.
                    sendImageUri(data.getData());
                    relLayoutMainFrame.setVisibility(View.GONE);
                    relativeMain.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    Uri resultUri = result.getUri();
                    getMoreShapeImageUri = resultUri;
                    // The cropped file is compressed first, and the decoded bitmaps come from the
                    // compressed copy's path.
                    String filePath = BitmapImageCompression.compressImage(getApplicationContext(), getMoreShapeImageUri.getPath());
                    getAddNewImageLoadBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(Uri.parse(filePath));
                    getFirstImageLoadBitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(Uri.parse(filePath));
                    // The stored mask index from the last thumbnail tap picks the preview frame,
                    // so a new photo starts with the mask chosen before; 0 is used if none was
                    // ever chosen.
                    intGetPrefFramePosition = PrefUtils.getIntPref(getApplicationContext(), "prf_selected_frame_position", 0);

                    imageViewFrame.setBackgroundResource(Constant.arrFrameHome[intGetPrefFramePosition]);
                    imageViewMask.setImageBitmap(getAddNewImageLoadBitmap);

                    // A fresh mask thumbnail adapter is built on every successful crop.
                    adapter = new MaskFrameListAdapter(MainWeddingCardActivity.this, Constant.arrFrameIcon);
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(MainWeddingCardActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    maskShapeRecyclerView.setLayoutManager(layoutManager);
                    maskShapeRecyclerView.setAdapter(adapter);
                    maskShapeRecyclerView.setItemAnimator(new DefaultItemAnimator());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == 204) {
                // A 204 result code shows an error toast; any non-OK result then closes the
                // preview below.
                Toast.makeText(MainWeddingCardActivity.this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
            }
            if (resultCode != RESULT_OK) {
                // A cancelled or failed crop goes back to the card, so Done can't add an empty photo.
                relLayoutMainFrame.setVisibility(View.VISIBLE);
                relativeMain.setVisibility(View.GONE);
            }


        }
    }

    // ADD SHAPE -----------------------------------------------------------------------------------------------------
    private void addNewShape(Bitmap originalBitmap) {
        // The same stored mask index read here is saved with the photo's record as its masking
        // position.
        int tempPrefShapePostion = PrefUtils.getIntPref(getApplicationContext(), "prf_selected_frame_position", 0);
        Toast.makeText(this, "shape call" + tempPrefShapePostion, Toast.LENGTH_SHORT).show();
        try {
            // Masks the snapshot and overlays the frame, then wraps the result in a ShapeView
            // placed inside the photo layout.
            Bitmap finalShape = SHAPE_FRAME_MASKING_PROCESSING(tempPrefShapePostion, originalBitmap);
            shapeView = new ShapeView(getApplicationContext(), finalShape);
            photo.addView(shapeView);
            countShapeID++;
            shapeView.setId(countShapeID);

            //getSet shape position
            ShapeGetSet tempShapeGetSet = new ShapeGetSet();
            tempShapeGetSet.setImage(shapeView.getImageView());
            tempShapeGetSet.setImageID(countShapeID);
            tempShapeGetSet.setOriginalBitmap(originalBitmap);
            tempShapeGetSet.setMaskBitmap(finalShape);
            tempShapeGetSet.setMaskingShapePosition(tempPrefShapePostion);

            // The record lets later taps map a view id back to its mask index and bitmaps, and its
            // count enforces the three-photo limit.
            Constant.arrShapeCount.add(tempShapeGetSet);
            isShapeAdded = true;

            shapeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSelected = true;
                    // Scans every record for the one whose image id equals the tapped view's id,
                    // then stores that id and the record's mask index.
                    for (int i = 0; i < Constant.arrShapeCount.size(); i++) {
                        if (Constant.arrShapeCount.get(i).getImageID() == v.getId()) {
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

    // DISABLE ALL SHAPE VIEWS ----------------------------------------------------------------------------------------------------
    public void disableall() {


        // Only ShapeView children receive disableAll; other children of the photo layout are
        // skipped.
        for (int i = 0; i < photo.getChildCount(); i++) {
            if (photo.getChildAt(i) instanceof ShapeView) {
                ((ShapeView) photo.getChildAt(i)).disableAll();
            }
        }
    }

    public void setPrefShapePosition(int id) {
        // Stores the view id of the last tapped photo, not its index in the list.
        prefShapePosition = id;
    }

    // SHAPE PROCESSING METHOD ---------------------------------------------------------------------------------------------
    public Bitmap SHAPE_FRAME_MASKING_PROCESSING(int prefSelectdFramePosition, Bitmap originalBitmap) {
        Bitmap resultBitmap = null;
        Bitmap framBitmap, maskbitmap;
        // The same index selects both the frame and its mask, so Constant.arrFrame and
        // Constant.arrFrameMask must stay aligned; both are decoded even when originalBitmap is
        // null.
        framBitmap = BitmapFactory.decodeResource(getResources(), Constant.arrFrame[prefSelectdFramePosition]);
        maskbitmap = BitmapFactory.decodeResource(getResources(), Constant.arrFrameMask[prefSelectdFramePosition]);
        int getMaskLayoutWidth,getMaskLayoutHeight;
        if (originalBitmap != null) {
            try {
                getMaskLayoutWidth = originalBitmap.getWidth();
                getMaskLayoutHeight = originalBitmap.getHeight();
                resultBitmap = Bitmap.createBitmap(getMaskLayoutWidth, getMaskLayoutHeight, Bitmap.Config.ARGB_8888);
                // Mask and frame are stretched to the photo's size: for a 400x600 photo, both
                // become 400x600 and line up pixel for pixel.
                Bitmap scaledMask = Bitmap.createScaledBitmap(maskbitmap, getMaskLayoutWidth, getMaskLayoutHeight, true);
                Bitmap scaledFrame = Bitmap.createScaledBitmap(framBitmap, getMaskLayoutWidth, getMaskLayoutHeight, true);
                Canvas canvas = new Canvas(resultBitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_IN keeps the photo only where the mask has alpha: a pixel under fully
                // transparent mask becomes transparent, and under opaque mask it is kept
                // unchanged. The frame is then drawn normally on top.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(originalBitmap, 0, 0, null);
                canvas.drawBitmap(scaledMask, 0, 0, paint);
                paint.setXfermode(null);
                canvas.drawBitmap(scaledFrame, 0, 0, paint);
                paint.setStyle(Paint.Style.STROKE);
            } catch (OutOfMemoryError error) {
                // On OutOfMemoryError the bitmap drawn so far is returned, or null if the result
                // bitmap itself could not be made.
                error.printStackTrace();
            }
        }
        return resultBitmap;
    }

    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b = null;
        try {
            // Draws the view at its current laid-out size; any Exception or OutOfMemoryError
            // leaves the return value null.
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
        // Back first closes the mask preview without adding a photo; only a back press from the
        // card panel clears the photo list and leaves.
        if (relativeMain.getVisibility() == View.VISIBLE) {
            relativeMain.setVisibility(View.GONE);
            relLayoutMainFrame.setVisibility(View.VISIBLE);
        } else {
            Constant.arrShapeCount.clear();
            finish();
        }
    }

    // MASK FRAME ADAPTER --------------------------------------------------------------------------------------------------------------
    public class MaskFrameListAdapter extends RecyclerView.Adapter<MaskFrameListAdapter.MyViewHolder> {

        /**
         * Thumbnail resources shown one per row; the row index is the mask index used across the
         * Constant frame and mask arrays.
         */
        private Integer[] arrMask;
        Context mContext;

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.raw_mask_frame_view, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

            holder.mask_thumbnail.setImageResource(arrMask[position]);
            holder.mask_thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The preview frame is refreshed only after a crop has produced a URI, but the
                    // chosen index is stored in either case, so it applies to the next crop and to
                    // Done.
                    if (getMoreShapeImageUri != null) {
                        Toast.makeText(mContext, "" + holder.getAdapterPosition(), Toast.LENGTH_SHORT).show();

                        // The adapter position is read at tap time and indexes
                        // Constant.arrFrameHome, so that array must cover every thumbnail.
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

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                mask_thumbnail = itemView.findViewById(R.id.mask_thumbnail);
            }
        }

        public MaskFrameListAdapter(Context context, Integer[] arr) {
            this.mContext = context;
            this.arrMask = arr;
        }
    }
    // Card Frame ADAPTER --------------------------------------------------------------------------------------------------------------

    public class CardFrameListAdapter extends RecyclerView.Adapter<CardFrameListAdapter.MyViewHolder> {

        /**
         * Thumbnail resources; tapping row i shows the full card CustomCardActivity.CARD[i].
         */
        private int[] arrCard;
        Context mContext;

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.raw_mask_frame_view, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

            holder.mask_thumbnail.setImageResource(arrCard[position]);
            holder.mask_thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Uses the position captured when the row was bound. It changes only the
                    // background; the position field and the text colors chosen in onCreate stay
                    // as they were.
                    frameLayout.setBackgroundResource(CustomCardActivity.CARD[position]);
                }
            });
        }

        @Override
        public int getItemCount() {
            return arrCard.length;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView mask_thumbnail;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                mask_thumbnail = itemView.findViewById(R.id.mask_thumbnail);
            }
        }

        public CardFrameListAdapter(Context context, int[] arr) {
            this.mContext = context;
            this.arrCard = arr;
        }
    }
}
