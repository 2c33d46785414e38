/*
 * A circular download indicator drawn entirely in onDraw. The idle state shows a filled circle
 * with a down arrow, the loading state an empty ring, the loaded state a ring plus a pie whose
 * sweep is the progress fraction, and the gone state nothing, with the view hidden. onSizeChanged
 * derives the pie bounds and stroke width that the drawing methods share.
 */
package com.prisario.photoeditor.model.download;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.resources.ColorIds;

public class DownloadProgressView extends View {

    /**
     * These constants are private, so callers of setState pass the raw values 0 to 3.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_LOADED = 2;
    private static final int STATE_GONE = 3;

    private int state = STATE_IDLE;

    /**
     * Treated as a fraction: drawLoading sweeps 360 times progress degrees, so 0.25 draws a
     * quarter.
     */
    private float progress = 0.0f;

    /**
     * Progress stroke line width.
     */
    private float strokeWidth;

    private Paint progressPaint;
    private Paint textPaint;

    private RectF circleRect;

    private int progressColor;
    private int arrowColor = Color.WHITE;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStrokeCap(Cap.ROUND);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Align.CENTER);
        setTextSize(10);

        Resources res = context.getResources();
        progressColor = res.getColor(ColorIds.downloadProgress);
        circleRect = new RectF();
    }

    /**
     * Setting the current state again does nothing; otherwise visibility follows the state and the
     * view redraws.
     */
    public void setState(int state) {
        if (this.state != state) {
            this.state = state;
            if (state == STATE_GONE) {
                this.setVisibility(GONE);
            } else {
                this.setVisibility(VISIBLE);
            }
            invalidate();
        }
    }

    public int getState() {
        return state;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setTextSize(int fontSize) {
        // Converts sp to pixels with the current display metrics.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, getResources().getDisplayMetrics()));
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setArrowColor(int color) {
        arrowColor = color;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The pie fits a square centered in the view, sized by the smaller padded dimension; e.g.
        // w=60, h=40 with no padding gives min 40 and a rect of (10,0,50,40).
        int min = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        circleRect.set((w - min) / 2f, (h - min) / 2f, (w + min) / 2f, (h + min) / 2f);
        // Stroke width scales with width only, e.g. 48 px wide gives 4 px.
        strokeWidth = w / 12f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (STATE_GONE == state) {
            return;
        }

        // drawLoading leaves the paint in STROKE style, so every pass resets it to FILL first.
        progressPaint.setStyle(Paint.Style.FILL);

        if (state == STATE_IDLE) {
            progressPaint.setColor(progressColor);
            // The idle circle uses half the width as its radius and ignores padding, unlike
            // circleRect.
            canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, getWidth() / 2.0f, progressPaint);

            progressPaint.setColor(arrowColor);
            drawDefault(canvas);
        } else if (STATE_LOADING == state) {
            drawLoading(canvas, 0);
        } else if (STATE_LOADED == state) {
            drawLoading(canvas, progress);
        }
    }

    private void drawDefault(Canvas canvas) {
        progressPaint.setStrokeWidth(strokeWidth);

        float middleOfX = getWidth() / 2f;
        float lineHeight = getHeight() * 0.4f;

        // The shaft spans 40% of the height, centered; e.g. h=50 gives a shaft from y=15 to y=35,
        // and each head stroke runs 10 px up and 10 px sideways from the tip, at 45 degrees.
        float topOfY = (getHeight() - lineHeight) / 2;
        float bottomOfY = (getHeight() + lineHeight) / 2;

        canvas.drawLine(middleOfX, topOfY, middleOfX, bottomOfY, progressPaint);
        canvas.drawLine(middleOfX, bottomOfY, middleOfX - lineHeight / 2, bottomOfY - lineHeight / 2, progressPaint);
        canvas.drawLine(middleOfX, bottomOfY, middleOfX + lineHeight / 2, bottomOfY - lineHeight / 2, progressPaint);
    }

    private void drawLoading(Canvas canvas, float progress) {
        progressPaint.setColor(progressColor);
        // 178 of 255 draws the pie at about 70% opacity, overriding any alpha in progressColor;
        // the ring below resets alpha to full.
        progressPaint.setAlpha(178);
        // A start angle of 270 degrees begins at the top and sweeps clockwise.
        canvas.drawArc(circleRect, 270, 360 * progress, true, progressPaint);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAlpha(255);
        // Insetting the radius by half the stroke keeps the ring inside the view bounds.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - strokeWidth / 2f, progressPaint);
    }
}
