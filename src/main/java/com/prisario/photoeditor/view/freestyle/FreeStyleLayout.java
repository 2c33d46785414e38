/*
 * Places one bitmap as a shaped cell of a freestyle collage, moves it with gestures that snap to
 * guides, and draws it clipped to its shape with an optional outline. Two matrix chains work
 * together. displayMatrix (baseMatrix, then userMatrix) maps crop-rectangle coordinates onto the
 * view, so it moves the whole frame. bitmapMatrix (committedMatrix, then gestureMatrix) moves the
 * bitmap inside that frame. Any change to one of the four source matrices needs updateMatrices
 * before drawing or hit testing. setBitmap must run first, because updateBounds and updateCorners
 * do nothing while the bitmap is null.
 */
package com.prisario.photoeditor.view.freestyle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.view.freestyle.template.LayoutInfo;
import com.lb.library.DisplayUtils;
import com.lb.library.DensityUtils;

import java.util.Random;

import shape.CropPathFactory;
import shape.CropRatio;
import com.lb.library.MatrixUtil;
import utils.FloatUtil;

public class FreeStyleLayout {
    private final Paint bitmapPaint, strokePaint;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final Matrix inverseMatrix = new Matrix();
    /**
     * Bounds of the visible part of the bitmap, in bitmap pixels; the clip and stroke paths and
     * the hit test are built on it.
     */
    private final RectF cropRect = new RectF();
    private final float[] centerPoint = new float[2];
    private final float[] centerPointMapped = new float[2];
    /**
     * Four corners as x,y pairs in the order top-left, top-right, bottom-left, bottom-right, in
     * crop coordinates, before mapping to the view.
     */
    private final float[] cornerPoints = new float[8];
    private final float[] cornerPointsMapped = new float[8];
    private final Path clipPath = new Path();
    private final Path strokePath = new Path();
    private final Matrix bitmapMatrix = new Matrix();
    private final Matrix committedMatrix = new Matrix();
    private final Matrix gestureMatrix = new Matrix();
    private FreeStyleView view;
    private FreestyleActivity activity;
    private Path previewPath = new Path();
    private Matrix previewMatrix = new Matrix();
    private int viewWidth, viewHeight;

    private int strokePercent = 20;

    private int strokeColor = Color.WHITE;

    private int basePxStroke;
    private int strokeWidthPx;
    private LayoutInfo layoutInfo;
    private Bitmap bitmap;
    /**
     * Stays -1 until setSelectedIndex is called.
     */
    private int selectedIndex = -1;
    private boolean flipX, flipY;
    private boolean strokeVisible;
    /**
     * Rotation gathered while the frame is held at a multiple of 90 degrees.
     */
    private float rotateOffset;
    /**
     * Translation gathered per axis while the frame centre is held on the view centre.
     */
    private float snapOffsetX, snapOffsetY;
    private boolean rotateSnapped;
    private boolean snappedX, snappedY;

