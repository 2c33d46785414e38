/*
 * Draws a square image button as a circle filled with the primary colour, with the segment icon
 * centred on top. It can also overlay a small AD label in a white strip across the bottom.
 * onSizeChanged builds the circular clip path and the strip rectangle from the view size, and
 * onDraw reuses them on every frame. setShowAd toggles the label and requests a redraw.
 */
package com.prisario.photoeditor.view.cutout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.lb.library.DensityUtils;
import com.prisario.music.view.square.SquareImageView;

import app.resources.ColorIds;
import app.resources.DrawableValueIds;

public class AiSegmentButton extends SquareImageView {
    private Path path = new Path();
    private Paint textBgPaint;
    private RectF textBgRect = new RectF();
    private Rect textRect = new Rect();

    private TextPaint textPaint;
    /**
     * Label drawn over the strip when showAd is set.
     */
    private String text = "AD";

    private boolean showAd;

    public AiSegmentButton(Context context) {
        this(context, null);
    }

    public AiSegmentButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiSegmentButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableValueIds.ic_ai_segment));

        textBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBgPaint.setStyle(Paint.Style.FILL);
        textBgPaint.setColor(Color.WHITE);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtils.sp2px(context, 10f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ContextCompat.getColor(getContext(), ColorIds.colorPrimary));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Round the button to a circle
        canvas.clipPath(path);
        // Filled before super.onDraw so the icon sits on the coloured disc, and clipped by the
        // path so the corners stay transparent.
        canvas.drawColor(ContextCompat.getColor(getContext(), ColorIds.colorPrimary));
        super.onDraw(canvas);
        if (showAd) {
            canvas.drawRect(textBgRect, textBgPaint);
            textPaint.getTextBounds(text, 0, text.length(), textRect);
            // Adds half the text bounds height to the strip's centre to find the baseline, which
            // roughly centres the glyphs: with bounds 10 px high, the baseline sits 5 px below the
            // centre.
            canvas.drawText(text, textBgRect.centerX(), textBgRect.centerY() + textRect.height() / 2f, textPaint);
        }
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float radius = Math.min(w, h) / 2f;
        path.reset();
        path.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        // The strip spans the full width and the bottom 14 dp; the circle clip trims its ends when
        // drawn.
        textBgRect.set(0, h - DensityUtils.dp2px(getContext(), 14f), w, h);
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
        invalidate();
    }
}
