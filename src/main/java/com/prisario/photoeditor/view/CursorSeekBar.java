/*
 * Keeps one float value in a fixed min..max range and maps it to and from an x position. That
 * position lies inside the padding and is inset by the cursor radius, so the cursor never leaves
 * the view. Touches become whole-number values through track, which tells the listener only when
 * the value changes. setProgress sets the value from code, clamps it, and notifies only when
 * asked.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar for a signed value (-180..180 by default, e.g. a rotation angle) drawn as a track
 * with a centre mark and a round cursor; the part between the centre and the cursor is
 * highlighted.
 */
public class CursorSeekBar extends View {

    public interface ProgressListener {
        void onProgressChanged(CursorSeekBar seekBar, float progress, boolean fromUser);

        void onStartTrackingTouch(CursorSeekBar seekBar);

        void onStopTrackingTouch(CursorSeekBar seekBar);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min = -180;
    private float max = 180;
    private float progress;
    private ProgressListener listener;
    private final float density;

    public CursorSeekBar(Context context) {
        this(context, null);
    }

    public CursorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Sets the value (clamped to the range) and tells the listener, with fromUser false.
     */
    public void setProgress(float progress, boolean notify) {
        // Clamping keeps progress inside min..max; for example, 200 becomes 180 with the default
        // range. Only notify decides whether the listener hears of the change, and fromUser is
        // always false here.
        this.progress = Math.max(min, Math.min(max, progress));
        invalidate();
        if (notify && listener != null) {
            listener.onProgressChanged(this, this.progress, false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height defaults to 32 dp unless the parent's spec limits or fixes it. Width follows the
        // normal default sizing.
        int height = resolveSize((int) (32 * density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    private float radius() {
        return 8 * density;
    }

    private float xOf(float value) {
        float left = getPaddingLeft() + radius();
        float right = getWidth() - getPaddingRight() - radius();
        // Maps value to x linearly. With the default range, 0 lands halfway between left and
        // right, and -180 lands on left.
        return left + (value - min) / (max - min) * (right - left);
    }

    private float valueOf(float x) {
        float left = getPaddingLeft() + radius();
        float right = getWidth() - getPaddingRight() - radius();
        // A view too narrow for the track (right <= left) maps every x to min rather than dividing
        // by zero or a negative span. Fractions outside 0..1 are clamped, so a drag past either
        // end gives min or max.
        float fraction = right > left ? (x - left) / (right - left) : 0;
        return min + Math.max(0, Math.min(1, fraction)) * (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(2 * density);
        paint.setColor(0xFFCCCCCC);
        canvas.drawLine(xOf(min), cy, xOf(max), cy, paint);
        // The centre mark sits at 0 clamped into the range, so a range that excludes 0 puts the
        // mark at its nearer end.
        float zero = xOf(Math.max(min, Math.min(max, 0)));
        paint.setColor(0xFFFF4081);
        canvas.drawLine(zero, cy, xOf(progress), cy, paint);
        canvas.drawLine(zero, cy - 4 * density, zero, cy + 4 * density, paint);
        canvas.drawCircle(xOf(progress), cy, radius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over a drag that started on the bar.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                track(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                track(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The lift position is tracked before stop, so the final value reaches the
                // listener ahead of onStopTrackingTouch.
                track(event.getX());
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void track(float x) {
        // Rounds to whole units; for example, an x that maps to 45.6 gives 46. Moves that stay
        // within the same unit send nothing.
        float value = Math.round(valueOf(x));
        if (value != progress) {
            progress = value;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(this, progress, true);
            }
        }
    }
}
