/*
 * Replacement for the crop view of an image-cropper library that no registry here serves (see
 * CropImage): the image fitted into the view under a crop rectangle. One finger moves the
 * rectangle, or a corner of it when it starts on one; with multi-touch on, two fingers resize it.
 */
package com.standlib.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    public enum Guidelines {
        OFF, ON
    }

    private final Bitmap bitmap;
    private final Guidelines guidelines;
    private final boolean multiTouch;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The crop rectangle, in the bitmap's pixels. */
    private final RectF crop;
    private final RectF startCrop = new RectF();
    private float startX, startY, startSpacing;
    private int corner = -1;

    public CropImageView(Context context, Bitmap bitmap, Guidelines guidelines, boolean multiTouch) {
        super(context);
        this.bitmap = bitmap;
        this.guidelines = guidelines;
        this.multiTouch = multiTouch;
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        crop = new RectF(w / 10, h / 10, w * 9 / 10, h * 9 / 10);
        paint.setStrokeWidth(3);
    }

    private float scale() {
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    private float left() {
        return (getWidth() - bitmap.getWidth() * scale()) / 2;
    }

    private float top() {
        return (getHeight() - bitmap.getHeight() * scale()) / 2;
    }

    /** The part of the image inside the crop rectangle. */
    public Bitmap getCroppedImage() {
        int x = Math.round(crop.left), y = Math.round(crop.top);
        return Bitmap.createBitmap(bitmap, x, y,
                Math.max(1, Math.min(Math.round(crop.width()), bitmap.getWidth() - x)),
                Math.max(1, Math.min(Math.round(crop.height()), bitmap.getHeight() - y)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float s = scale(), l = left(), t = top();
        canvas.save();
        canvas.translate(l, t);
        canvas.scale(s, s);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
        RectF r = new RectF(l + crop.left * s, t + crop.top * s, l + crop.right * s, t + crop.bottom * s);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        canvas.drawRect(0, 0, getWidth(), r.top, paint);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, r.top, r.left, r.bottom, paint);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawRect(r, paint);
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(r.left + r.width() * i / 3, r.top, r.left + r.width() * i / 3, r.bottom, paint);
                canvas.drawLine(r.left, r.top + r.height() * i / 3, r.right, r.top + r.height() * i / 3, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float s = scale();
        float x = (event.getX() - left()) / s, y = (event.getY() - top()) / s;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startCrop.set(crop);
                startX = x;
                startY = y;
                corner = cornerAt(x, y, 24 * getResources().getDisplayMetrics().density / s);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (multiTouch) {
                    startCrop.set(crop);
                    startSpacing = spacing(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    if (multiTouch && startSpacing > 0) {
                        float f = spacing(event) / startSpacing;
                        float hw = startCrop.width() * f / 2, hh = startCrop.height() * f / 2;
                        setCrop(startCrop.centerX() - hw, startCrop.centerY() - hh, startCrop.centerX() + hw, startCrop.centerY() + hh);
                    }
                } else if (corner >= 0) {
                    float dx = x - startX, dy = y - startY;
                    setCrop(startCrop.left + (corner % 2 == 0 ? dx : 0), startCrop.top + (corner < 2 ? dy : 0),
                            startCrop.right + (corner % 2 == 1 ? dx : 0), startCrop.bottom + (corner >= 2 ? dy : 0));
                } else {
                    float dx = Math.max(-startCrop.left, Math.min(x - startX, bitmap.getWidth() - startCrop.right));
                    float dy = Math.max(-startCrop.top, Math.min(y - startY, bitmap.getHeight() - startCrop.bottom));
                    crop.set(startCrop);
                    crop.offset(dx, dy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                startSpacing = 0;
                break;
        }
        return true;
    }

    /** 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, or -1. */
    private int cornerAt(float x, float y, float reach) {
        for (int i = 0; i < 4; i++) {
            float cx = i % 2 == 0 ? crop.left : crop.right, cy = i < 2 ? crop.top : crop.bottom;
            if (Math.abs(x - cx) < reach && Math.abs(y - cy) < reach) {
                return i;
            }
        }
        return -1;
    }

    /** Sets the rectangle, kept inside the image and at least one pixel wide and high. */
    private void setCrop(float l, float t, float r, float b) {
        l = Math.max(0, l);
        t = Math.max(0, t);
        r = Math.min(bitmap.getWidth(), Math.max(l + 1, r));
        b = Math.min(bitmap.getHeight(), Math.max(t + 1, b));
        crop.set(l, t, r, b);
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
