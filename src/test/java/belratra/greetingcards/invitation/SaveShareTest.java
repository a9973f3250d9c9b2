package belratra.greetingcards.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import belratra.greetingcards.invitation.activity.DefaultCardFourActivity;
import belratra.greetingcards.invitation.activity.MainWeddingCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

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
        assertEquals(card.findViewById(R.id.myCardFrame).getWidth(), image.getWidth());
        int background = card.getResources().getColor(R.color.card_four);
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
}