    /**
     * The stroke width starts at strokePercent of 24 dp converted to pixels.
     */
    public FreeStyleLayout(FreestyleActivity activity, FreeStyleView view, LayoutInfo layoutInfo, int viewWidth, int viewHeight) {
        this.activity = activity;
        this.view = view;
        this.layoutInfo = layoutInfo;

        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        basePxStroke = DensityUtils.dp2px(activity, 24f);
        // Integer arithmetic truncates: if basePxStroke is 48, then 48 * 20 / 100 gives 9 pixels.
        strokeWidthPx = basePxStroke * strokePercent / 100;
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidthPx);
    }

    private void mapPoints(float[] dst, float[] src) {
        displayMatrix.mapPoints(dst, src);
    }

    public void applyGesture() {
        // Folds the finished gesture into the committed matrix and resets the gesture matrix, so
        // the next gesture starts from identity and the on-screen result is unchanged.
        committedMatrix.postConcat(gestureMatrix);
        gestureMatrix.reset();
        updateMatrices();
    }

    public void setBitmap(Bitmap bitmap, boolean fillScreen) {
        this.bitmap = bitmap;
        updateBounds();
        updateCorners();
        updateMatrices();
        if (fillScreen) {
            // Layout coordinates are laid out on a square the width of the screen, so fitting that
            // square into the view puts the cell where the template places it.
            int size = DisplayUtils.getScreenWidth(activity);
            fitToView(viewWidth, viewHeight, size, size);
        }
    }

    public void setStrokeColor(int color, boolean visible) {
        this.strokeColor = color;
        this.strokeVisible = visible;
        strokePaint.setColor(color);
    }

    public void setStrokePercent(int percent) {
        this.strokePercent = percent;
        this.strokeWidthPx = basePxStroke * percent / 100;
        strokePaint.setStrokeWidth(strokeWidthPx);
    }

    public void updateMatrices() {
        // postConcat applies baseMatrix first and userMatrix after it, so user moves act in view
        // coordinates on the already placed frame.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(userMatrix);
        bitmapMatrix.set(committedMatrix);
        bitmapMatrix.postConcat(gestureMatrix);
    }

    public void setFlipX(boolean flipX) {
        if (this.flipX == flipX) return;
        // preScale mirrors in bitmap space about the crop centre, before the placement, so the
        // frame stays where it is. Corners are then reordered to keep their on-screen order.
        baseMatrix.preScale(-1f, 1f, centerPoint[0], centerPoint[1]);
        this.flipX = !this.flipX;
        updateCorners();
        updateMatrices();
    }

    public void setFlipY(boolean flipY) {
        if (this.flipY == flipY) return;
        baseMatrix.preScale(1f, -1f, centerPoint[0], centerPoint[1]);
        this.flipY = !this.flipY;
        updateCorners();
        updateMatrices();
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void rotate(float deltaRotation) {
        // The pivot is the crop centre moved by the current bitmapMatrix. The image therefore
        // turns about its own visible centre inside the frame, while the frame itself does not
        // move.
        float[] updatedCenter = {centerPoint[0], centerPoint[1]};
        bitmapMatrix.mapPoints(updatedCenter);
        gestureMatrix.postRotate(deltaRotation, updatedCenter[0], updatedCenter[1]);
        updateMatrices();
    }

    public void scale(float deltaScale) {
        // Clamps the combined bitmap and display scale to at least 0.1. For example, a current
        // scale of 0.2 with delta 0.4 would give 0.08, so the factor becomes 0.5 and the result is
        // exactly 0.1.
        float currentScale = MatrixUtil.getScale(bitmapMatrix) * MatrixUtil.getScale(displayMatrix);
        float scaleFactor = (currentScale * deltaScale < 0.1f) ? (0.1f / currentScale) : deltaScale;

        float[] updatedCenter = {centerPoint[0], centerPoint[1]};
        bitmapMatrix.mapPoints(updatedCenter);

        gestureMatrix.postScale(scaleFactor, scaleFactor, updatedCenter[0], updatedCenter[1]);
        updateMatrices();
    }

    public void translate(float deltaX, float deltaY) {

        // Converts a drag measured in view pixels into a shift in crop coordinates. The bitmap
        // origin is mapped to the view, the delta is added there, and the point is mapped back
        // through the inverse display matrix. For example, with a display scale of 2 and no
        // rotation, a 10 px drag becomes a 5 unit translation, so the image follows the finger.
        float[] currentPos = new float[2];
        float[] currentCenter = new float[2];


        bitmapMatrix.mapPoints(currentPos, new float[]{0f, 0f});

        displayMatrix.mapPoints(currentCenter, currentPos);

        currentCenter[0] += deltaX;
        currentCenter[1] += deltaY;


        Matrix backCurrent = new Matrix();
        MatrixUtil.invert(displayMatrix, backCurrent);
        backCurrent.mapPoints(currentCenter);


        gestureMatrix.postTranslate(currentCenter[0] - currentPos[0], currentCenter[1] - currentPos[1]);
        updateMatrices();
    }

    public void rotateSnap(float deltaRotation, float centerX, float centerY) {
        // Rounding to 3 decimals lets the exact multiple-of-90 test below succeed after a snap.
        float currentRotation = FloatUtil.round(MatrixUtil.getRotation(displayMatrix), 3);
        float snapDeltaToApply;
        // Inside the windows (-5,0), (0,5), (85,90), (90,95), (175,180), (-180,-175), (-90,-85)
        // and (-95,-90), the step becomes the angle's distance from 0, ±90 or 180, signed like
        // deltaRotation. For example, at -3 with a delta of +1, the step is 3 and the frame lands
        // on 0.
        if (deltaRotation > 0) {
            if (currentRotation > -5 && currentRotation < 0) {
                snapDeltaToApply = Math.abs(currentRotation);
            } else if (currentRotation > 0 && currentRotation < 5) {
                snapDeltaToApply = Math.abs(currentRotation);
            } else if (currentRotation > 80 + 5 && currentRotation < 90) {
                snapDeltaToApply = Math.abs(currentRotation - 90);
            } else if (currentRotation > 90 && currentRotation < 90 + 5) {
                snapDeltaToApply = Math.abs(currentRotation - 90);
            } else if (currentRotation > 170 + 5 && currentRotation < 180) {
                snapDeltaToApply = Math.abs(currentRotation - 180);
            } else if (currentRotation > -180 && currentRotation < -180 + 5) {
                snapDeltaToApply = Math.abs(180 + currentRotation);
            } else if (currentRotation > -90 && currentRotation < -90 + 5) {
                snapDeltaToApply = Math.abs(currentRotation + 90);
            } else if (currentRotation > -90 - 5 && currentRotation < -90) {
                snapDeltaToApply = Math.abs(currentRotation + 90);
            } else {
                snapDeltaToApply = deltaRotation;
            }
        } else {
            if (currentRotation > -5 && currentRotation < 0) {
                snapDeltaToApply = -Math.abs(currentRotation);
            } else if (currentRotation > 0 && currentRotation < 5) {
                snapDeltaToApply = -Math.abs(currentRotation);
            } else if (currentRotation > 80 + 5 && currentRotation < 90) {
                snapDeltaToApply = -Math.abs(currentRotation - 90);
            } else if (currentRotation > 90 && currentRotation < 90 + 5) {
                snapDeltaToApply = -Math.abs(currentRotation - 90);
            } else if (currentRotation > 170 + 5 && currentRotation < 180) {
                snapDeltaToApply = -Math.abs(currentRotation - 180);
            } else if (currentRotation > -180 && currentRotation < -180 + 5) {
                snapDeltaToApply = -Math.abs(180 + currentRotation);
            } else if (currentRotation > -90 && currentRotation < -90 + 5) {
                snapDeltaToApply = -Math.abs(currentRotation + 90);
            } else if (currentRotation > -90 - 5 && currentRotation < -90) {
                snapDeltaToApply = -Math.abs(currentRotation + 90);
            } else {
                snapDeltaToApply = deltaRotation;
            }
        }

        // hold at a multiple of 90 degrees until the accumulated rotation reaches 10
        if (currentRotation % 90 == 0) {
            // While held, the step added is the snapped step. Once the running total reaches 10 in
            // either direction, only the current step is applied. For example, at 90 degrees steps
            // of 3, 3 and 3 are held, and the fourth step of 3 moves the frame to 93, which resets
            // the offset on the next call.
            rotateSnapped = true;
            rotateOffset += snapDeltaToApply;
            if (Math.abs(rotateOffset) < 10)
                snapDeltaToApply = 0;
        } else {
            rotateSnapped = false;
            rotateOffset = 0;
        }
        // The rotation goes into userMatrix with a view-space pivot, so the whole frame turns, not
        // just the image inside it.
        userMatrix.postRotate(snapDeltaToApply, centerX, centerY);
        updateMatrices();
    }

    public void scaleAroundPoint(float deltaScale, float x, float y) {
        // Applies the same 0.1 lower limit as scale, but to the frame's display scale, and scales
        // about a point given in view coordinates.
        float currentScale = MatrixUtil.getScale(displayMatrix);
        float scaleFactor = (currentScale * deltaScale < 0.1f) ? (0.1f / currentScale) : deltaScale;
        userMatrix.postScale(scaleFactor, scaleFactor, x, y);
        updateMatrices();
    }

    /**
     * Unlike setFlipX, this always toggles, whatever the current state.
     */
    public void flipHorizontal() {
        baseMatrix.preScale(-1f, 1f, centerPoint[0], centerPoint[1]);
        this.flipX = !this.flipX;
        updateCorners();
        updateMatrices();
    }

    public void flipVertical() {
        baseMatrix.preScale(1f, -1f, centerPoint[0], centerPoint[1]);
        this.flipY = !this.flipY;
        updateCorners();
        updateMatrices();
    }

    public void rotate90() {
        // Refreshes centerPointMapped so the 90 degree turn pivots on the frame's current
        // on-screen centre.
        getCenterPointMapped();
        userMatrix.postRotate(90, centerPointMapped[0], centerPointMapped[1]);
        updateMatrices();
    }

    public void translateSnap(float deltaX, float deltaY) {
        getCenterPointMapped();
        // Works in view coordinates, on the frame centre rounded to 3 decimals so that the
        // equality tests below can match.
        float currentCenterX = FloatUtil.round(centerPointMapped[0], 3);
        float currentCenterY = FloatUtil.round(centerPointMapped[1], 3);
        float snapDeltaToApplyX, snapDeltaToApplyY;
        float screenCenterX = viewWidth / 2f, screenCenterY = viewHeight / 2f;
        int deltaSnap = 20;
        // When the centre moves toward the view centre from less than 20 px away, the step becomes
        // the exact remaining distance. For example, a centre at x 530 with a view centre of 540
        // and deltaX +4 gives a step of 10, so the centre lands on 540.
        if (deltaX > 0) {
            if (currentCenterX < screenCenterX && currentCenterX > screenCenterX - deltaSnap) {
                snapDeltaToApplyX = screenCenterX - currentCenterX;
            } else snapDeltaToApplyX = deltaX;
        } else {
            if (currentCenterX > screenCenterX && currentCenterX < screenCenterX + deltaSnap) {
                snapDeltaToApplyX = screenCenterX - currentCenterX;
            } else snapDeltaToApplyX = deltaX;
        }

        if (deltaY > 0) {
            if (currentCenterY < screenCenterY && currentCenterY > screenCenterY - deltaSnap) {
                snapDeltaToApplyY = screenCenterY - currentCenterY;
            } else snapDeltaToApplyY = deltaY;
        } else {
            if (currentCenterY > screenCenterY && currentCenterY < screenCenterY + deltaSnap) {
                snapDeltaToApplyY = screenCenterY - currentCenterY;
            } else snapDeltaToApplyY = deltaY;
        }


        // Once the centre sits on the view centre, steps add up in snapOffsetX and nothing moves
        // until their total reaches 40 in either direction; then only the current step is applied.
        // Leaving the centre clears the total.
        if (currentCenterX == screenCenterX) {
            snappedX = true;
            snapOffsetX += snapDeltaToApplyX;
            if (Math.abs(snapOffsetX) < 40) {
                snapDeltaToApplyX = 0;
            }
        } else {
            snappedX = false;
            snapOffsetX = 0;
        }

        if (currentCenterY == screenCenterY) {
            snappedY = true;
            snapOffsetY += snapDeltaToApplyY;
            if (Math.abs(snapOffsetY) < 40) {
                snapDeltaToApplyY = 0;
            }
        } else {
            snappedY = false;
            snapOffsetY = 0;
        }

        userMatrix.postTranslate(snapDeltaToApplyX, snapDeltaToApplyY);
        updateMatrices();
    }

    public void randomize(Random random) {
        // Clears earlier user moves and refits before adding the random offset, so repeated calls
        // do not accumulate.
        userMatrix.reset();
        updateMatrices();

        int size = DisplayUtils.getScreenWidth(activity);
        fitToView(viewWidth, viewHeight, size, size);


        Matrix randomMatrix = new Matrix();
        // nextInt(3) - 1 gives -1, 0 or 1. The scale is therefore 0.9, 1.0 or 1.1, the rotation is
        // -10, 0 or 10 degrees, and each axis shifts by -24 dp, 0 or +24 dp.
        float scale = 1f + (random.nextInt(3) - 1) / 10f;
        float rotation = 10 * (random.nextInt(3) - 1);
        float translationX = (random.nextInt(3) - 1) * DensityUtils.dp2px(activity, 24f);
        float translationY = (random.nextInt(3) - 1) * DensityUtils.dp2px(activity, 24f);
        float[] center = getCenterPointMapped();
        // The scale and rotation pivot on the frame's on-screen centre, and the shift is applied
        // last in view pixels.
        randomMatrix.setScale(scale, scale, center[0], center[1]);
        randomMatrix.postRotate(rotation, center[0], center[1]);
        randomMatrix.postTranslate(translationX, translationY);
        userMatrix.postConcat(randomMatrix);
        updateMatrices();
    }

    public boolean contains(float x, float y) {
        return containsPoint(new float[]{x, y});
    }

    public boolean containsPoint(float[] point) {
        // Hit testing maps the view point back into crop coordinates and checks it against the
        // crop rectangle. It therefore tests the frame's bounding rectangle, not the clip shape,
        // and ignores where the bitmap sits inside the frame. Coordinates are truncated to whole
        // units first.
        Matrix matrix = getInverseMatrix();
        float[] prev = new float[2];
        matrix.mapPoints(prev, point);
        return cropRect.contains((int) prev[0], (int) prev[1]);
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getStrokePercent() {
        return strokePercent;
    }

    public Matrix getInverseMatrix() {
        // Recomputed on every call into one shared matrix; each call overwrites the instance
        // returned earlier.
        MatrixUtil.invert(displayMatrix, inverseMatrix);
        return inverseMatrix;
    }

    /**
     * Returns the live matrix, not a copy; changes to it take effect only after updateMatrices.
     */
    public Matrix getCommittedMatrix() {
        return committedMatrix;
    }

    public LayoutInfo getLayoutInfo() {
        return layoutInfo;
    }

    public float[] getCornerPointsMapped() {
        // Fills and returns the same array on each call, so values read earlier are overwritten.
        mapPoints(cornerPointsMapped, cornerPoints);
        return cornerPointsMapped;
    }

    public float[] getCenterPointMapped() {
        // rotate90, translateSnap, randomize and fitToView call this to refresh centerPointMapped
        // before using it.
        mapPoints(centerPointMapped, centerPoint);
        return centerPointMapped;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Returns the live matrix, not a copy; callers that change it must call updateMatrices.
     */
    public Matrix getUserMatrix() {
        return userMatrix;
    }

    public void updateBounds() {
        if (bitmap == null) return;
        int imgW = bitmap.getWidth(), imgH = bitmap.getHeight();
        float ratioImg = (float) imgW / imgH;

        // Type 0 shows the whole bitmap. Other types cut a centred rectangle with the shape's
        // aspect ratio. For example, a 400x300 image with a 1:1 shape has a cropped width of 300,
        // trims 50 from each side, and gives the rectangle (50,0,350,300).
        if (layoutInfo.getType() == 0) {
            cropRect.set(0, 0, imgW, imgH);
        } else {
            CropRatio cropRatio = CropPathFactory.getCropRatio(activity, layoutInfo.getType());
            float ratioCrop = cropRatio.getWidth() / cropRatio.getHeight();
            if (ratioImg > ratioCrop) {
                float wCrop = ratioCrop * imgH;
                float crop = (imgW - wCrop) / 2;
                cropRect.set(crop, 0, imgW - crop, imgH);
            } else {
                float hCrop = imgW / ratioCrop;
                float crop = (imgH - hCrop) / 2;
                cropRect.set(0, crop, imgW, imgH - crop);
            }
        }

        // Template values are fractions of the screen width. The bitmap centre is moved to the
        // template centre, then scaled so the crop width equals the screen width times the
        // template size, then rotated about that centre. For example, with a width of 1080, a size
        // of 0.5 and a crop width of 300, the scale is 1.8. Because the crop is centred, the
        // bitmap and crop centres coincide.
        float viewSize = DisplayUtils.getScreenWidth(activity);
        float baseScale = viewSize * layoutInfo.getSize() / cropRect.width();
        float posX = viewSize * layoutInfo.getCenterX(), posY = viewSize * layoutInfo.getCenterY();
        baseMatrix.setTranslate(posX - imgW / 2f, posY - imgH / 2f);
        baseMatrix.postScale(baseScale, baseScale, posX, posY);
        baseMatrix.postRotate(layoutInfo.getRotate(), posX, posY);

        clipPath.reset();
        clipPath.addPath(CropPathFactory.createPath(activity, layoutInfo.getType(),
                cropRect, layoutInfo.getRadius()));

        // The outline path is built on the crop rectangle grown by one unit on each side, so it
        // runs just outside the clip shape.
        RectF cleanCropRect = new RectF();
        cleanCropRect.set(cropRect);
        cleanCropRect.inset(-1, -1);
        strokePath.reset();
        strokePath.addPath(CropPathFactory.createPath(activity, layoutInfo.getType(), cleanCropRect, layoutInfo.getRadius()));
    }

    public void updateCorners() {
        if (bitmap == null) return;
        // Swapping left and right when flipX is set, and top and bottom when flipY is set, cancels
        // the mirror in baseMatrix, so the mapped corners keep their on-screen order.
        centerPoint[0] = cropRect.centerX();
        centerPoint[1] = cropRect.centerY();
        if (!flipX) {
            if (!flipY) {
                cornerPoints[0] = cornerPoints[4] = cropRect.left;
                cornerPoints[1] = cornerPoints[3] = cropRect.top;
                cornerPoints[2] = cornerPoints[6] = cropRect.right;
                cornerPoints[5] = cornerPoints[7] = cropRect.bottom;
            } else {
                cornerPoints[0] = cornerPoints[4] = cropRect.left;
                cornerPoints[1] = cornerPoints[3] = cropRect.bottom;
                cornerPoints[2] = cornerPoints[6] = cropRect.right;
                cornerPoints[5] = cornerPoints[7] = cropRect.top;
            }
        } else {
            if (!flipY) {
                cornerPoints[0] = cornerPoints[4] = cropRect.right;
                cornerPoints[1] = cornerPoints[3] = cropRect.top;
                cornerPoints[2] = cornerPoints[6] = cropRect.left;
                cornerPoints[5] = cornerPoints[7] = cropRect.bottom;
            } else {
                cornerPoints[0] = cornerPoints[4] = cropRect.right;
                cornerPoints[1] = cornerPoints[3] = cropRect.bottom;
                cornerPoints[2] = cornerPoints[6] = cropRect.left;
                cornerPoints[5] = cornerPoints[7] = cropRect.top;
            }
        }
    }

    public boolean isRotateSnapped() {
        return rotateSnapped;
    }

    public boolean isSnappedX() {
        return snappedX;
    }

    public boolean isSnappedY() {
        return snappedY;
    }

    public boolean isFlipX() {
        return flipX;
    }

    public boolean isFlipY() {
        return flipY;
    }

    public boolean isStrokeVisible() {
        return strokeVisible;
    }


    /**
     * The strokeVisible parameter, not the field of the same name, decides whether the outline is
     * drawn.
     */
    public void drawImage(Canvas canvas, boolean strokeVisible) {
        if (bitmap == null) return;


        canvas.save();


        // After the canvas is concatenated with displayMatrix, the clip path, the stroke path and
        // bitmapMatrix all work in crop coordinates.
        canvas.concat(displayMatrix);


        canvas.clipPath(clipPath);


        canvas.drawBitmap(bitmap, bitmapMatrix, bitmapPaint);

        if (strokeVisible) {


            if (strokeColor != Color.TRANSPARENT && strokeWidthPx > 0) {

                // Dividing by the display scale keeps the outline strokeWidthPx wide on screen.
                // For example, with a scale of 2, a 9 px stroke is drawn 4.5 units wide.
                float scale = MatrixUtil.getScale(displayMatrix);
                strokePaint.setStrokeWidth(strokeWidthPx / scale);
                canvas.drawPath(strokePath, strokePaint);
            }
        }


        canvas.restore();
    }

    /**
     * Fills the clip area white before the bitmap, so transparent pixels show white. The outline
     * is drawn whenever its colour and width allow, regardless of strokeVisible. Afterwards,
     * outside the clip, it draws the full bitmap bounds mapped by bitmapMatrix and then
     * displayMatrix with the caller's paint, showing how far the image reaches beyond the frame.
     */
    public void drawWithBorder(Canvas canvas, Paint paint) {
        if (bitmap == null) return;

        canvas.save();
        canvas.concat(displayMatrix);
        canvas.clipPath(clipPath);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, bitmapMatrix, bitmapPaint);

        if (strokeColor != Color.TRANSPARENT && strokeWidthPx > 0) {
            float scale = MatrixUtil.getScale(displayMatrix);
            strokePaint.setStrokeWidth(strokeWidthPx / scale);
            canvas.drawPath(strokePath, strokePaint);
        }
        canvas.restore();

        previewMatrix.set(bitmapMatrix);
        previewMatrix.postConcat(displayMatrix);

        previewPath.reset();
        previewPath.addRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), Path.Direction.CW);
        previewPath.transform(previewMatrix);
        canvas.drawPath(previewPath, paint);
    }

    public void drawPreview(Canvas canvas) {
        canvas.save();
        canvas.concat(displayMatrix);
        canvas.drawBitmap(bitmap, bitmapMatrix, bitmapPaint);
        canvas.restore();
    }

    /**
     * @param viewWidth    the fitting view width
     * @param viewHeight   the fitting view height
     * @param layoutWidth  the layout width
     * @param layoutHeight the layout height
     */
    public void fitToView(int viewWidth, int viewHeight, int layoutWidth, int layoutHeight) {
        // Stores the view size, which translateSnap later uses to find the view centre.
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        float[] center = getCenterPointMapped();
        float minScreen = Math.min(viewWidth, viewHeight);
        float minLayout = Math.min(layoutWidth, layoutHeight);
        // The layout square is scaled so its shorter side fits the view's shorter side and is then
        // centred. The scale pivots on the frame centre c, and the translation
        // (s-1)(c-L/2)+(V-L)/2 makes the total equal to scaling the square about its origin and
        // then centring it. For example, a 1000x800 view and a 1080 layout give s ≈ 0.741 and an
        // 800 px square at x 100.
        float scale = minScreen / minLayout;
        userMatrix.postScale(scale, scale, center[0], center[1]);
        float centerX = center[0], centerY = center[1];
        float diffX = (scale - 1) * (centerX - layoutWidth / 2f) + (viewWidth - layoutWidth) / 2f;
        float diffY = (scale - 1) * (centerY - layoutHeight / 2f) + (viewHeight - layoutHeight) / 2f;
        userMatrix.postTranslate(diffX, diffY);
        updateMatrices();
    }

    /**
     * Drops all committed bitmap moves, returning the image to its base position inside the frame.
     */
    public void resetCommittedMatrix() {
        committedMatrix.reset();
        updateMatrices();
    }

    public void resetGestureMatrix() {
        gestureMatrix.reset();
        updateMatrices();
    }

}
