/*
 * Draws a rule-of-thirds grid of two horizontal and two vertical lines in one drawLines call,
 * using a white one-pixel stroke with a gray shadow; the line positions are recomputed on every
 * size change.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * @ClassName 网格线
 */
public class GridLineView extends View {
    /**
     * Holds four lines of four floats each (x0, y0, x1, y1): indices 0 to 7 are the horizontal
     * lines and 8 to 15 the vertical ones. All values are zero until the first size change.
     */
    private final float[] mLinePoints = new float[8 * 2];// 水平的四个点和竖直的四个点
    private Paint mPaint;

    public GridLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
        mPaint.setShadowLayer(0.5f, 0.5f, 0.5f, Color.GRAY);
        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawLines(mLinePoints, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For w = 300 and h = 600, i = 0 gives a horizontal line at y = 200 and a vertical one at
        // x = 100; i = 1 gives y = 400 and x = 200.
        for (int i = 0; i < 2; i++) {
            int offset = i * 4;
            mLinePoints[offset] = 0;
            mLinePoints[offset + 1] = h * (i + 1f) / 3;
            mLinePoints[offset + 2] = w;
            mLinePoints[offset + 3] = h * (i + 1f) / 3;

            offset = (i + 2) * 4;
            mLinePoints[offset] = w * (i + 1f) / 3;
            mLinePoints[offset + 1] = 0;
            mLinePoints[offset + 2] = w * (i + 1f) / 3;
            mLinePoints[offset + 3] = h;
        }
    }
}
