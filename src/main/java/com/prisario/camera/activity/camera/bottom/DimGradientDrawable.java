/*
 * Fills its bounds with a vertical three-stop linear gradient that is rebuilt whenever the bounds
 * change; every stop uses the same color, so the fill is uniform.
 */
package com.prisario.camera.activity.camera.bottom;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import utils.FloatUtil;

public class DimGradientDrawable extends Drawable {

    private final Paint paint;
    private final int stopOffset;

    public DimGradientDrawable(int stopOffset) {
        this.stopOffset = stopOffset;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Empty bounds keep the previous shader, which avoids dividing by a zero height.
        if (!bounds.isEmpty()) {
            int startColor = 0x66000000;
            int midColor = 0x66000000;
            int endColor = 0x66000000;

            int[] colors = new int[]{startColor, midColor, endColor};
            // The middle stop is stopOffset as a fraction of the height, clamped to 0..1; for
            // example, stopOffset 50 with height 200 gives 0.25, and 300 with height 200 gives 1.
            float[] positions = new float[]{0, FloatUtil.clamp(stopOffset / (float) bounds.height(), 0, 1), 1};
            paint.setShader(new LinearGradient(bounds.centerX(), bounds.top, bounds.centerX(), bounds.bottom, colors, positions, Shader.TileMode.CLAMP));
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
