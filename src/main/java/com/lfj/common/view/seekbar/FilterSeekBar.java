package com.lfj.common.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

/**
 * Seek bar of the adjust/filter panels. With doubleOri the fill runs from the middle of the track
 * to the thumb (for values that go both ways from a neutral centre). Type 1 draws the whole track
 * in the colours given to setGradientColor (hue, colour temperature) instead of a fill; type 0 is
 * the plain track.
 */
public class FilterSeekBar extends SeekBar {
    private final Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int type;
    private boolean doubleOri;
    private int[] gradientColors;
    private float shaderLeft = -1;
    private float shaderRight = -1;

    public FilterSeekBar(Context context) {
        super(context);
    }

    public FilterSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setDoubleOri(boolean doubleOri) {
        this.doubleOri = doubleOri;
        invalidate();
    }

    public void setGradientColor(int[] colors) {
        gradientColors = colors;
        shaderLeft = shaderRight = -1;
        invalidate();
    }

    /**
     * The hue circle from red back to red, left to right.
     */
    public int[] getHueColors() {
        return new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    }

    /**
     * Cool (blue) on the left through neutral white to warm (orange) on the right.
     */
    public int[] getColorTemperatureColors() {
        return new int[]{0xFF3D8BFF, Color.WHITE, 0xFFFF9A2E};
    }

    @Override
    protected void drawTrack(Canvas canvas, float left, float right, float cy, float thumbX) {
        if (type == 1 && gradientColors != null && gradientColors.length > 1) {
            if (left != shaderLeft || right != shaderRight) {
                shaderLeft = left;
                shaderRight = right;
                gradientPaint.setShader(new LinearGradient(left, 0, right, 0, gradientColors, null, Shader.TileMode.CLAMP));
            }
            float half = trackHeight / 2;
            canvas.drawRoundRect(left, cy - half, right, cy + half, half, half, gradientPaint);
            return;
        }
        if (!doubleOri) {
            super.drawTrack(canvas, left, right, cy, thumbX);
            return;
        }
        float half = trackHeight / 2;
        float centre = (left + right) / 2;
        canvas.drawRoundRect(left, cy - half, right, cy + half, half, half, trackPaint);
        canvas.drawRect(Math.min(centre, thumbX), cy - half, Math.max(centre, thumbX), cy + half, progressPaint);
        canvas.drawCircle(centre, cy, trackHeight, progressPaint);
    }
}
