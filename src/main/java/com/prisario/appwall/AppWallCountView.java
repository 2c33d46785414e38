/*
 * Draws a short count string in white, centred on a small square view whose side comes from an 8dp
 * text size.
 */
package com.prisario.appwall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class AppWallCountView extends View {
    private String text = "7";
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 8dp in pixels, truncated to an int by dp2px before it becomes a float.
     */
    private float textSize;

    public AppWallCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        textSize = (float) dp2px(getContext(), 8.0f);
    }

    public static int dp2px(Context context, float dp) {
        // The cast truncates: 3dp at density 1.5 is 4.5, which becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Gives the baseline that centres text vertically on y. With top -10, bottom 3 and descent 2,
     * the result is y - 2 + 6.5 = y + 4.5.
     */
    public static float getTextBaseLine(Paint paint, float y) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (y - fontMetrics.descent) + ((fontMetrics.bottom - fontMetrics.top) / 2.0f);
    }

    /**
     * Rounded up so the height covers the whole glyph extent. With descent 1.9 and ascent -7.4,
     * the span is 9.3 and the method returns 10.
     */
    public static int getTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (int) Math.ceil((double) (fontMetrics.descent - fontMetrics.ascent));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Null, empty or one-character text is drawn at full size, shifted half a pixel left and
        // two pixels up. Null is drawn as an empty string.
        if (text == null || text.length() <= 1) {
            paint.setTextSize(textSize);
            canvas.drawText(text == null ? "" : text, (((float) getWidth()) / 2.0f) - 0.5f,
                    getTextBaseLine(paint, ((float) getHeight()) / 2.0f) - 2.0f, paint);
            return;
        }
        // Multi-character counts are drawn smaller to fit
        paint.setTextSize(textSize * 0.72f);
        canvas.drawText(text, ((float) getWidth()) / 2.0f, getTextBaseLine(paint, ((float) getHeight()) / 2.0f) - 0.5f,
                paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The full size is set again here because onDraw may have left the smaller size on the
        // paint. The side is the text height plus 3dp.
        paint.setTextSize(textSize);
        // The same exact size is used for width and height, so the view is always square whatever
        // the parent offers.
        int sizeSpec = MeasureSpec.makeMeasureSpec(getTextHeight(paint) + dp2px(getContext(), 3.0f), MeasureSpec.EXACTLY);
        super.onMeasure(sizeSpec, sizeSpec);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }
}
