package sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * Base of every item a StickerView shows (text, drawable and bitmap stickers). A sticker has its
 * own size (getWidth/getHeight) and a matrix that places it in the view. The bound points are
 * always ordered left-top, right-top, left-bottom, right-bottom as seen on screen, also after a
 * flip, so the selection frame and the icons stay where the user expects them.
 */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    private final float[] matrixValues = new float[9];
    private final float[] boundPoints = new float[8];
    private final float[] point = new float[2];
    private final float[] mappedPoint = new float[2];
    private boolean flippedHorizontally;
    private boolean flippedVertically;
    private float lastScale = 1f;
    private int alpha = 255;
    private float minSizeLimit = 40f;
    private float maxSizeLimit = 4096f;

    public abstract void draw(Canvas canvas, int viewWidth, int viewHeight);

    public abstract int getWidth();

    public abstract int getHeight();

    public Matrix getMatrix() {
        return matrix;
    }

    public Sticker setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public void setFlippedHorizontally(boolean flippedHorizontally) {
        this.flippedHorizontally = flippedHorizontally;
    }

    public boolean isFlippedVertically() {
        return flippedVertically;
    }

    public void setFlippedVertically(boolean flippedVertically) {
        this.flippedVertically = flippedVertically;
    }

    /**
     * Scale factor of the last zoom step, compared against the size limits by the zoom gestures.
     */
    public float getLastScale() {
        return lastScale;
    }

    public void setLastScale(float lastScale) {
        this.lastScale = lastScale;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * Zooming in stops once getSizeForMaxLimit reaches this many pixels.
     */
    public float getMaxSizeLimit() {
        return maxSizeLimit;
    }

    public void setMaxSizeLimit(float maxSizeLimit) {
        this.maxSizeLimit = maxSizeLimit;
    }

    /**
     * Zooming out stops once getSizeForMinLimit drops to this many pixels.
     */
    public float getMinSizeLimit() {
        return minSizeLimit;
    }

    public void setMinSizeLimit(float minSizeLimit) {
        this.minSizeLimit = minSizeLimit;
    }

    /**
     * The longer side on screen.
     */
    public float getSizeForMaxLimit() {
        return Math.max(getCurrentWidth(), getCurrentHeight());
    }

    /**
     * The shorter side on screen.
     */
    public float getSizeForMinLimit() {
        return Math.min(getCurrentWidth(), getCurrentHeight());
    }

    public float getCurrentScale() {
        matrix.getValues(matrixValues);
        return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
                + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
    }

    /**
     * Rotation on screen in degrees, between -180 and 180.
     */
    public float getCurrentAngle() {
        matrix.getValues(matrixValues);
        return (float) -Math.toDegrees(Math.atan2(matrixValues[Matrix.MSKEW_X], matrixValues[Matrix.MSCALE_X]));
    }

    public float getCurrentWidth() {
        return getCurrentScale() * getWidth();
    }

    public float getCurrentHeight() {
        return getCurrentScale() * getHeight();
    }

    /**
     * Corners in the sticker's own coordinates, swapped for flips so that they map to left-top,
     * right-top, left-bottom and right-bottom on screen.
     */
    public void getBoundPoints(float[] points) {
        float left = flippedHorizontally ? getWidth() : 0;
        float right = flippedHorizontally ? 0 : getWidth();
        float top = flippedVertically ? getHeight() : 0;
        float bottom = flippedVertically ? 0 : getHeight();
        points[0] = left;
        points[1] = top;
        points[2] = right;
        points[3] = top;
        points[4] = left;
        points[5] = bottom;
        points[6] = right;
        points[7] = bottom;
    }

    public float[] getMappedBoundPoints() {
        float[] dst = new float[8];
        computeMappedBoundPoints(dst);
        return dst;
    }

    public void computeMappedBoundPoints(float[] dst) {
        getBoundPoints(boundPoints);
        matrix.mapPoints(dst, boundPoints);
    }

    /**
     * Centre in the sticker's own coordinates.
     */
    public void computeCenter(PointF dst) {
        dst.set(getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * Centre on screen.
     */
    public void computeMappedCenter(PointF dst) {
        point[0] = getWidth() / 2f;
        point[1] = getHeight() / 2f;
        matrix.mapPoints(mappedPoint, point);
        dst.set(mappedPoint[0], mappedPoint[1]);
    }

    public PointF getMappedCenterPoint() {
        PointF center = new PointF();
        computeMappedCenter(center);
        return center;
    }

    /**
     * True when the screen point lies on the sticker; the point is mapped back through the
     * inverse matrix, so rotated and stretched stickers are tested by their real outline.
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] local = {x, y};
        inverse.mapPoints(local);
        return local[0] >= 0 && local[0] <= getWidth() && local[1] >= 0 && local[1] <= getHeight();
    }
}
