package belratra.greetingcards.invitation.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public class StaticBitmapUtils {

    /**
     * Decodes the file at the Uri's path, for example Uri.parse("/data/.../a.jpg"). Returns null
     * when the file can't be decoded.
     */
    public static Bitmap decodeFileFromUriToBitmap(Uri uri) {
        return BitmapFactory.decodeFile(uri.getPath());
    }
}
