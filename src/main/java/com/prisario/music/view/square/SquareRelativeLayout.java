/*
 * Relative layout measured through a SquareFactory strategy. XML attributes choose it, a null
 * AttributeSet gives the 1:1 default, and the context-only constructor gives none, which keeps
 * normal RelativeLayout measuring.
 */
package com.prisario.music.view.square;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import res.Styleable;

public class SquareRelativeLayout extends RelativeLayout {
    private SquareFactory.Square mSquare;

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, Styleable.SquareRelativeLayout);
            int type = array.getInt(Styleable.SquareRelativeLayout_squareMode, 0);
            float ratio = SquareFactory.parseRatio(array.getString(Styleable.SquareRelativeLayout_squareRatio));
            mSquare = SquareFactory.createSquare(type, ratio);
            array.recycle();
        } else {
            mSquare = SquareFactory.createDefault();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mSquare != null) {
            // Sizes come from the specs, with UNSPECIFIED counting as 0; for example, width 480
            // AT_MOST in MinSideSquare mode with height 0 gives a 0 by 0 layout.
            int widthSize = View.getDefaultSize(0, widthMeasureSpec);
            int heightSize = View.getDefaultSize(0, heightMeasureSpec);
            setMeasuredDimension(widthSize, heightSize);
            widthSize = getMeasuredWidth();
            heightSize = getMeasuredHeight();
            int[] measureSpec = mSquare.measure(widthSize, heightSize);
            // Children are then laid out inside the EXACTLY size the strategy chose.
            super.onMeasure(measureSpec[0], measureSpec[1]);
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Applies from the next measure pass only.
     */
    public void setSquare(SquareFactory.Square square) {
        this.mSquare = square;
    }
}
