package com.lb.library;

import android.graphics.Matrix;
import android.graphics.RectF;

public abstract class MatrixUtil {
    /**
     * The matrix maps src onto the rect fitted into dst. src must have a nonzero width and height.
     */
    public static void fitMatrix(Matrix outMatrix, RectF src, RectF dst, RectFitter.FitMode fitMode) {
        RectF newRect = RectFitter.fit(src, dst, fitMode);
        // If the fitted rect is empty, the matrix is left as identity.
        outMatrix.reset();
        if (!newRect.isEmpty()) {
            // Move the centers together first, then scale about the new center. Example: src
            // (0,0,100,50), fitted (0,0,200,100): translate by (50,25), then scale by 2 about
            // (100,50).
            outMatrix.setTranslate(newRect.centerX() - src.centerX(), newRect.centerY() - src.centerY());
            outMatrix.postScale(newRect.width() / src.width(), newRect.height() / src.height(), newRect.centerX(), newRect.centerY());
        }
    }
}
