package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lb.library.DensityUtils;

/**
 * Eyedropper laid over an editor canvas. The screen hands it a snapshot of the canvas
 * (setCurrentBitmap); the snapshot is taken to sit centred in this view, scaled to fit, as the
 * editors place their canvas. Dragging moves a ring that shows the colour under it and reports
 * every colour picked; lifting the finger ends picking. Outside the snapshot the colour is 0,
 * which the screens ignore.
 */
public class ColorPickerView extends View {

    public interface ColorPickerChangeListener {
        void onColorPicker(int color);

        void onColorPickerEnd();
    }

    public interface OnColorPickerChangeListener extends ColorPickerChangeListener {
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float ringWidth;
    private Bitmap currentBitmap;
    private ColorPickerChangeListener listener;
    private float pointX = -1;
    private float pointY = -1;
    private int currentColor;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = DensityUtils.dp2px(context, 28f);
        ringWidth = DensityUtils.dp2px(context, 4f);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setShadowLayer(ringWidth, 0, 0, 0x66000000);
        colorPaint.setStyle(Paint.Style.STROKE);
        colorPaint.setStrokeWidth(radius / 2f);
    }

    public void setOnColorPickerChangeListener(ColorPickerChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The snapshot to pick from; null releases it.
     */
    public void setCurrentBitmap(Bitmap bitmap) {
        this.currentBitmap = bitmap;
        invalidate();
    }

    public int getCurrentColor() {
        return currentColor;
    }

    /**
     * Puts the ring back in the middle of the view and shows the colour there, without reporting
     * it.
     */
    public void reset() {
        if (getWidth() > 0 && getHeight() > 0) {
            movePoint(getWidth() / 2f, getHeight() / 2f);
        } else {
            pointX = -1;
            pointY = -1;
            post(new Runnable() {
                @Override
                public void run() {
                    if (getWidth() > 0) {
                        movePoint(getWidth() / 2f, getHeight() / 2f);
                    }
                }
            });
        }
    }

    private void movePoint(float x, float y) {
        pointX = Math.max(0, Math.min(x, getWidth()));
        pointY = Math.max(0, Math.min(y, getHeight()));
        currentColor = colorAt(pointX, pointY);
        invalidate();
    }

    /**
     * Colour of the snapshot pixel under a point of this view, or 0 outside it.
     */
    private int colorAt(float x, float y) {
        Bitmap bitmap = currentBitmap;
        if (bitmap == null || bitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return 0;
        }
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float left = (getWidth() - bitmap.getWidth() * scale) / 2f;
        float top = (getHeight() - bitmap.getHeight() * scale) / 2f;
        int bx = (int) ((x - left) / scale);
        int by = (int) ((y - top) / scale);
        if (bx < 0 || by < 0 || bx >= bitmap.getWidth() || by >= bitmap.getHeight()) {
            return 0;
        }
        return bitmap.getPixel(bx, by);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                movePoint(event.getX(), event.getY());
                if (listener != null) {
                    listener.onColorPicker(currentColor);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onColorPickerEnd();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pointX < 0 || pointY < 0) {
            return;
        }
        colorPaint.setColor(currentColor == 0 ? Color.TRANSPARENT : currentColor);
        canvas.drawCircle(pointX, pointY, radius - radius / 4f, colorPaint);
        canvas.drawCircle(pointX, pointY, radius, ringPaint);
        canvas.drawCircle(pointX, pointY, ringWidth, ringPaint);
    }
}
