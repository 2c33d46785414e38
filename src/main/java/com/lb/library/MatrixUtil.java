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

    /**
     * The scale of a matrix built from translations, rotations and uniform scales, e.g. 2 after
     * postScale(2, 2) and postRotate(30).
     */
    public static float getScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /**
     * The rotation in degrees, in (-180, 180], with the sign of Matrix.postRotate: 30 after
     * postRotate(30), -90 after postRotate(270).
     */
    public static float getRotation(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    /**
     * Writes the inverse of matrix into inverse and returns true; a matrix that cannot be inverted
     * (a zero scale) leaves inverse unchanged and returns false.
     */
    public static boolean invert(Matrix matrix, Matrix inverse) {
        return matrix.invert(inverse);
    }

    /**
     * How far the matrix moves the left edge of rect's bounds: 0 while the mapped bounds start where
     * rect does.
     */
    public static float getHorizontalOffset(Matrix matrix, RectF rect) {
        RectF mapped = new RectF();
        matrix.mapRect(mapped, rect);
        return mapped.left - rect.left;
    }

    /**
     * How far the matrix moves the top edge of rect's bounds.
     */
    public static float getVerticalOffset(Matrix matrix, RectF rect) {
        RectF mapped = new RectF();
        matrix.mapRect(mapped, rect);
        return mapped.top - rect.top;
    }
}
