/*
 * Text view that, while selected, draws a thick round-capped line centred under the first line of
 * its text. The line is a little shorter than the measured text, and its height comes from font
 * metrics relative to the view's vertical centre.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lb.library.DensityUtils;

public class LineTextView extends AppCompatTextView {

    private int strokeWidth;

    public LineTextView(Context context) {
        super(context);
        // Line thickness is 3 dp converted to pixels, set the same way in every constructor.
        strokeWidth = DensityUtils.dp2px(getContext(), 3);
    }

    public LineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = DensityUtils.dp2px(getContext(), 3);
    }

    public LineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = DensityUtils.dp2px(getContext(), 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            Paint paint = getPaint();
            // Changes the view's own text paint, so these stroke settings persist on it after this
            // draw.
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
            String text = getText().toString();
            // For wrapped text only the first line is measured, so the line spans the first row
            // rather than the whole string.
            if (getLayout().getLineCount() > 1) {
                text = text.substring(getLayout().getLineStart(0), getLayout().getLineEnd(0));
            }
            // The line is shortened by two stroke widths; text measuring 100 px with a 6 px stroke
            // gives an 88 px line centred horizontally.
            float textWidth = paint.measureText(text, 0, text.length()) - strokeWidth * 2;
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = getHeight() / 2 + (fm.bottom - fm.top) / 2 - fm.bottom;
            // Places the line one stroke width plus the descent below a baseline that assumes the
            // text is vertically centred.
            float y = baseline + strokeWidth + fm.descent;
            canvas.drawLine((getWidth() - textWidth) / 2, y, (getWidth() + textWidth) / 2, y, paint);
        }
    }
}
