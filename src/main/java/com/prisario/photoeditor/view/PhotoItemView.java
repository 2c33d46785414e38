/*
 * Draws a square picker cell on an image view and turns its raw touches into three callbacks. A
 * GestureDetector claims every down, so taps and long presses can be recognised. A tap near the
 * top left corner counts as remove while the remove button shows; any other tap counts as a click.
 * The select count and the three show flags only change what onDraw paints. Their setters do not
 * invalidate, so changes appear on the next redraw.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A square cell of the photo picker grid. When the photo is selected it is dimmed and shows, in
 * its top right corner, either the number of times it was picked or a check mark; picked cells
 * can also show a remove button in the top left corner. Taps on the remove button, other taps and
 * long presses are reported to the listener.
 */
public class PhotoItemView extends AppCompatImageView {

    public interface OnPhotoItemClickListener {
        void onClick();

        void onLongClick();

        void onRemoveClick();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final GestureDetector gestureDetector;
    private OnPhotoItemClickListener listener;
    private int selectCount;
    private boolean showSelectText;
    private boolean showSelectIcon;
    private boolean showRemoveIcon;

    public PhotoItemView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector see the rest of the gesture; returning
                // false here would lose both tap and long press.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    // The remove hit area is a square 1.5 badge sizes from the corner, 30 dp with
                    // 20 dp badges. That covers the drawn button, which spans 4 to 24 dp.
                    if (showRemoveIcon && e.getX() < badgeSize() * 1.5f && e.getY() < badgeSize() * 1.5f) {
                        listener.onRemoveClick();
                    } else {
                        listener.onClick();
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onLongClick();
                }
            }
        });
    }

    public void setOnPhotoItemClickListener(OnPhotoItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public void setShowSelectText(boolean showSelectText) {
        this.showSelectText = showSelectText;
    }

    public void setShowSelectIcon(boolean showSelectIcon) {
        this.showSelectIcon = showSelectIcon;
    }

    public void setShowRemoveIcon(boolean showRemoveIcon) {
        this.showRemoveIcon = showRemoveIcon;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the cell as tall as it is wide.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes only to the detector, so the view's own click and long-click handling
        // never runs.
        return gestureDetector.onTouchEvent(event);
    }

    private float badgeSize() {
        return 20 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn over the image when the photo is not picked or when none of the three
        // badges is enabled.
        if (selectCount <= 0 || !(showSelectText || showSelectIcon || showRemoveIcon)) {
            return;
        }
        canvas.drawColor(0x66000000);
        float size = badgeSize();
        float margin = 4 * density;
        // The badge centre lies 4 dp margin plus half of the 20 dp badge in from the top and right
        // edges, that is, 14 dp.
        float cx = getWidth() - margin - size / 2;
        float cy = margin + size / 2;
        if (showSelectText || showSelectIcon) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFF4081);
            canvas.drawCircle(cx, cy, size / 2, paint);
            paint.setColor(Color.WHITE);
            if (showSelectText) {
                paint.setTextSize(12 * density);
                paint.setTextAlign(Paint.Align.CENTER);
                Paint.FontMetrics metrics = paint.getFontMetrics();
                // Ascent is negative, so shifting by half of ascent plus descent centres the
                // digits vertically on cy.
                canvas.drawText(String.valueOf(selectCount), cx, cy - (metrics.ascent + metrics.descent) / 2, paint);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2 * density);
                // The check mark is two strokes sized in quarters of the badge. It runs down from
                // the left and then up to the right.
                float checkUnit = size / 4;
                canvas.drawLine(cx - checkUnit, cy, cx - checkUnit / 3, cy + checkUnit * 2 / 3, paint);
                canvas.drawLine(cx - checkUnit / 3, cy + checkUnit * 2 / 3, cx + checkUnit, cy - checkUnit / 2, paint);
            }
        }
        if (showRemoveIcon) {
            // The remove button mirrors the badge into the top left corner on the same row.
            float rx = margin + size / 2;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xCC000000);
            canvas.drawCircle(rx, cy, size / 2, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(Color.WHITE);
            float crossHalf = size / 5;
            canvas.drawLine(rx - crossHalf, cy - crossHalf, rx + crossHalf, cy + crossHalf, paint);
            canvas.drawLine(rx - crossHalf, cy + crossHalf, rx + crossHalf, cy - crossHalf, paint);
        }
    }
}
