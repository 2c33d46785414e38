/*
 * Builds the sizing strategies used by the square views: mode 1 scales width from height, mode 2
 * takes the smaller side, and any other mode scales height from width. createDefault gives a 1:1
 * height-from-width square.
 */
package com.prisario.music.view.square;

import com.lb.library.ObjectUtil;

public abstract class SquareFactory {
    public interface Square {
        /**
         * @return widthMeasureSpec heightMeasureSpec
         */
        public int[] measure(int widthMeasureSpec, int heightMeasureSpec);
    }

    public static Square createSquare(int type, float ratio) {
        if (type == 1) return new WidthRatioSquare(ratio);
        else if (type == 2) return new MinSideSquare(ratio);
        else return new HeightRatioSquare(ratio);
    }

    public static Square createDefault() {
        return createSquare(0, 1.0f);
    }

    /**
     * null gives 1; "75%" gives 75 / 100 = 0.75.
     */
    public static float parseRatio(String ratio) {
        if (ratio == null) return 1.0f;
        else if (ratio.endsWith("%")) {
            return ObjectUtil.parseFloat(ratio.substring(0, ratio.length() - 1), 0f) / 100f;
        } else
            return ObjectUtil.parseFloat(ratio, 1f);
    }

}
