/*
 * Draws one ShapeEntity as a filled outline centred in the view's padded area, coloured by whether
 * it is selected. Both setters store their value and call invalidate, so the next onDraw repaints
 * with the new shape or colour.
 */
package com.prisario.photoeditor.view.cutout.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.resources.ColorIds;

/**
 * Thumbnail of a cut-out shape, filled in the theme colour while selected.
 */
public class ShapeView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ShapeEntity shapeEntity;
    private boolean select;

    public ShapeView(Context context) {
        this(context, null);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShapeEntity(ShapeEntity shapeEntity) {
        this.shapeEntity = shapeEntity;
        invalidate();
    }

    public void setSelect(boolean select) {
        this.select = select;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setShapeEntity has given a shape.
        if (shapeEntity == null) {
            return;
        }
        // This is the side of the largest square that fits inside the padding. For example, a
        // 100x60 view with padding 10 on every side gives min(80, 40) = 40.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        // Centres that square in the padded area. In the example above, left = 10 + (80 - 40) / 2
        // = 30, and top = 10 + (40 - 40) / 2 = 10.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left, top, left + size, top + size);
        paint.setColor(ContextCompat.getColor(getContext(), select ? ColorIds.colorSelected : ColorIds.colorUnselected));
        // The outline is rebuilt from the entity on every draw.
        canvas.drawPath(shapeEntity.createPath(bounds), paint);
    }
}
