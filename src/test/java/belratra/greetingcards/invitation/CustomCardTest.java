/*
 * Drives the custom-card flow under Robolectric: the background grid, the editor's background
 * strip, text colour by background brightness, and the font, colour and size controls that act on
 * all nine texts in TEXTS. Background colours are compared by reading pixel (0,0) of the painted
 * background against the decoded resource, which holds because each background is one plain
 * colour. Helpers open the editor at a position, scroll a list so an item is bound, send synthetic
 * taps and search view trees.
 */
package belratra.greetingcards.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import belratra.greetingcards.invitation.activity.CustomCardActivity;
import belratra.greetingcards.invitation.activity.MainWeddingCardActivity;

import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomCardTest {
    /**
     * The nine card texts that every style change must reach.
     */
    private static final int[] TEXTS = {R.id.text, R.id.text2, R.id.textName1, R.id.textName, R.id.textName2,
            R.id.textNotesDisplay, R.id.textDateTime, R.id.textLoc, R.id.textLocation};

    /**
     * Opens the editor with the same "position" extra the grid sends.
     */
    private static MainWeddingCardActivity editorAt(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWeddingCardActivity.class);
        return Flow.open(MainWeddingCardActivity.class, intent.putExtra("position", position));
    }

    /** The colour of the card's background, as painted. */
    private static int background(MainWeddingCardActivity card) {
        // Reads the painted background, so it needs the frame's background to be a BitmapDrawable.
        return ((BitmapDrawable) card.findViewById(R.id.myFrame).getBackground()).getBitmap().getPixel(0, 0);
    }

    private static int backgroundColor(int position) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                CustomCardActivity.CARD[position]).getPixel(0, 0);
    }

    /**
     * findViewHolderForAdapterPosition gives null for unbound items, so the list scrolls there and
     * settles first.
     */
    private static View itemAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Flow.settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Down and up at one point 10 ms apart go through the view's touch handling, reaching touch
     * listeners and gesture detectors that performClick bypasses.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static TextView text(MainWeddingCardActivity card, int id) {
        return card.findViewById(id);
    }

    /**
     * Depth-first search that returns the first match in child order, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Native graphics gives decoded bitmaps real pixels, so getPixel compares actual colours.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachBackgroundOpensTheEditorWhoseStripSwitchesIt() {
        CustomCardActivity grid = Flow.open(CustomCardActivity.class);
        RecyclerView thumbnails = grid.findViewById(R.id.card_recyclerview);
        for (int i = 0; i < CustomCardActivity.CARD.length; i++) {
            itemAt(thumbnails, i).performClick();
            Intent intent = Flow.started(grid, MainWeddingCardActivity.class);
            assertEquals(i, intent.getIntExtra("position", -1));
            // The captured intent is replayed into a fresh editor to check which background it
            // shows.
            assertEquals(backgroundColor(i), background(Flow.open(MainWeddingCardActivity.class, intent)));
        }

        MainWeddingCardActivity card = editorAt(0);
        card.findViewById(R.id.btnBackground).performClick();
        assertTrue(Flow.shown(card, R.id.background_gallery));
        // Settling lays out the strip's items before itemAt looks for one.
        Flow.settle();
        itemAt((RecyclerView) card.findViewById(R.id.background_gallery), 2).performClick();
        assertEquals(backgroundColor(2), background(card));
    }

    @Test
    public void lightBackgroundsTurnTheTextBlack() {
        for (int position = 0; position < CustomCardActivity.CARD.length; position++) {
            MainWeddingCardActivity card = editorAt(position);
            // A background with luminance above 0.5 expects black text; a white one, luminance 1,
            // gives black.
            int expected = Color.luminance(backgroundColor(position)) > 0.5f ? Color.BLACK : Color.WHITE;
            for (int id : TEXTS) {
                assertEquals("position " + position, expected, text(card, id).getCurrentTextColor());
            }
        }
    }

    @Test
    public void fontColourAndSizeChangeAllNineTexts() {
        MainWeddingCardActivity card = editorAt(0);
        Typeface before = text(card, R.id.textName1).getTypeface();
        card.findViewById(R.id.btnTextStyle).performClick();
        Flow.settle();
        RecyclerView fonts = card.findViewById(R.id.recycleFont);
        View second = itemAt(fonts, 1);
        // Tapping the centre of the second font item; y is taken from the list's top, as the strip
        // is one row.
        tap(fonts, second.getLeft() + second.getWidth() / 2f, second.getHeight() / 2f);
        Typeface chosen = text(card, R.id.text).getTypeface();
        // The second font must differ from the starting one, or the loop below would pass with no
        // change.
        assertNotEquals(before, chosen);
        for (int id : TEXTS) {
            assertEquals(chosen, text(card, id).getTypeface());
        }

        card.findViewById(R.id.btnTextColor).performClick();
        Flow.settle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView wheel = find(picker.getWindow().getDecorView(), ColorPickerView.class);
        // The wheel's right edge is full red: hue 0 at full saturation.
        tap(wheel, wheel.getWidth() - 2, wheel.getHeight() / 2f);
        // The hex field mirrors the wheel's chosen colour.
        assertEquals("#FF0000", find(picker.getWindow().getDecorView(), EditText.class).getText().toString());
        Flow.press(picker, DialogInterface.BUTTON_POSITIVE);
        for (int id : TEXTS) {
            assertEquals(Color.RED, text(card, id).getCurrentTextColor());
        }

        card.findViewById(R.id.btnTextColor).performClick();
        picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Typing a hex value sets the colour without touching the wheel.
        find(picker.getWindow().getDecorView(), EditText.class).setText("#123456");
        Flow.press(picker, DialogInterface.BUTTON_POSITIVE);
        // The six-digit value comes back opaque, with alpha 0xFF.
        assertEquals(0xFF123456, text(card, R.id.textLocation).getCurrentTextColor());

        card.findViewById(R.id.btnFontSize).performClick();
        SeekBar size = card.findViewById(R.id.seekBar1);
        assertTrue(size.isShown());
        // Progress maps straight to sp: 30 gives 30 sp on all nine texts.
        size.setProgress(30);
        float sp30 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, card.getResources().getDisplayMetrics());
        for (int id : TEXTS) {
            assertEquals(sp30, text(card, id).getTextSize(), 0.01);
        }
        size.setProgress(5);
        // setProgress never calls onStopTrackingTouch, so the test calls it to run the release
        // handling.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        float sp15 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, card.getResources().getDisplayMetrics());
        // Releasing below the floor raises the bar to 15, and the texts follow at 15 sp.
        assertEquals(15, size.getProgress());
        for (int id : TEXTS) {
            assertEquals(sp15, text(card, id).getTextSize(), 0.01);
        }
    }

    @Test
    public void cancelInThePickerKeepsTheColours() {
        MainWeddingCardActivity card = editorAt(0);
        int before = text(card, R.id.textName1).getCurrentTextColor();
        card.findViewById(R.id.btnTextColor).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        find(picker.getWindow().getDecorView(), EditText.class).setText("#123456");
        Flow.press(picker, DialogInterface.BUTTON_NEGATIVE);
        for (int id : TEXTS) {
            assertEquals(before, text(card, id).getCurrentTextColor());
        }
    }
}
