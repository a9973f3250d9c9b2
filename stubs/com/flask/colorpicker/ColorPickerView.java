/*
 * Replacement for the colour wheel of a colour-picker library that no registry here serves,
 * written from its callers. Hue runs round the circle and saturation outwards, in `density`
 * steps; a tap chooses the nearest step.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    /**
     * Only CIRCLE exists in this stub, unlike the library, whose wheel types also include FLOWER.
     */
    public enum WHEEL_TYPE {
        CIRCLE
    }

    /** Told of each colour chosen on the wheel. */
    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private OnColorChangedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                (int) (260 * getResources().getDisplayMetrics().density));
        setMeasuredDimension(size, size);
    }

    private float spacing() {
        return (Math.min(getWidth(), getHeight()) / 2f) / density;
    }

    /** The colour of dot `index` on ring `ring`; ring 0 is the white centre. */
    private float[] hsv(int ring, int index) {
        int count = Math.max(1, ring * 6);
        return new float[]{360f * index / count, ring / (density - 1f), 1f};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float spacing = spacing();
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        for (int ring = 0; ring < density; ring++) {
            int count = Math.max(1, ring * 6);
            for (int i = 0; i < count; i++) {
                float[] hsv = hsv(ring, i);
                double angle = Math.toRadians(hsv[0]);
                paint.setColor(Color.HSVToColor(hsv));
                canvas.drawCircle(cx + (float) (ring * spacing * Math.cos(angle)),
                        cy + (float) (ring * spacing * Math.sin(angle)), spacing * 0.45f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        int ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / spacing()));
        int count = Math.max(1, ring * 6);
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        int index = (int) Math.round(angle / 360 * count) % count;
        setSelectedColor(Color.HSVToColor(hsv(ring, index)));
        if (listener != null) {
            listener.onColorChanged(selectedColor);
        }
        return true;
    }
}
