/*
 * Puts an ImageView in a square FrameLayout whose padding leaves room for a dashed border drawn as
 * the background. Touches are tracked in raw screen coordinates and the view moves by the total
 * offset from ACTION_DOWN, only after the finger passes the system touch slop.
 */
package belratra.greetingcards.invitation.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A masked photo on the card. A finger drags it; while touched it shows a selection border, which
 * stays until disableAll(). A tap without a drag reaches the OnClickListener.
 */
public class ShapeView extends FrameLayout {
    private static final int SIZE_DP = 120;

    private final ImageView imageView;
    private final int touchSlop;
    private float downX, downY, startX, startY;
    private boolean dragged;

    public ShapeView(Context context, Bitmap bitmap) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // At density 2 the view is 240 px square with a 4 px border.
        int size = (int) (SIZE_DP * density);
        int border = (int) (2 * density);
        setLayoutParams(new LayoutParams(size, size));
        setPadding(border, border, border, border);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ImageView getImageView() {
        return imageView;
    }

    /** Hides the selection border. */
    public void disableAll() {
        setBackground(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                GradientDrawable border = new GradientDrawable();
                // The stroke width is read back from the padding, so the border fills exactly the
                // space around the photo; dashes are 8 px with 4 px gaps.
                border.setStroke(getPaddingLeft(), Color.WHITE, 8, 4);
                setBackground(border);
                // Raw coordinates are used because the view moves under the finger, which would
                // shift view-relative positions on every setX.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Once a drag starts it continues even if the finger comes back within the slop.
                if (dragged || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragged = true;
                    setX(startX + dx);
                    setY(startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A drag never counts as a click.
                if (!dragged) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }
}
