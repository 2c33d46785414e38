/*
 * Draws a round colour swatch used to pick a curve channel. The styled colorType attribute chooses
 * white, red, green or blue, and the checked state chooses between a filled disc and a ring with a
 * smaller dot in its centre. onSizeChanged stores the size that onDraw centres the circles on, and
 * setChecked triggers a redraw.
 */
package com.prisario.photoeditor.view.editor.curve;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lb.library.DensityUtils;

import res.Styleable;

public class ColorAdjustButton extends View {
    private Paint paint;
    private boolean isChecked;
    private int viewWidth;
    private int viewHeight;
    private float radius;
    private int color;

    public ColorAdjustButton(Context context) {
        this(context, null);
    }

    public ColorAdjustButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * With no attrs, or with a colorType outside 0..3, color keeps its default 0, which has zero
     * alpha, so the circles are drawn invisibly.
     */
    public ColorAdjustButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.ColorAdjustButton, 0, 0);
            int channel = typedArray.getInt(Styleable.ColorAdjustButton_colorType, 0);
            switch (channel) {
                case 0:
                    color = 0xffffffff;
                    break;
                case 1:
                    color = 0xffff0000;
                    break;
                case 2:
                    color = 0xff00ff00;
                    break;
                case 3:
                    color = 0xff0000ff;
                    break;
            }
            this.isChecked = typedArray.getBoolean(Styleable.ColorAdjustButton_checked, false);
            typedArray.recycle();
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The stroke width only affects the checked ring, which is centred on radius, so the ring
        // reaches 4 px beyond it.
        paint.setStrokeWidth(8f);

        paint.setColor(color);
        // A 12 dp radius is converted to pixels once, so the circle's size does not depend on the
        // view's size.
        radius = DensityUtils.dp2px(context, 12);

    }

    public boolean isChecked() {
        return isChecked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When checked, the view draws a ring of full radius plus a filled dot of half radius (6
        // dp); when unchecked, it draws one filled disc of full radius.
        if (isChecked) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, radius, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, radius / 2f, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, radius, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These are kept only so that onDraw can find the centre.
        this.viewWidth = w;
        this.viewHeight = h;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
        invalidate();
    }
}
