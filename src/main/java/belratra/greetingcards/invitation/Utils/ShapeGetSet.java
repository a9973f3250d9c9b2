package belratra.greetingcards.invitation.Utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * One photo on the card: its view, the id of its ShapeView, the photo before and after masking,
 * and the shape it was cut to.
 */
public class ShapeGetSet {
    private ImageView image;
    private int imageID;
    private Bitmap originalBitmap;
    private Bitmap maskBitmap;
    private int maskingShapePosition;

    public void setImage(ImageView image) {
        this.image = image;
    }

    public int getImageID() {
        return imageID;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
    }

    public void setMaskBitmap(Bitmap maskBitmap) {
        this.maskBitmap = maskBitmap;
    }

    public int getMaskingShapePosition() {
        return maskingShapePosition;
    }

    public void setMaskingShapePosition(int maskingShapePosition) {
        this.maskingShapePosition = maskingShapePosition;
    }
}
