/*
 * Turns a stock seek bar upright by running its measuring, sizing and drawing with width and
 * height swapped and the canvas rotated a quarter turn, while its own touch handling maps the
 * finger's vertical position to progress. Drags report start and stop to a listener copy kept by
 * setOnSeekBarChangeListener, and progress changes reach that listener through the superclass's
 * setProgress. updateTheme tints thumb and progress and remembers the choice for isThemeColor.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar standing upright: the top end is the maximum. updateTheme colours it in the app's
 * theme colour (to mark the middle, neutral position) or in white.
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    private static final int THEME_COLOR = 0xFFFD2B72;

    /**
     * Only records the last updateTheme choice; the tint itself is set there.
     */
    private boolean themeColor;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateTheme(boolean themeColor) {
        this.themeColor = themeColor;
        ColorStateList tint = ColorStateList.valueOf(themeColor ? THEME_COLOR : 0xFFFFFFFF);
        setThumbTintList(tint);
        setProgressTintList(tint);
    }

    public boolean isThemeColor() {
        return themeColor;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as a horizontal bar with the specs swapped, then swaps the result so the long
        // side runs vertically.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass sees a horizontal bar as long as this view is tall, matching the swapped
        // measure.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // After these two steps the superclass's left edge is drawn at the bottom and its right
        // edge at the top, so the maximum ends up at the top.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Runs the swapped size handling again with the current size so the superclass lays out
        // the thumb for the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar neither tracks nor consumes touches.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                onStartTrackingTouch();
                trackTo(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                trackTo(event.getY());
                setPressed(false);
                // The final position is applied before onStopTrackingTouch, so the listener sees
                // the release value there.
                onStopTrackingTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                onStopTrackingTouch();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void trackTo(float y) {
        int available = getHeight() - getPaddingLeft() - getPaddingRight();
        // With height 400 and both paddings 20, available is 360; y 200 gives 1 - 180/360 = 0.5,
        // so progress 50 on a maximum of 100, and any y above the padding clamps to the maximum.
        float fraction = available <= 0 ? 0 : 1f - (y - getPaddingLeft()) / available;
        fraction = Math.max(0f, Math.min(1f, fraction));
        // SeekBar tells its listener with fromUser false for setProgress; a drag goes through
        // setProgress too, and the listener tells the two apart by isPressed().
        setProgress(Math.round(fraction * getMax()));
    }

    /**
     * Kept here as well because this class reports start and stop tracking itself instead of
     * leaving touches to the superclass.
     */
    private OnSeekBarChangeListener listener;

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        listener = l;
        super.setOnSeekBarChangeListener(l);
    }

    private void onStartTrackingTouch() {
        if (listener != null) {
            listener.onStartTrackingTouch(this);
        }
    }

    private void onStopTrackingTouch() {
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        }
    }
}
