package belratra.greetingcards.invitation.Utils;

import android.graphics.Bitmap;

import belratra.greetingcards.invitation.R;

import java.util.ArrayList;

/**
 * State shared by the card screens: the photos on the open card and the photo shapes. The four
 * shape arrays are index-aligned, since one stored position indexes all of them.
 */
public class Constant {

    /** The photos on the open card; the card screens allow three and clear it when they close. */
    public static ArrayList<ShapeGetSet> arrShapeCount = new ArrayList<>();

    /** The last photo captured from the photo panel with Done. */
    public static Bitmap bitmapImage;

    /** Each shape as an opaque shape on transparency; the photo keeps only these pixels. */
    public static int[] arrFrameMask = {R.drawable.mask_circle, R.drawable.mask_square, R.drawable.mask_diamond};

    /** Each shape's frame, drawn over the masked photo. */
    public static int[] arrFrame = {R.drawable.frame_circle, R.drawable.frame_square, R.drawable.frame_diamond};

    /** The frame shown over the photo while it is positioned. */
    public static int[] arrFrameHome = arrFrame;

    /** The thumbnails of the shape list. */
    public static Integer[] arrFrameIcon = {R.drawable.mask_circle, R.drawable.mask_square, R.drawable.mask_diamond};
}
