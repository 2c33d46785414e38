/*
 * Draws a row of equal dots, one per page, centred in the padded area, with the dot at
 * currentIndex in selectColor and the rest in unSelectColor. onMeasure and onDraw use the same
 * row-width formula, so a wrap-content size matches what is drawn. setCount re-measures and
 * redraws; the other setters only redraw.
 */
package com.lfj.common.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator: one dot per page in a centred row, the current page's dot in the select colour.
 * {@link IndicatorHelper#bind} keeps count and current page in step with a ViewPager2.
 */
public class CircleIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int selectColor = 0xFFFFFFFF;
    private int unSelectColor = 0xFFCCCCCC;
    private int count;
    private int currentIndex;

    public CircleIndicatorView(Context context) {
        this(context, null);
    }

    public CircleIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot size and gap are fixed in dp (3 dp radius, 8 dp gap). At density 2 that gives 12 px
        // dots with 16 px gaps.
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
    }

    public void setSelectColor(int color) {
        selectColor = color;
        invalidate();
    }

    public void setCount(int count) {
        // Only a real change of count asks for a new layout. Repeated calls with the same count,
        // one per page selection, only redraw.
        if (this.count != count) {
            this.count = count;
            requestLayout();
            invalidate();
        }
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row is n diameters plus n - 1 gaps. For example, count 3 at density 2 gives 3 * 12 +
        // 2 * 16 = 68 px, plus padding. The max keeps the gap term at 0 when count is 0.
        int width = (int) Math.ceil(count * 2 * radius + Math.max(0, count - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowWidth = count * 2 * radius + Math.max(0, count - 1) * spacing;
        // x starts at the centre of the first dot. Any spare width is split equally on both sides
        // of the row.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // An index outside 0..count-1 lights no dot.
            paint.setColor(i == currentIndex ? selectColor : unSelectColor);
            canvas.drawCircle(x, cy, radius, paint);
            x += 2 * radius + spacing;
        }
    }
}
