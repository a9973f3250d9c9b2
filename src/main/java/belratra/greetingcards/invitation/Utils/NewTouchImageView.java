/*
 * Pans and pinch-zooms a bitmap by editing one Matrix that the view draws with. Setting a bitmap
 * and any size change both refit the image, once a drawable and a nonzero size exist. Each gesture
 * copies the matrix into startMatrix when a finger lands, and each move rebuilds the matrix from
 * that copy plus the total offset or spacing ratio, so small steps never pile up rounding error.
 */
package belratra.greetingcards.invitation.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The photo being positioned under a shape's frame: one finger moves it, two fingers zoom it.
 * A new image starts fitted into the view.
 */
public class NewTouchImageView extends ImageView {
    /**
     * DRAG starts on the first finger, ZOOM once a second finger lands far enough away, and NONE
     * when any finger lifts.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    private final Matrix matrix = new Matrix();
    private final Matrix startMatrix = new Matrix();
    /**
     * The drag's start point, the finger spacing when the zoom began, and the pinch midpoint used
     * as the zoom pivot.
     */
    private float startX, startY, startSpacing, midX, midY;
    private int mode = NONE;

    public NewTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without MATRIX scale type the ImageView ignores setImageMatrix.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Uniform scale so the whole image fits, centred: a 400x200 image in a 200x200 view scales
        // by 0.5 to 200x100 and moves down 50.
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startMatrix.set(matrix);
                startX = event.getX();
                startY = event.getY();
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(event);
                // Requiring more than 10 px keeps the later spacing ratio from dividing by nearly
                // zero; a closer second finger leaves the mode at DRAG.
                if (startSpacing > 10f) {
                    startMatrix.set(matrix);
                    midX = (event.getX(0) + event.getX(1)) / 2;
                    midY = (event.getY(0) + event.getY(1)) / 2;
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(startMatrix);
                    matrix.postTranslate(event.getX() - startX, event.getY() - startY);
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    // Start spacing 100 and current spacing 150 give scale 1.5 about the midpoint.
                    float scale = spacing(event) / startSpacing;
                    matrix.set(startMatrix);
                    matrix.postScale(scale, scale, midX, midY);
                }
                setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the gesture, so the remaining finger moves nothing
                // until a new ACTION_DOWN.
                mode = NONE;
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
