/*
 * Draws a small rounded bar under the text while the view is selected, coloured like the current
 * text so it follows colour state changes. The bar is 16dp wide and 2dp high, centred across the
 * view, and its bottom edge sits half of the bottom padding above the view's bottom edge.
 * setSelected forces a redraw, so the bar appears and disappears as selection changes.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lb.library.DensityUtils;

/**
 * A tab label that draws a short line under its text, in the text colour, while it is selected.
 */
public class UnderLineTextView extends AppCompatTextView {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private final float lineWidth;

    public UnderLineTextView(Context context) {
        this(context, null);
    }

    public UnderLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineHeight = DensityUtils.dp2px(context, 2);
        lineWidth = DensityUtils.dp2px(context, 16);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The bar depends on the selected state, so the view must redraw when that state changes.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            linePaint.setColor(getCurrentTextColor());
            float centerX = getWidth() / 2f;
            // Example: height 100, bottom padding 8 and a 2px bar give a bar from y 94 to y 96.
            float bottom = getHeight() - getPaddingBottom() / 2f;
            canvas.drawRoundRect(centerX - lineWidth / 2, bottom - lineHeight, centerX + lineWidth / 2, bottom,
                    lineHeight / 2, lineHeight / 2, linePaint);
        }
    }
}
