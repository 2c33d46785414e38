package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A colour swatch. Shape 0 is a rounded square (corner radius from setRectangleRadius), shape 1 a
 * circle. Style 0 shows "no colour" (white, crossed by a red line), style 1 the colour picker
 * entry (a colour wheel; once a picked colour is set with the flag on, that colour fills its
 * centre) and style 3 a plain swatch of the colour. Light colours get a thin grey edge so white
 * stays visible on white.
 */
public class ColorButton extends View {
    public static final int STYLE_NONE = 0;
    public static final int STYLE_PICKER = 1;
    public static final int STYLE_COLOR = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int shape;
    private int style = STYLE_COLOR;
    private int color;
    private boolean picked;
    private float rectangleRadius;

    public ColorButton(Context context) {
        this(context, null);
    }

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        rectangleRadius = 4 * context.getResources().getDisplayMetrics().density;
    }

    public void setShape(int shape) {
        this.shape = shape;
        invalidate();
    }

    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

    public void setRectangleRadius(int radius) {
        this.rectangleRadius = radius;
        invalidate();
    }

    /**
     * Sets the colour; picked tells the picker style to show it (a plain swatch always shows it).
     */
    public void setColor(int color, boolean picked) {
        this.color = color;
        this.picked = picked;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (rect.isEmpty()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(null);
        if (style == STYLE_NONE) {
            paint.setColor(Color.WHITE);
            drawShape(canvas, rect);
            paint.setColor(Color.RED);
            paint.setStrokeWidth(2 * density);
            canvas.save();
            clipShape(canvas, rect);
            canvas.drawLine(rect.left, rect.bottom, rect.right, rect.top, paint);
            canvas.restore();
            drawEdge(canvas, density);
        } else if (style == STYLE_PICKER) {
            paint.setShader(new SweepGradient(rect.centerX(), rect.centerY(),
                    new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null));
            drawShape(canvas, rect);
            paint.setShader(null);
            if (picked) {
                RectF inner = new RectF(rect);
                inner.inset(rect.width() / 4, rect.height() / 4);
                paint.setColor(color);
                drawShape(canvas, inner);
            }
        } else {
            paint.setColor(color);
            drawShape(canvas, rect);
            if (Color.alpha(color) < 0x40 || (Color.red(color) > 0xE0 && Color.green(color) > 0xE0 && Color.blue(color) > 0xE0)) {
                drawEdge(canvas, density);
            }
        }
    }

    private void drawShape(Canvas canvas, RectF r) {
        if (shape == 1) {
            canvas.drawOval(r, paint);
        } else {
            canvas.drawRoundRect(r, rectangleRadius, rectangleRadius, paint);
        }
    }

    private void clipShape(Canvas canvas, RectF r) {
        android.graphics.Path path = new android.graphics.Path();
        if (shape == 1) {
            path.addOval(r, android.graphics.Path.Direction.CW);
        } else {
            path.addRoundRect(r, rectangleRadius, rectangleRadius, android.graphics.Path.Direction.CW);
        }
        canvas.clipPath(path);
    }

    private void drawEdge(Canvas canvas, float density) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(0xFFDDDDDD);
        RectF edge = new RectF(rect);
        edge.inset(density / 2, density / 2);
        drawShape(canvas, edge);
        paint.setStyle(Paint.Style.FILL);
    }
}
