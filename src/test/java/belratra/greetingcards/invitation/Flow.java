package belratra.greetingcards.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import belratra.greetingcards.invitation.Utils.ShapeView;
import belratra.greetingcards.invitation.activity.CreateCardAcivity;
import belratra.greetingcards.invitation.activity.DefaultCardEightActivity;
import belratra.greetingcards.invitation.activity.DefaultCardFiveActivity;
import belratra.greetingcards.invitation.activity.DefaultCardFourActivity;
import belratra.greetingcards.invitation.activity.DefaultCardNineActivity;
import belratra.greetingcards.invitation.activity.DefaultCardOneActivity;
import belratra.greetingcards.invitation.activity.DefaultCardSevenActivity;
import belratra.greetingcards.invitation.activity.DefaultCardSixActivity;
import belratra.greetingcards.invitation.activity.DefaultCardTenActivity;
import belratra.greetingcards.invitation.activity.DefaultCardThreeActivity;
import belratra.greetingcards.invitation.activity.DefaultCardTwoActivity;

import com.standlib.crop.CropImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

/** What a user does across screens, answered as the system's screens would answer. */
final class Flow {
    /** The ten ready designs, in the list's order. */
    static final Class<?>[] DESIGNS = {
            DefaultCardOneActivity.class, DefaultCardTwoActivity.class, DefaultCardThreeActivity.class,
            DefaultCardFourActivity.class, DefaultCardFiveActivity.class, DefaultCardSixActivity.class,
            DefaultCardSevenActivity.class, DefaultCardEightActivity.class, DefaultCardNineActivity.class,
            DefaultCardTenActivity.class};
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private Flow() {
    }

    /** Lets the main looper run pending work and lay out the screens. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup().visible();
        settle();
        return controller.get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The intent that the screen started last, which must be for the given component. */
    static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Presses a dialog's button and lets its handler run. */
    static void press(android.app.AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        settle();
    }

    /** Picks 12 May 2027, a Wednesday, in the open form. */
    static void pickDate(CreateCardAcivity form) {
        form.findViewById(R.id.btnDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2027, 4, 12);
        press(date, DialogInterface.BUTTON_POSITIVE);
    }

    /** Picks 18:30 in the open form. */
    static void pickTime(CreateCardAcivity form) {
        form.findViewById(R.id.btnTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(18, 30);
        press(time, DialogInterface.BUTTON_POSITIVE);
    }

    /** Fills the form's date and time and opens the ready cards, so the cards have their texts. */
    static CreateCardAcivity pickDateAndTime() {
        CreateCardAcivity form = open(CreateCardAcivity.class);
        pickDate(form);
        pickTime(form);
        form.findViewById(R.id.btnReadyCards).performClick();
        return form;
    }

    /** A gallery image: a solid square of the colour, readable through the ContentResolver. */
    static Uri galleryImage(int color, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(color & 0xFFFF));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** Taps the gallery button and grants storage when the screen asks; returns the pick intent. */
    static ShadowActivity.IntentForResult tapGallery(Activity card, int galleryButton) {
        card.findViewById(galleryButton).performClick();
        ShadowActivity shadow = shadowOf(card);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (request != null) {
            int[] granted = new int[request.requestedPermissions.length];
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            card.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        return shadow.getNextStartedActivityForResult();
    }

    /** Picks the image in the gallery and returns the crop screen's request. */
    static ShadowActivity.IntentForResult pick(Activity card, ShadowActivity.IntentForResult gallery, Uri image) {
        shadowOf(card).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(image));
        settle();
        return shadowOf(card).getNextStartedActivityForResult();
    }

    /** Runs the crop screen as started and hands its answer back to the card. */
    static void crop(Activity card, ShadowActivity.IntentForResult cropRequest) {
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
        if (!crop.isFinishing()) {
            settle();
            android.view.ViewGroup layout = (android.view.ViewGroup) crop.findViewById(android.R.id.content);
            ((android.view.ViewGroup) layout.getChildAt(0)).getChildAt(1).performClick();
        }
        shadowOf(card).receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        settle();
    }

    /** Adds a photo of the colour cut to the shape at listPosition, through gallery, crop and Done. */
    static ShapeView addPhoto(Activity card, int galleryButton, int color, int listPosition) {
        crop(card, pick(card, tapGallery(card, galleryButton), galleryImage(color, 300)));
        RecyclerView shapes = card.findViewById(R.id.theme_recyclerview);
        shapes.findViewHolderForAdapterPosition(listPosition).itemView.performClick();
        card.findViewById(R.id.btn_Done).performClick();
        settle();
        android.view.ViewGroup photo = card.findViewById(R.id.photo);
        return (ShapeView) photo.getChildAt(photo.getChildCount() - 1);
    }

    /** Red after JPEG steps: opaque, with little green or blue. */
    static boolean isRed(int pixel) {
        return Color.alpha(pixel) == 255 && Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16;
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
