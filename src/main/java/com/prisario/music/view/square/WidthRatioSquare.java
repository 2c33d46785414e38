/*
 * Keeps the offered height and makes the width height times ratio, truncated, both EXACTLY; height
 * 200 at ratio 1.5 gives 300 by 200. A ratio of 0 or less becomes 1.
 */
package com.prisario.music.view.square;

import android.view.View;

public class WidthRatioSquare implements SquareFactory.Square {

    private float ratio;

    public WidthRatioSquare(float ratio) {
        this.ratio = ratio <= 0 ? 1.0f : ratio;
    }

    @Override
    public int[] measure(int widthSize, int heightSize) {
        int uiWidth = (int) (heightSize * ratio);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(uiWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.EXACTLY);
        return new int[]{widthSpec, heightSpec};
    }
}
