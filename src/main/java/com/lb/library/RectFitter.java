package com.lb.library;

import android.graphics.RectF;

/**
 * Places a rect of one aspect ratio into another rect, centred.
 */
public abstract class RectFitter {

    public enum FitMode {
        /**
         * The largest rect of src's aspect ratio that fits inside dst; it touches dst on two sides.
         */
        FIT_CENTER,
        /**
         * The smallest rect of src's aspect ratio that covers dst; it overflows dst on two sides.
         */
        CENTER_CROP
    }

    /**
     * Returns a new rect with src's aspect ratio, centred on dst and sized by the mode. Example:
     * src 100x50 into dst (0,0,200,200) gives (0,50,200,150) with FIT_CENTER and (-100,0,300,200)
     * with CENTER_CROP. An empty src or dst gives an empty rect at dst's centre.
     */
    public static RectF fit(RectF src, RectF dst, FitMode fitMode) {
        if (src.isEmpty() || dst.isEmpty()) {
            return new RectF(dst.centerX(), dst.centerY(), dst.centerX(), dst.centerY());
        }
        float scaleX = dst.width() / src.width();
        float scaleY = dst.height() / src.height();
        float scale = fitMode == FitMode.CENTER_CROP ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        float halfWidth = src.width() * scale / 2f;
        float halfHeight = src.height() * scale / 2f;
        return new RectF(dst.centerX() - halfWidth, dst.centerY() - halfHeight, dst.centerX() + halfWidth, dst.centerY() + halfHeight);
    }
}
