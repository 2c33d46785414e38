package com.lb.library;

import android.graphics.Paint;

public abstract class PaintUtil {
    /**
     * The baseline y at which text drawn with the paint is vertically centred on centerY: the
     * middle between the font's ascent and descent lands on centerY.
     */
    public static float getBaseline(Paint paint, float centerY) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return centerY - (metrics.ascent + metrics.descent) / 2f;
    }
}
