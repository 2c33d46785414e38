/*
 * The slider keeps an integer progress clamped to [min, max] and maps values linearly to x between
 * the track ends. The ends are inset by the thumb radius so the thumb stays inside the view.
 * Values set by code and by touch both go through setProgressInternal, which clamps, redraws and
 * tells the listener only when the value changes, passing fromUser true only for touches. A touch
 * down starts a drag, which shows the value label and asks the parent not to intercept; up or
 * cancel ends it.
 */
package com.prisario.camera.model.ui.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lb.library.DensityUtils;

/**
 * A horizontal slider for a beauty, filter or makeup strength. It runs over whole steps from min
 * to max; the float methods speak in fractions of that range (0 = min, 1 = max). The track is
 * filled from the neutral point (0 when the range spans it, else min) to the thumb, a dot marks
 * the preset, and the value shows above the thumb while dragging.
 */
public class BeautySeekBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float trackHeight;
    private int min = 0;
    private int max = 100;
    private int progress;
    /**
     * Held in step units, not as a fraction; NaN means no mark.
     */
    private float preset = Float.NaN;
    /**
     * True from a touch down until its up or cancel; onDraw shows the value label only then.
     */
    private boolean dragging;
    private BeautySeekBarListener listener;

    public BeautySeekBar(Context context) {
        this(context, null);
    }

    public BeautySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = DensityUtils.dp2px(context, 9);
        trackHeight = DensityUtils.dp2px(context, 3);
        trackPaint.setColor(0x4DFFFFFF);
        trackPaint.setStrokeWidth(trackHeight);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setColor(0xFFFD2B72);
        fillPaint.setStrokeWidth(trackHeight);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(0xFFFFFFFF);
        thumbPaint.setShadowLayer(DensityUtils.dp2px(context, 2), 0, 0, 0x66000000);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtils.dp2px(context, 12));
        // Software drawing keeps the thumb's shadow layer visible; hardware-accelerated drawing
        // does not render shadow layers on circles on older Android versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setOnSeekBarChangeListener(BeautySeekBarListener listener) {
        this.listener = listener;
    }

    public void setMinAndMax(int min, int max) {
        // An empty or inverted range is ignored, which keeps max - min above 0 for every division
        // in this class.
        if (max <= min) {
            return;
        }
        this.min = min;
        this.max = max;
        // Re-clamps the current value. With progress 0 and a new range of 10..50, progress becomes
        // 10 and the listener hears 10 with fromUser false.
        setProgressInternal(progress, false);
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgressInternal(progress, false);
    }

    public float getProgressF() {
        // Example: range -50..50 with progress 0 gives 50 / 100 = 0.5.
        return (progress - min) / (float) (max - min);
    }

    public void setProgressF(float fraction) {
        // Rounds to the nearest step, and fractions outside 0..1 end at min or max through the
        // clamp. With a range of 0..100, 0.256 gives 26.
        setProgressInternal(Math.round(min + fraction * (max - min)), false);
    }

    /**
     * Marks the preset at the fraction of the range; a negative fraction removes the mark.
     */
    public void setPresetValueF(float fraction) {
        // Fractions above 1 are capped at the max end. For example, 0.3 of -50..50 puts the dot at
        // -20.
        preset = fraction < 0 ? Float.NaN : min + Math.min(1f, fraction) * (max - min);
        invalidate();
    }

    private void setProgressInternal(int value, boolean fromUser) {
        value = Math.max(min, Math.min(max, value));
        // Setting the current value again neither redraws nor calls the listener.
        if (value != progress) {
            progress = value;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(this, progress, fromUser);
            }
        }
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float xOf(float value) {
        // Example: width 300, no padding and radius 10 give ends at 10 and 290, so value 25 of
        // 0..100 lands at 10 + 280 × 0.25 = 80.
        return left() + (right() - left()) * (value - min) / (max - min);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Leaves room for the thumb plus two text heights above it, where the drag label is drawn;
        // the width follows the parent's spec.
        int height = (int) (thumbRadius * 2 + textPaint.getTextSize() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track runs along the thumb's centre, lifted 2dp above the bottom padding.
        float y = getHeight() - getPaddingBottom() - thumbRadius - DensityUtils.dp2px(getContext(), 2);
        canvas.drawLine(left(), y, right(), y, trackPaint);
        // The fill starts at 0 when the range crosses zero, so on -50..50 a value of -20 fills
        // leftward from the middle; on 0..100 it starts at min.
        float neutral = min < 0 && max > 0 ? 0 : min;
        float thumbX = xOf(progress);
        canvas.drawLine(xOf(neutral), y, thumbX, y, fillPaint);
        if (!Float.isNaN(preset)) {
            // The preset dot uses the track height as its radius and is drawn before the thumb,
            // which covers it when the two meet.
            canvas.drawCircle(xOf(preset), y, trackHeight, thumbPaint);
        }
        canvas.drawCircle(thumbX, y, thumbRadius, thumbPaint);
        if (dragging) {
            // The label's baseline sits half a text height above the thumb's top.
            canvas.drawText(String.valueOf(progress), thumbX, y - thumbRadius - textPaint.getTextSize() / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar takes no touches, so they go on to the parent.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag once the finger moves.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                trackTo(event.getX());
                // Consuming the down event is what brings the move and up events here.
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel also moves the value to the event's x before the drag ends.
                trackTo(event.getX());
                dragging = false;
                // Redraws to remove the label even when the value did not change.
                invalidate();
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void trackTo(float x) {
        // Math.max guards against a zero or negative track length before layout. Example: ends at
        // 10 and 290 with x 150 give 140 / 280 = 0.5, so a range of 0..100 gives 50; touches past
        // either end clamp to 0 or 1.
        float fraction = (x - left()) / Math.max(1f, right() - left());
        setProgressInternal(Math.round(min + Math.max(0f, Math.min(1f, fraction)) * (max - min)), true);
        // Redraws even when the value stays the same, so the label appears on the first touch.
        invalidate();
    }

    public interface BeautySeekBarListener {

        /**
         * Called only when the value actually changes, whether from code or from touch.
         */
        void onProgressChanged(BeautySeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(BeautySeekBar seekBar);

        void onStopTrackingTouch(BeautySeekBar seekBar);
    }
}
