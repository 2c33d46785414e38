/*
 * Makes an EXACTLY square whose side is the smaller offered size times ratio, truncated; 400 by
 * 300 at ratio 0.5 gives 150 by 150. A ratio of 0 or less becomes 1.
 */
package com.prisario.music.view.square;

import android.view.View;

public class MinSideSquare implements SquareFactory.Square {

    private float ratio;

    public MinSideSquare(float ratio) {
        this.ratio = ratio <= 0 ? 1.0f : ratio;
    }

    @Override
    public int[] measure(int widthSize, int heightSize) {
        int size = (int) (Math.min(widthSize, heightSize) * ratio);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        return new int[]{widthSpec, heightSpec};
    }
}
