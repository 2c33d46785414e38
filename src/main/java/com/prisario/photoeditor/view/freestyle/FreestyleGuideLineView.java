/*
 * Overlay that draws alignment hints for the current layout of a bound FreeStyleView, reading that
 * layout and its action on each draw. While moving, short markers at the view's edges show center
 * snapping on either axis. While zooming with rotation snapped, dashed lines run from the layout's
 * mapped center toward its corners. During either action an optional grid with 6 bands per axis
 * covers the view. bindFreestyleView must be called first, and this view never calls invalidate
 * itself.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.lb.library.DisplayUtils;

import app.resources.ColorIds;
import app.resources.DrawableValueIds;
import photo.editor.support.EditorSettings;

public class FreestyleGuideLineView extends View {
    private FreeStyleView freeStyleView;
    private Paint gridPaint;
    private Drawable lineH;
    /**
     * Length in pixels of each edge marker, 50 dp.
     */
    private int lineLength;
    private Paint linePaint;
    private Drawable lineV;
    /**
     * Read once when the view is created, so later changes to the setting are not seen by this
     * view.
     */
    private boolean isShowGridGuideLines = EditorSettings.getInstance().isShowGridGuideLines();

    public FreestyleGuideLineView(Context context) {
        this(context, null);
    }

    public void bindFreestyleView(FreeStyleView freeStyleView) {
        this.freeStyleView = freeStyleView;
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        // Without a bound view or a current layout, nothing is drawn.
        if (this.freeStyleView == null || this.freeStyleView.getCurrentLayout() == null) {
            return;
        }
        FreeStyleLayout currentLayout = this.freeStyleView.getCurrentLayout();
        // The center is truncated to whole pixels; for example, width 1081 gives centerX 540.
        int centerX = (int) (getWidth() / 2.0f);
        int centerY = (int) (getHeight() / 2.0f);
        if (this.freeStyleView.getAction() == FreeStyleAction.MOVE) {
            if (currentLayout.isSnappedX()) {
                // Each snap marker is 10 px wide around the center line and lineLength long, with
                // one at the top edge and one at the bottom.
                this.lineV.setBounds(centerX - 5, 0, centerX + 5, this.lineLength);
                this.lineV.draw(canvas);
                this.lineV.setBounds(centerX - 5, getHeight() - this.lineLength, centerX + 5, getHeight());
                this.lineV.draw(canvas);
            }
            if (currentLayout.isSnappedY()) {
                this.lineH.setBounds(0, centerY - 5, this.lineLength, centerY + 5);
                this.lineH.draw(canvas);
                this.lineH.setBounds(getWidth() - this.lineLength, centerY - 5, getWidth(), centerY + 5);
                this.lineH.draw(canvas);
            }
        }
        if ((this.freeStyleView.getAction() == FreeStyleAction.ZOOM) && currentLayout.isRotateSnapped()) {
            float[] alignPoints = currentLayout.getCenterPointMapped();
            float[] targetCorners = currentLayout.getCornerPointsMapped();
            // Four dashed lines start at the mapped center: two horizontal ones, to the x values
            // at indices 0 and 6 of the corner array, and two vertical ones, to the y values at
            // indices 1 and 7.
            canvas.drawLine(alignPoints[0], alignPoints[1], targetCorners[0], alignPoints[1], this.linePaint);
            canvas.drawLine(alignPoints[0], alignPoints[1], alignPoints[0], targetCorners[1], this.linePaint);
            canvas.drawLine(alignPoints[0], alignPoints[1], targetCorners[6], alignPoints[1], this.linePaint);
            canvas.drawLine(alignPoints[0], alignPoints[1], alignPoints[0], targetCorners[7], this.linePaint);
        }
        if (this.isShowGridGuideLines && (this.freeStyleView.getAction() == FreeStyleAction.MOVE || this.freeStyleView.getAction() == FreeStyleAction.ZOOM)) {
            // line from 0 to 6 inclusive draws 7 lines per axis, both edges included, giving 6 bands.
            for (int line = 0; line <= 6; line++) {
                float fraction = line / 6.0f;
                float x = fraction * getWidth();
                float y = fraction * getHeight();
                canvas.drawLine(0.0f, y, getWidth(), y, this.gridPaint);
                canvas.drawLine(x, 0.0f, x, getHeight(), this.gridPaint);
            }
        }
    }

    public FreestyleGuideLineView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FreestyleGuideLineView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.lineLength = DisplayUtils.dpToPx(context, 50.0f);
        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.linePaint.setColor(ContextCompat.getColor(context, ColorIds.guideLine));
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(DisplayUtils.dpToPx(context, 2.0f));
        // Dashes are 10 px drawn with 5 px gaps.
        this.linePaint.setPathEffect(new DashPathEffect(new float[]{10.0f, 5.0f}, 0.0f));
        this.gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // White at alpha 153 of 255, about 60%. The shadow is black at alpha 51, 20%.
        this.gridPaint.setColor(ColorUtils.setAlphaComponent(Color.WHITE, 153));
        this.gridPaint.setStyle(Paint.Style.STROKE);
        this.gridPaint.setShadowLayer(1.0f, 1.0f, 1.0f, ColorUtils.setAlphaComponent(Color.BLACK, 51));
        this.gridPaint.setStrokeWidth(DisplayUtils.dpToPx(context, 1.5f));
        this.lineV = ContextCompat.getDrawable(context, DrawableValueIds.guideLineVertical);
        this.lineH = ContextCompat.getDrawable(context, DrawableValueIds.guideLineHorizontal);
        // A LightingColorFilter with an add of 0 multiplies each channel by the guide color. White
        // areas of the marker drawables therefore take that color, and black stays black.
        this.lineV.setColorFilter(new LightingColorFilter(ContextCompat.getColor(context, ColorIds.guideLine), 0));
        this.lineH.setColorFilter(new LightingColorFilter(ContextCompat.getColor(context, ColorIds.guideLine), 0));
    }
}
