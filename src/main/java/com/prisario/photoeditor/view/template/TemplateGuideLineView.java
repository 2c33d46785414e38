/*
 * Draws alignment hints over a bound TemplateView while the user drags or pinches it. The
 * TemplateView binds itself on touch down, unbinds on touch up, and invalidates this view every
 * time its draw matrix changes. Each redraw reads the bound view's bounds and its isMove, isZoom,
 * isCenterX, isCenterY and isCenterRotate flags. Short bars mark a centred axis during a
 * one-finger drag. During a two-finger gesture at a right angle, a dashed cross runs from the
 * centre to each edge.
 */
package com.prisario.photoeditor.view.template;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.lb.library.DensityUtils;

import app.resources.ColorIds;
import app.resources.DrawableValueIds;

/**
 * 模板编辑时的辅助线view<br>
 */
public class TemplateGuideLineView extends View {
    /**
     * Starts at 50dp, but each draw replaces it with a quarter of the bound view's height or width
     * before use.
     */
    private int lineLength;
    private Paint linePaint;
    private Drawable lineV;
    private Drawable lineH;
    private TemplateView templateView;

    public TemplateGuideLineView(Context context) {
        this(context, null);
    }

    public TemplateGuideLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateGuideLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineLength = DensityUtils.dp2px(context, 50);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int colorResId = ColorIds.guideLine;
        linePaint.setColor(androidx.core.content.ContextCompat.getColor(context, colorResId));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtils.dp2px(context, 2));
        // Each cross line is drawn as 10px dashes with 5px gaps between them.
        linePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        lineV = androidx.core.content.ContextCompat.getDrawable(context, DrawableValueIds.guideLineVertical);
        lineH = androidx.core.content.ContextCompat.getDrawable(context, DrawableValueIds.guideLineHorizontal);
        // A LightingColorFilter with this multiplier and no added colour scales each drawable
        // channel by the guide colour, so white artwork comes out in that colour.
        lineV.setColorFilter(new LightingColorFilter(androidx.core.content.ContextCompat.getColor(context, colorResId), 0));
        lineH.setColorFilter(new LightingColorFilter(androidx.core.content.ContextCompat.getColor(context, colorResId), 0));
    }

    public void bindTemplateView(TemplateView templateView) {
        this.templateView = templateView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (templateView != null) {
            // getLeft and getTop are relative to the template view's parent, and they are used
            // here directly as canvas coordinates of this view.
            float centerX = templateView.getLeft() + templateView.getWidth() / 2.0f;
            float centerY = templateView.getTop() + templateView.getHeight() / 2.0f;
            if (templateView.isMove()) {
                if (templateView.isCenterX()) {
                    lineLength = templateView.getHeight() / 4;
                    // Each bar is 10px wide around the vertical centre line. For example, a 400px
                    // tall view gives two 100px bars, one running down from the top edge and one
                    // running up from the bottom edge.
                    lineV.setBounds((int) (centerX - 5), templateView.getTop(), (int) (centerX + 5), templateView.getTop() + lineLength);
                    lineV.draw(canvas);
                    lineV.setBounds((int) (centerX - 5), templateView.getBottom() - lineLength, (int) (centerX + 5), templateView.getBottom());
                    lineV.draw(canvas);
                }
                if (templateView.isCenterY()) {
                    lineLength = templateView.getWidth() / 4;
                    lineH.setBounds(templateView.getLeft(), (int) (centerY - 5), templateView.getLeft() + lineLength, (int) (centerY + 5));
                    lineH.draw(canvas);
                    lineH.setBounds(templateView.getRight() - lineLength, (int) (centerY - 5), templateView.getRight(), (int) (centerY + 5));
                    lineH.draw(canvas);
                }
            }
            // The cross shows only while two fingers are down and the last rotation step left the
            // photo at a multiple of 90 degrees.
            if (templateView.isZoom() && templateView.isCenterRotate()) {
                canvas.drawLine(centerX, centerY, templateView.getLeft(), centerY, linePaint);
                canvas.drawLine(centerX, centerY, centerX, templateView.getTop(), linePaint);

                canvas.drawLine(centerX, centerY, templateView.getRight(), centerY, linePaint);
                canvas.drawLine(centerX, centerY, centerX, templateView.getBottom(), linePaint);
            }
        }
    }
}
