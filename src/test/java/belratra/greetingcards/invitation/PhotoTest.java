/*
 * Tests adding photos to cards. Flow.addPhoto goes through the gallery, the storage grant, the
 * pick, the crop screen, a shape from the list and Done, and returns the newest ShapeView under
 * the photo layout. Constant.arrShapeCount is a static list that counts added photos across
 * screens. The tests check the cut bitmap, the three-photo limit and how recreate resets it,
 * dragging and deselecting a photo, back handling, and that refused or failed steps add nothing.
 */
package belratra.greetingcards.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import belratra.greetingcards.invitation.Utils.Constant;
import belratra.greetingcards.invitation.Utils.ShapeView;
import belratra.greetingcards.invitation.activity.DefaultCardOneActivity;
import belratra.greetingcards.invitation.activity.DefaultCardSixActivity;
import belratra.greetingcards.invitation.activity.MainWeddingCardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    /**
     * Runs after each test, passed or failed, because arrShapeCount is static and would otherwise
     * carry its count into the next test.
     */
    @After
    public void clear() {
        Constant.arrShapeCount.clear();
    }

    private static void touch(ShapeView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are the same, and metaState is 0, so each call sends one
        // plain event at (x, y) in the view's own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void donePutsThePhotoCutToTheShapeOnTheCard() {
        // The form is filled first, so the card has details to read when it opens.
        Flow.pickDateAndTime();
        DefaultCardOneActivity card = Flow.open(DefaultCardOneActivity.class);
        // List position 2 picks the shape whose cut the corner check below depends on.
        ShapeView shape = Flow.addPhoto(card, R.id.btn_Gallery, Color.RED, 2);

        // After Done, the card frame is back and the photo panel is hidden.
        assertTrue(Flow.shown(card, R.id.myCardFrame));
        assertFalse(Flow.shown(card, R.id.rellayout_Main));
        Bitmap cut = ((BitmapDrawable) shape.getImageView().getDrawable()).getBitmap();
        int w = cut.getWidth(), h = cut.getHeight();
        // The centre lies inside the shape, so it must keep the source's red; isRed allows for
        // drift from compression.
        assertTrue(Flow.isRed(cut.getPixel(w / 2, h / 2)));
        // The diamond leaves out what lies beyond its sides, which a circle or square would keep.
        assertEquals(0, Color.alpha(cut.getPixel(w / 5, h / 5)));
        // One Done gives exactly one entry in the list.
        assertEquals(1, Constant.arrShapeCount.size());
    }

    @Test
    public void aFourthPhotoIsRefused() {
        // Built through a kept controller rather than Flow.open, so recreate can be called on this
        // same screen later.
        ActivityController<MainWeddingCardActivity> screen = Robolectric.buildActivity(MainWeddingCardActivity.class).setup().visible();
        MainWeddingCardActivity card = screen.get();
        // Positions 0, 1 and 2 pick the shape for each of the three photos.
        for (int i = 0; i < 3; i++) {
            Flow.addPhoto(card, R.id.btnGallery, Color.BLUE, i);
        }
        assertEquals(3, ((android.view.ViewGroup) card.findViewById(R.id.photo)).getChildCount());

        // Clearing the earlier intents makes the null check below see only what the fourth tap
        // starts.
        shadowOf(card).clearNextStartedActivities();
        card.findViewById(R.id.btnGallery).performClick();
        assertEquals("Sorry, you can't add more than 3 photos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(card).getNextStartedActivity());
        assertEquals(3, Constant.arrShapeCount.size());

        // Turned, the screen is made anew without its photos, and takes three again.
        card = screen.recreate().get();
        Flow.settle();
        // A non-null pick intent shows the gallery opens again after recreate, because the emptied
        // list no longer counts three.
        assertNotNull(Flow.tapGallery(card, R.id.btnGallery));
        assertTrue(Constant.arrShapeCount.isEmpty());
    }

    @Test
    public void aDraggedPhotoMovesAndATapOnTheCardClearsItsBorder() {
        DefaultCardSixActivity card = Flow.open(DefaultCardSixActivity.class);
        ShapeView shape = Flow.addPhoto(card, R.id.btn_Gallery, Color.GREEN, 0);
        float x = shape.getX(), y = shape.getY();

        // Pressing at (10, 10) and moving to (70, 50) drags by 60 and 40, so X and Y must grow by
        // those amounts, to within half a pixel.
        touch(shape, MotionEvent.ACTION_DOWN, 10, 10);
        touch(shape, MotionEvent.ACTION_MOVE, 70, 50);
        touch(shape, MotionEvent.ACTION_UP, 70, 50);
        assertEquals(x + 60, shape.getX(), 0.5);
        assertEquals(y + 40, shape.getY(), 0.5);
        // A non-null background is the selection border that the touch leaves behind.
        assertNotNull("selection border", shape.getBackground());

        // Clicking the photo layout itself must remove that border.
        card.findViewById(R.id.photo).performClick();
        assertNull(shape.getBackground());
    }

    @Test
    public void backLeavesThePhotoPanelFirstThenClosesAndEmptiesThePhotoList() {
        DefaultCardOneActivity card = Flow.open(DefaultCardOneActivity.class);
        Flow.addPhoto(card, R.id.btn_Gallery, Color.RED, 0);
        // A second pick stops at the crop request without cropping, and the asserts show it leaves
        // the photo panel open.
        Flow.pick(card, Flow.tapGallery(card, R.id.btn_Gallery), Flow.galleryImage(Color.RED, 50));
        assertTrue(Flow.shown(card, R.id.rellayout_Main));

        // The first back only closes the panel; the card stays open and the first photo is still
        // counted.
        card.onBackPressed();
        assertTrue(Flow.shown(card, R.id.myCardFrame));
        assertFalse(Flow.shown(card, R.id.rellayout_Main));
        assertFalse(card.isFinishing());
        assertEquals(1, Constant.arrShapeCount.size());

        // The second back finishes the card and empties the shared list.
        card.onBackPressed();
        assertTrue(card.isFinishing());
        assertTrue(Constant.arrShapeCount.isEmpty());

        // The custom screen's own back button must empty the list in the same way.
        MainWeddingCardActivity custom = Flow.open(MainWeddingCardActivity.class);
        Flow.addPhoto(custom, R.id.btnGallery, Color.RED, 0);
        custom.findViewById(R.id.btn_Back).performClick();
        assertTrue(custom.isFinishing());
        assertTrue(Constant.arrShapeCount.isEmpty());
    }

    @Test
    public void refusedOrFailedStepsAddNoPhoto() {
        DefaultCardOneActivity card = Flow.open(DefaultCardOneActivity.class);

        // Storage refused: the gallery does not open.
        card.findViewById(R.id.btn_Gallery).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(card).getLastRequestedPermission();
        // The answer below has to carry the same request code that the card asked with.
        assertEquals(200, request.requestCode);
        shadowOf(card).clearNextStartedActivities();
        // One denied entry out of two is enough to keep the gallery from opening.
        card.onRequestPermissionsResult(200, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(card).getNextStartedActivity());

        // A picked image that can't be read: the crop screen answers 204 and the card says so.
        ShadowActivity.IntentForResult gallery = Flow.tapGallery(card, R.id.btn_Gallery);
        // No stream is registered for this uri, so reading it fails; Flow.crop still hands the
        // crop screen's result code and intent to the card, even when the crop screen finished
        // during setup.
        Flow.crop(card, Flow.pick(card, gallery, android.net.Uri.parse("content://media/external/images/media/404")));
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(Flow.shown(card, R.id.rellayout_Main));

        // The crop screen left with back: nothing is shown or added.
        ShadowToast.reset();
        // Only the crop request is kept, and the crop screen itself is never run.
        ShadowActivity.IntentForResult crop = Flow.pick(card, Flow.tapGallery(card, R.id.btn_Gallery), Flow.galleryImage(Color.RED, 50));
        // A cancelled crop arrives with a null data intent, which the card has to handle.
        shadowOf(card).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getLatestToast());
        assertNull(((android.widget.ImageView) card.findViewById(R.id.imageview_Mask)).getDrawable());
        assertTrue(Flow.shown(card, R.id.myCardFrame));
        assertFalse("Done would add an empty photo", Flow.shown(card, R.id.rellayout_Main));

        // A gallery left with back: the card stays.
        ShadowActivity.IntentForResult again = Flow.tapGallery(card, R.id.btn_Gallery);
        // Clearing first makes the null check below see only what the cancel might start.
        shadowOf(card).clearNextStartedActivities();
        shadowOf(card).receiveResult(again.intent, Activity.RESULT_CANCELED, null);
        assertTrue(Flow.shown(card, R.id.myCardFrame));
        assertFalse(Flow.shown(card, R.id.rellayout_Main));
        assertNull(shadowOf(card).getNextStartedActivity());
        // None of the four attempts may leave an entry in the list.
        assertTrue(Constant.arrShapeCount.isEmpty());
    }
}
