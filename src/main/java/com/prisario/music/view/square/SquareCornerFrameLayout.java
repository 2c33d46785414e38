/*
 * A rounded-corner frame whose size comes from a SquareFactory strategy. The XML constructor reads
 * the mode and ratio, or takes the 1:1 default when attrs is null. onMeasure records the offered
 * sizes, hands them to the strategy and measures the children with the EXACTLY specs it returns.
 */
package com.prisario.music.view.square;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import res.Styleable;

public class SquareCornerFrameLayout extends CornerFrameLayout {
    private SquareFactory.Square mSquare;

    public SquareCornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, Styleable.SquareCornerFrameLayout);
            int type = array.getInt(Styleable.SquareCornerFrameLayout_squareMode, 0);
            float ratio = SquareFactory.parseRatio(array.getString(Styleable.SquareCornerFrameLayout_squareRatio));
            mSquare = SquareFactory.createSquare(type, ratio);
            array.recycle();
        } else {
            mSquare = SquareFactory.createDefault();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mSquare != null) {
            // getDefaultSize yields 0 for an UNSPECIFIED spec, so in a vertical scroll the height
            // is 0 and the width-from-height mode would give width 0.
            int widthSize = View.getDefaultSize(0, widthMeasureSpec);
            int heightSize = View.getDefaultSize(0, heightMeasureSpec);
            setMeasuredDimension(widthSize, heightSize);
            widthSize = getMeasuredWidth();
            heightSize = getMeasuredHeight();
            int[] measureSpecs = mSquare.measure(widthSize, heightSize);
            forceLayout();
            super.onMeasure(measureSpecs[0], measureSpecs[1]);
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * No relayout is requested; the strategy applies at the next measure pass, and null falls back
     * to plain frame measuring.
     */
    public void setSquare(SquareFactory.Square square) {
        this.mSquare = square;
    }
}
