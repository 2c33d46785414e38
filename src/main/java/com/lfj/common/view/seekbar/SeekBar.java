package com.lfj.common.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Horizontal seek bar: a rounded track filled from its start up to a round thumb. Progress is an
 * int in min..max (0..100 by default). A touch moves the thumb to the finger and a drag follows
 * it; x positions beyond the track ends clamp to min or max. A disabled bar is drawn faded and
 * ignores touches.
 */
public class SeekBar extends View {
    /**
     * The thumb may grow to this scale (see {@link CustomSeekBar#animStart(boolean)}); the track
     * ends and the measured height leave room for it.
     */
    protected static final float MAX_THUMB_SCALE = 1.4f;

    protected final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float trackHeight;
    protected final float thumbRadius;
    protected float thumbScale = 1f;
    private int min = 0;
    private int max = 100;
    private int progress;
    private boolean tracking;
    private OnSeekBarChangeListener listener;

    public SeekBar(Context context) {
        this(context, null);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackHeight = 3 * density;
        thumbRadius = 8 * density;
        trackPaint.setColor(0xFFDDDDDD);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        progressPaint.setColor(a.getColor(0, 0xFFFF4F7B));
        a.recycle();
        thumbPaint.setColor(Color.WHITE);
        thumbStrokePaint.setStyle(Paint.Style.STROKE);
        thumbStrokePaint.setStrokeWidth(density);
        thumbStrokePaint.setColor(0x33000000);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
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

    /**
     * Clamps to min..max. When the value changes the listener hears it with fromUser false.
     */
    public void setProgress(int progress) {
        setProgressInternal(progress, false);
    }

    private void setProgressInternal(int value, boolean fromUser) {
        value = Math.max(min, Math.min(max, value));
        if (value == progress) {
            return;
        }
        progress = value;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, value, fromUser);
        }
    }

    protected float getTrackLeft() {
        return getPaddingLeft() + thumbRadius * MAX_THUMB_SCALE;
    }

    protected float getTrackRight() {
        return getWidth() - getPaddingRight() - thumbRadius * MAX_THUMB_SCALE;
    }

    /**
     * X of the thumb centre for a progress value.
     */
    protected float progressToX(int value) {
        float left = getTrackLeft();
        if (max == min) {
            return left;
        }
        return left + (getTrackRight() - left) * (value - min) / (max - min);
    }

    /**
     * Progress under a touch x, rounded to the nearest step and clamped to min..max.
     */
    protected int xToProgress(float x) {
        float left = getTrackLeft();
        float right = getTrackRight();
        if (right <= left) {
            return min;
        }
        float fraction = Math.max(0f, Math.min(1f, (x - left) / (right - left)));
        return min + Math.round(fraction * (max - min));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(2 * thumbRadius * MAX_THUMB_SCALE) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isEnabled()) {
            canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 102);
        }
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float thumbX = progressToX(progress);
        drawTrack(canvas, getTrackLeft(), getTrackRight(), cy, thumbX);
        float radius = thumbRadius * thumbScale;
        canvas.drawCircle(thumbX, cy, radius, thumbPaint);
        canvas.drawCircle(thumbX, cy, radius, thumbStrokePaint);
        if (!isEnabled()) {
            canvas.restore();
        }
    }

    /**
     * Draws the track from left to right, centred on cy, with the part up to the thumb filled.
     */
    protected void drawTrack(Canvas canvas, float left, float right, float cy, float thumbX) {
        float half = trackHeight / 2;
        canvas.drawRoundRect(left, cy - half, right, cy + half, half, half, trackPaint);
        canvas.drawRoundRect(left, cy - half, thumbX, cy + half, half, half, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                tracking = true;
                setPressed(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setProgressInternal(xToProgress(event.getX()), true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    setProgressInternal(xToProgress(event.getX()), true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    tracking = false;
                    setPressed(false);
                    if (listener != null) {
                        listener.onStopTrackingTouch(this);
                    }
                }
                break;
        }
        return true;
    }
}
