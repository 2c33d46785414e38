package com.prisario.photoeditor.view.cutout.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Region;

import com.lb.library.DensityUtils;
import com.lb.library.MatrixUtil;

/**
 * One cut-out image on the cutout edit view: the bitmap, the matrix that places it on the view and
 * its opacity in percent.
 */
public class CutoutEditParams {
    public Bitmap bitmap;
    public Matrix matrix = new Matrix();
    public int opacity = 100;

    private final Context context;

    /**
     * flipped starts the image mirrored left to right.
     */
    public CutoutEditParams(Context context, Bitmap bitmap, boolean flipped) {
        this.context = context;
        this.bitmap = bitmap;
        if (flipped) {
            flip();
        }
    }

    /**
     * The image's centre on the view (x, y).
     */
    public float[] getPoints() {
        float[] points = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(points);
        return points;
    }

    /**
     * The image's corners on the view: left-top, right-top, left-bottom, right-bottom.
     */
    public float[] getCorners() {
        return mapRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * The corners of the selection frame, 8dp outside the image on the view, in the order of
     * getCorners.
     */
    public float[] getBorderPoints() {
        float scale = MatrixUtil.getScale(matrix);
        float pad = scale == 0 ? 0 : DensityUtils.dp2px(context, 8) / scale;
        return mapRect(-pad, -pad, bitmap.getWidth() + pad, bitmap.getHeight() + pad);
    }

    /**
     * The outline through four corners given in the order of getCorners.
     */
    public Path getBorderPath(float[] vertex) {
        Path path = new Path();
        path.moveTo(vertex[0], vertex[1]);
        path.lineTo(vertex[2], vertex[3]);
        path.lineTo(vertex[6], vertex[7]);
        path.lineTo(vertex[4], vertex[5]);
        path.close();
        return path;
    }

    /**
     * Length of the guide cross: the image's width on the view.
     */
    public float getLineLength() {
        return bitmap.getWidth() * MatrixUtil.getScale(matrix);
    }

    /**
     * The area the image covers on the view, cut to clip.
     */
    public Region getRegion(Region clip) {
        Region region = new Region();
        region.setPath(getBorderPath(getCorners()), clip);
        return region;
    }

    public void flip() {
        matrix.preScale(-1, 1, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
    }

    /**
     * A second item with the same image and opacity, moved 20dp right and down.
     */
    public CutoutEditParams copy() {
        CutoutEditParams copy = new CutoutEditParams(context, bitmap, false);
        copy.opacity = opacity;
        copy.matrix.set(matrix);
        float offset = DensityUtils.dp2px(context, 20);
        copy.matrix.postTranslate(offset, offset);
        return copy;
    }

    private float[] mapRect(float left, float top, float right, float bottom) {
        float[] points = {left, top, right, top, left, bottom, right, bottom};
        matrix.mapPoints(points);
        return points;
    }
}
