/*
 * Draws the guide overlay above a bound CollageView and reads that view's state on every draw.
 * While the collage is adjusting, it strokes each layout's outline dashed. During a MOVE it puts
 * short tinted markers on the current layout's centre lines when the layout reports being centred.
 * During a ZOOM it draws a dashed cross from the layout's centre to each edge when its scale is
 * aligned. Nothing is drawn until bindCollageView is called, and this view redraws only when
 * invalidated.
 */
package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lb.library.DensityUtils;

import app.resources.ColorIds;
import app.resources.DrawableValueIds;

public class CollageGuideLineView extends View {

    /**
     * Length of each centre marker, 50dp in pixels, measured in from the cell edge.
     */
    private int lineLength;
    private Paint linePaint;
    private Drawable lineV;
    private Drawable lineH;
    private CollageView collageView;

    public CollageGuideLineView(Context context) {
        this(context, null);
    }

    public CollageGuideLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollageGuideLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineLength = DensityUtils.dp2px(context, 50f);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ContextCompat.getColor(context, ColorIds.guideLineColor));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtils.dp2px(context, 2f));
        // Dashes are 10 px drawn with 5 px gaps, starting at phase 0.
        linePaint.setPathEffect(new DashPathEffect(new float[]{10f, 5f}, 0));

        lineV = ContextCompat.getDrawable(context, DrawableValueIds.guideLineVertical);
        lineH = ContextCompat.getDrawable(context, DrawableValueIds.guideLineHorizontal);
        // LightingColorFilter multiplies each RGB channel by the guide color and adds nothing,
        // which tints the marker drawables to that color.
        lineV.setColorFilter(new LightingColorFilter(ContextCompat.getColor(context, ColorIds.guideLineColor), 0));
        lineH.setColorFilter(new LightingColorFilter(ContextCompat.getColor(context, ColorIds.guideLineColor), 0));
    }

    public void bindCollageView(CollageView collageView) {
        this.collageView = collageView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no bound view there is no state to read, so nothing is drawn.
        if (collageView == null) return;
        if (collageView.isAdjusting()) {
            // Outlines come from each layout's path rather than its bounds.
            for (CollageLayout collageLayout : collageView.getCollageLayouts()) {
                canvas.drawPath(collageLayout.getPath(), linePaint);
            }
        }
        if (collageView.getCurrentLayout() != null) {
            CollageLayout currentLayout = collageView.getCurrentLayout();
            if (collageView.getAction() == CollageAction.MOVE) {
                // Draws two vertical markers 10 px wide on the cell's vertical centre line, one
                // hanging down from the top edge and one rising from the bottom, each lineLength
                // long, leaving the middle clear.
                if (currentLayout.isCenterHorizontal()) {
                    // Marker positions are recomputed from getBounds on each draw, and setBounds
                    // truncates the float edges to ints.
                    lineV.setBounds((int) currentLayout.getBounds().centerX() - 5,
                            (int) (currentLayout.getBounds().top),
                            (int) currentLayout.getBounds().centerX() + 5,
                            (int) (currentLayout.getBounds().top) + lineLength);
                    lineV.draw(canvas);
                    lineV.setBounds((int) currentLayout.getBounds().centerX() - 5,
                            (int) currentLayout.getBounds().bottom - lineLength,
                            (int) currentLayout.getBounds().centerX() + 5,
                            (int) currentLayout.getBounds().bottom);
                    lineV.draw(canvas);
                }
                // Does the same on the horizontal centre line, with markers running in from the
                // left and right edges.
                if (currentLayout.isCenterVertical()) {
                    lineH.setBounds((int) (currentLayout.getBounds().left),
                            (int) currentLayout.getBounds().centerY() - 5,
                            (int) (currentLayout.getBounds().left) + lineLength,
                            (int) currentLayout.getBounds().centerY() + 5);
                    lineH.draw(canvas);
                    lineH.setBounds((int) currentLayout.getBounds().right - lineLength,
                            (int) currentLayout.getBounds().centerY() - 5,
                            (int) currentLayout.getBounds().right,
                            (int) currentLayout.getBounds().centerY() + 5);
                    lineH.draw(canvas);
                }
            }
            if (collageView.getAction() == CollageAction.ZOOM) {
                // Draws four dashed segments from the cell centre to the midpoints of its left,
                // top, right and bottom edges, forming a cross.
                if (currentLayout.isScaleAligned()) {
                    canvas.drawLine(
                            currentLayout.getBounds().centerX(),
                            currentLayout.getBounds().centerY(),
                            currentLayout.getBounds().left,
                            currentLayout.getBounds().centerY(), linePaint);
                    canvas.drawLine(
                            currentLayout.getBounds().centerX(),
                            currentLayout.getBounds().centerY(),
                            currentLayout.getBounds().centerX(),
                            currentLayout.getBounds().top, linePaint);
                    canvas.drawLine(
                            currentLayout.getBounds().centerX(),
                            currentLayout.getBounds().centerY(),
                            currentLayout.getBounds().right,
                            currentLayout.getBounds().centerY(), linePaint);
                    canvas.drawLine(
                            currentLayout.getBounds().centerX(),
                            currentLayout.getBounds().centerY(),
                            currentLayout.getBounds().centerX(),
                            currentLayout.getBounds().bottom, linePaint);
                }
            }

        }
    }
}
