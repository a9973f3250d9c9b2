/*
 * Tests saving and sharing card images. saved() lists the files in the public folder named by
 * MainWeddingCardActivity.DIRNAME. One test runs save through its confirm dialog with No and then
 * Yes, and decodes the JPEG that Yes writes. Another test checks the share intent. The last test
 * puts a plain file where the folder should be and swaps in RefusingMediaStore. It then checks
 * that all eleven screens show an error for both save and share and stay open.
 */
package belratra.greetingcards.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import belratra.greetingcards.invitation.activity.DefaultCardFourActivity;
import belratra.greetingcards.invitation.activity.MainWeddingCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    /**
     * listFiles returns null when the folder is missing or is not a directory, and that is turned
     * into an empty array.
     */
    private static File[] saved() {
        File[] files = Environment.getExternalStoragePublicDirectory(MainWeddingCardActivity.DIRNAME).listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void yesSavesAJpegOfTheCardAndNoSavesNothing() {
        DefaultCardFourActivity card = Flow.open(DefaultCardFourActivity.class);

        card.findViewById(R.id.pinButtonSave).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No closes the dialog, and the folder must stay empty.
        dialog.findViewById(R.id.btnExitFalse).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, saved().length);

        card.findViewById(R.id.pinButtonSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExitTrue).performClick();
        File[] files = saved();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpg"));
        Bitmap image = BitmapFactory.decodeFile(files[0].getPath());
        assertNotNull(image);
        // The image width matching the card frame's laid-out width shows that the frame itself was
        // drawn.
        assertEquals(card.findViewById(R.id.myCardFrame).getWidth(), image.getWidth());
        int background = card.getResources().getColor(R.color.card_four);
        // A pixel at x 1, two rows above the bottom, should show the background; red and blue may
        // differ by under 8 levels for JPEG loss, and green is not compared.
        int corner = image.getPixel(1, image.getHeight() - 2);
        assertTrue(Math.abs(Color.red(corner) - Color.red(background)) < 8
                && Math.abs(Color.blue(corner) - Color.blue(background)) < 8);
    }

    @Test
    public void shareSendsTheCardsImage() {
        MainWeddingCardActivity card = Flow.open(MainWeddingCardActivity.class);
        card.findViewById(R.id.btnShare).performClick();

        Intent send = org.robolectric.Shadows.shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(String.valueOf(image), image.toString().startsWith("content://media/"));
    }

    /** The media store as it answers an app without storage rights: it takes no image data. */
    public static class RefusingMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returning a row uri makes inserts look successful, so the failure only appears when
            // the image data is opened.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every attempt to open the image data fails here.
            throw new FileNotFoundException("storage permission required");
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void whereStorageCannotBeWrittenEachCardSaysSoAndStays() throws IOException {
        // The form is filled so each card has its details before it opens.
        Flow.pickDateAndTime();
        // The card folder can't be made: a file stands where it would be.
        File folder = Environment.getExternalStoragePublicDirectory(MainWeddingCardActivity.DIRNAME);
        for (File file : saved()) {
            file.delete();
        }
        // delete removes only an empty directory, which is why the files are deleted first.
        folder.delete();
        folder.getParentFile().mkdirs();
        // createNewFile returns true only if nothing stood at that path, so this proves the plain
        // file took the folder's place.
        assertTrue(folder.createNewFile());
        // Registered under the media store's authority, so calls to that authority reach
        // RefusingMediaStore.
        Robolectric.setupContentProvider(RefusingMediaStore.class, MediaStore.AUTHORITY);
        // Eleven screens in all: the ten designs, with the custom screen added last.
        Class<?>[] screens = java.util.Arrays.copyOf(Flow.DESIGNS, Flow.DESIGNS.length + 1);
        screens[Flow.DESIGNS.length] = MainWeddingCardActivity.class;

        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Activity card = Flow.open((Class<Activity>) screen);
            boolean custom = screen == MainWeddingCardActivity.class;
            // Resetting means a toast left by an earlier screen cannot satisfy the check.
            ShadowToast.reset();
            // The custom screen uses different button ids from the designs.
            card.findViewById(custom ? R.id.btnSave : R.id.pinButtonSave).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnExitTrue).performClick();
            assertEquals(screen.getSimpleName(), "Something went wrong", ShadowToast.getTextOfLatestToast());

            ShadowToast.reset();
            card.findViewById(custom ? R.id.btnShare : R.id.pinButtonShare).performClick();
            assertEquals(screen.getSimpleName(), "Something went wrong", ShadowToast.getTextOfLatestToast());
            // The error must not close the card.
            assertFalse(card.isFinishing());
        }
    }
}
