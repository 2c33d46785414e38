/*
 * Image view whose measured size comes from a SquareFactory strategy. The strategy is set from the
 * XML squareMode and squareRatio, replaced by setSquare, or rebuilt as height-from-width by
 * setRatio. The context-only constructor sets no strategy, so onMeasure defers to normal image
 * measuring until one is set.
 */
package com.prisario.music.view.square;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import res.Styleable;

public class SquareImageView extends AppCompatImageView {
    private SquareFactory.Square mSquare;

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, Styleable.SquareImageView);
            int type = array.getInt(Styleable.SquareImageView_squareMode, 0);
            float ratio = SquareFactory.parseRatio(array.getString(Styleable.SquareImageView_squareRatio));
            mSquare = SquareFactory.createSquare(type, ratio);
            array.recycle();
        } else {
            mSquare = SquareFactory.createDefault();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mSquare == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthSize = View.getDefaultSize(0, widthMeasureSpec);
        int heightSize = View.getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
        widthSize = getMeasuredWidth();
        heightSize = getMeasuredHeight();

        // Width 600 under AT_MOST with the default 1:1 strategy gives 600 by 600 EXACTLY, which
        // the image view's own measuring then takes.
        int[] measureSpec = mSquare.measure(widthSize, heightSize);
        super.onMeasure(measureSpec[0], measureSpec[1]);
    }

    public void setSquare(SquareFactory.Square square) {
        this.mSquare = square;
    }

    /**
     * Makes the height the width times ratio and measures again.
     */
    public void setRatio(float ratio) {
        // Mode 0 is the height-from-width strategy; a ratio of 0 or less becomes 1.
        setSquare(SquareFactory.createSquare(0, ratio));
        // setSquare alone does not remeasure, hence the explicit layout request.
        requestLayout();
    }
}
