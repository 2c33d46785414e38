/*
 * Frame layout sized by a SquareFactory strategy. The XML constructor picks the strategy from
 * squareMode and squareRatio, or the 1:1 default when attrs is null. The context-only constructor
 * sets none, so the view measures like a plain FrameLayout until setSquare is called.
 */
package com.prisario.music.view.square;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import res.Styleable;

public class SquareFrameLayout extends FrameLayout {
    private SquareFactory.Square mSquare;

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, Styleable.SquareFrameLayout);
            int type = array.getInt(Styleable.SquareFrameLayout_squareMode, 0);
            float ratio = SquareFactory.parseRatio(array.getString(Styleable.SquareFrameLayout_squareRatio));
            mSquare = SquareFactory.createSquare(type, ratio);
            array.recycle();
        } else {
            mSquare = SquareFactory.createDefault();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mSquare != null) {
            int widthSize = View.getDefaultSize(0, widthMeasureSpec);
            int heightSize = View.getDefaultSize(0, heightMeasureSpec);
            // Recording and reading back the measured size turns the incoming specs into plain
            // sizes: AT_MOST and EXACTLY give their size, and UNSPECIFIED gives 0.
            setMeasuredDimension(widthSize, heightSize);
            widthSize = getMeasuredWidth();
            heightSize = getMeasuredHeight();

            int[] measureSpec = mSquare.measure(widthSize, heightSize);
            super.onMeasure(measureSpec[0], measureSpec[1]);
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Takes effect at the next measure; call requestLayout to apply it at once.
     */
    public void setSquare(SquareFactory.Square square) {
        this.mSquare = square;
    }
}
