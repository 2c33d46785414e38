/*
 * Draws a short string, usually a count, as centred text inside a square view whose side is the
 * text height plus a padding. The constructor reads the size and padding from styled attributes,
 * and onMeasure uses them to force the square. onDraw picks a smaller text size when the string
 * has more than one character. setText and setTextColor change the text or the shared paint and
 * request a redraw.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.res.StyleableIds;

public class AppWallSettingCountView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel defaults that apply when the attributes are absent; getDimension returns pixels, so
     * these values are not scaled by density.
     */
    private float textSize = 16;
    private float textPadding = 6;
    private String text = "7";

    public AppWallSettingCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.AppWallSettingCountView);
        // Styleable index 1 supplies the text size and index 0 the padding.
        textSize = typedArray.getDimension(1, textSize);
        textPadding = typedArray.getDimension(0, textPadding);
        typedArray.recycle();
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics()));
    }

    public static float getTextBaseLine(Paint paint, float center) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Moves from a vertical centre to a text baseline using font metrics: with top -20, bottom
        // 5, descent 4 and centre 50, the baseline is 50 - 4 + 12.5 = 58.5.
        return center - fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) / 2.0f;
    }

    public static int getTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text of two or more characters is drawn at 72% of the size so it fits the same square;
        // an empty string reaches the else branch and draws nothing visible, and null draws
        // nothing.
        if (text != null && text.length() > 1) {
            paint.setTextSize(textSize * 0.72f);
            canvas.drawText(text, getWidth() / 2f, getTextBaseLine(paint, getHeight() / 2f) - 0.5f, paint);
        } else if (text != null) {
            paint.setTextSize(textSize);
            canvas.drawText(text, getWidth() / 2f - 0.5f, getTextBaseLine(paint, getHeight() / 2f) - 2, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        // Both sides are forced EXACTLY to ceil(descent - ascent) plus padding, whatever the
        // parent asks; a text height of 19 with padding 6 gives a 25 px square.
        int size = (int) (getTextHeight(paint) + textPadding);
        int measureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(measureSpec, measureSpec);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }
}
