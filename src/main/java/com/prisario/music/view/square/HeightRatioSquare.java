/*
 * Keeps the offered width and makes the height width times ratio, truncated, both EXACTLY; width
 * 301 at ratio 0.5 gives 301 by 150. A ratio of 0 or less becomes 1.
 */
package com.prisario.music.view.square;

import android.view.View;

public class HeightRatioSquare implements SquareFactory.Square {

    private float ratio;

    public HeightRatioSquare(float ratio) {
        this.ratio = ratio <= 0 ? 1.0f : ratio;
    }

    @Override
    public int[] measure(int widthSize, int heightSize) {
        int uiHeight = (int) (widthSize * ratio);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(uiHeight, View.MeasureSpec.EXACTLY);
        return new int[]{widthSpec, heightSpec};
    }
}
