/*
 * Holds one picture slot of a collage: its frame, the clip and border paths and touch region built
 * from it, and the bitmap with the matrices that place it. The drawn transform imageMatrix is
 * always rebuilt by updateImageMatrix as baseMatrix, then userMatrix, then gestureMatrix, so each
 * editing method changes one of these and then calls it. fitBitmap picks baseMatrix from two
 * frame-sized matrices. userMatrix keeps lasting drags, turns, scales, mirrors and nudges.
 * gestureMatrix holds pending turns and steps until release folds it into userMatrix. moveToTop
 * must run once frame is filled in, before drawing or hit testing.
 */
package com.prisario.photoeditor.view.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.view.collage.template.LayoutInfo;
import com.prisario.photoeditor.view.collage.template.Template;
import com.lb.library.DensityUtils;

import app.resources.DrawableValueIds;
import shapes.CollagePathFactory;
import utils.FloatUtil;
import com.lb.library.MatrixUtil;

public class CollageCell implements CollageLayout {

    /**
     * Value stored by setMode and returned by getIndex; it is -1 until setMode runs.
     */
    private int index;
    /**
     * Cell rectangle in view coordinates. getRect hands out this same object, and moveToTop and
     * fitBitmap read it, so it must be filled in before either runs.
     */
    private RectF frame;
    /**
     * The frame grown by 1 px on every side, used only to build borderPath.
     */
    private RectF insetFrame;
    private Path clipPath;
    private Path borderPath;
    /**
     * Whole-view rectangle that bounds touchRegion when the clip path is turned into a region.
     */
    private Region clipRegion;
    private Region touchRegion;
    private Bitmap bitmap;
    /**
     * The matrix draw uses. It is always derived, so any change made to it directly is overwritten
     * by the next updateImageMatrix.
     */
    private Matrix imageMatrix;
    /**
     * Scales the bitmap about the frame centre so that it covers the whole frame, with the
     * overflow cropped.
     */
    private Matrix fitMatrix;
    /**
     * Scales the bitmap about the frame centre so that all of it fits inside the frame.
     */
    private Matrix fillMatrix;
    /**
     * A copy of fitMatrix or fillMatrix, chosen by flipped.
     */
    private Matrix baseMatrix;
    private Matrix userMatrix;
    private Matrix gestureMatrix;
    private Paint fillPaint;
    private Paint bitmapPaint;
    private Paint borderPaint;
    private LayoutInfo layoutInfo;
    private CollageActivity activity;
    /**
     * Total angle applied through setRatio since the last reset or release; setRatio turns only by
     * the difference from it.
     */
    private float rotation;
    private Drawable placeholderIcon;
    /**
     * The bitmap rectangle after imageMatrix. Its centre is the pivot for mirrors, the 0.9 and 1.1
     * steps and turns.
     */
    private RectF bitmapBounds;
    private float strokeWidth;
    private int borderColor;
    /**
     * True while baseMatrix is fillMatrix, so the whole picture is visible; false while it is
     * fitMatrix.
     */
    private boolean flipped;
    /**
     * Set while the horizontal offset sits exactly at 0; canSnapVertical reports it.
     */
    private boolean snappedX;
    private boolean snappedY;
    private boolean rotateSnapped;
    /**
     * Drag distance absorbed while the picture is held at a snapped edge; it is cleared once the
     * edge is left.
     */
    private float accumulatedDx;
    private float accumulatedDy;
    /**
     * Rotation absorbed while the angle is held at an exact multiple of 90 degrees.
     */
    private float accumulatedRotate;
    private int viewWidth;
    private int viewHeight;
    private Template template;
    private CollageView collageView;

    /**
     * Only allocates state. No paths exist until frame is filled in and moveToTop runs.
     * borderColor starts transparent, which keeps draw from stroking a border until setBorderColor
     * picks another colour.
     */
    public CollageCell(CollageActivity activity, CollageView collageView, Template template, LayoutInfo layoutInfo, int viewWidth, int viewHeight) {
        this.bitmapBounds = new RectF();
        this.gestureMatrix = new Matrix();
        this.borderColor = Color.TRANSPARENT;
        this.index = -1;
        this.activity = activity;
        this.collageView = collageView;
        this.template = template;
        this.layoutInfo = layoutInfo;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.frame = new RectF();
        this.insetFrame = new RectF();
        this.clipPath = new Path();
        this.borderPath = new Path();
        this.clipRegion = new Region();
        this.touchRegion = new Region();
        this.imageMatrix = new Matrix();
        this.fitMatrix = new Matrix();
        this.fillMatrix = new Matrix();
        this.baseMatrix = new Matrix();
        this.userMatrix = new Matrix();

        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setStyle(Paint.Style.FILL);
        // Light grey drawn inside the cell shape while no bitmap is set.
        this.fillPaint.setColor(0xFFE5E5E5);

        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint.setStyle(Paint.Style.STROKE);

        // The icon's bounds are set in moveToTop, centred on the frame.
        this.placeholderIcon = VectorDrawableCompat.create(activity.getResources(), DrawableValueIds.collage_placeholder, null);
    }

    @Override
    public void reset() {
        // Drops only the pending gesture steps and the setRatio angle; the lasting userMatrix
        // edits stay.
        this.gestureMatrix.reset();
        this.rotation = 0.0F;
        this.updateImageMatrix();
    }

    @Override
    public void release() {
        // Folds the pending gesture steps into the lasting edits, so the next setRatio starts from
        // 0 without undoing them.
        this.userMatrix.postConcat(gestureMatrix);
        this.gestureMatrix.reset();
        this.rotation = 0.0F;
    }

    @Override
    public void rotate(float scale, float pivotX, float pivotY) {
        // Scales userMatrix about the pivot, clamped so that the current scale times the factor is
        // at least 0.1. Example: a current scale of 0.2 and a request of 0.25 give 0.05, so the
        // factor becomes 0.5 and the result is 0.1.
        float currentScale = MatrixUtil.getScale(this.userMatrix);
        if (currentScale * scale < 0.1F) {
            scale = 0.1F / currentScale;
        }

        this.userMatrix.postScale(scale, scale, pivotX, pivotY);
        this.updateImageMatrix();
    }

    @Override
    public Region getRegion() {
        return this.touchRegion;
    }

    @Override
    public float getRotation() {
        return this.rotation;
    }

    @Override
    public void setBorderColor(int color) {
        this.borderColor = color;
        this.borderPaint.setColor(color);
    }

    @Override
    public Matrix getMatrix() {
        return this.imageMatrix;
    }

    @Override
    public void flip() {
        // Shrinks by 0.9 about the picture centre in gestureMatrix. One 0.9 step plus one 1.1 step
        // from onClick gives 0.99, not 1.
        this.gestureMatrix.postScale(0.9F, 0.9F, this.bitmapBounds.centerX(), this.bitmapBounds.centerY());
        this.updateImageMatrix();
    }

    @Override
    public void translate(float dx, float dy) {
        // Offsets are rounded to 3 decimals so that the == 0 tests below can match after an exact
        // snap.
        float left = FloatUtil.round(MatrixUtil.getHorizontalOffset(userMatrix, frame), 3);
        float top = FloatUtil.round(MatrixUtil.getVerticalOffset(userMatrix, frame), 3);

        // When the offset is within 20 px of 0 and the step moves toward it, the step is replaced
        // by exactly the remaining gap. Example: left -12 with dx 5 becomes dx 12, which lands on
        // 0.
        if (dx > 0 ? left < 0 && left > -20 : left > 0 && left < 20)
            dx = 0 - left;

        if (dy > 0 ? top < 0 && top > -20 : top > 0 && top < 20)
            dy = 0 - top;

        // Once snapped to an edge, hold the position until the drag exceeds 40px
        if (left == 0) {
            this.snappedX = true;
            // The hold is tested against the offset from before this step. A step that passes
            // moves only by its own dx, not the accumulated total. Example: steps of 15, 15 and 15
            // move nothing, nothing, then 15.
            accumulatedDx += dx;
            if (Math.abs(accumulatedDx) < 40) {
                dx = 0.0F;
            }
        } else {
            snappedX = false;
            accumulatedDx = 0.0F;
        }

        if (top == 0) {
            this.snappedY = true;
            accumulatedDy += dy;
            if (Math.abs(accumulatedDy) < 40.0F) {
                dy = 0.0F;
            }
        } else {
            snappedY = false;
            accumulatedDy = 0.0F;
        }
        this.userMatrix.postTranslate(dx, dy);
        this.updateImageMatrix();
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    @Override
    public void onTouchDown() {
        // Moves the lasting edits 10 px down. resetZoom moves them 10 px up, and recycle and
        // resetTransform move them 10 px right and left.
        this.userMatrix.postTranslate(0.0F, 10.0F);
        this.updateImageMatrix();
    }

    @Override
    public void onTouchUp() {
        // Quarter turn about the picture centre in gestureMatrix. The rotation field is not
        // changed, so setRatio deltas do not include these turns.
        this.gestureMatrix.postRotate(90.0F, this.bitmapBounds.centerX(), this.bitmapBounds.centerY());
        this.updateImageMatrix();
    }

    @Override
    public Bitmap getBitmap() {
        return this.bitmap;
    }

    @Override
    public void setLocked(boolean flipped) {
        // Only records the choice; it takes effect the next time fitBitmap runs.
        this.flipped = flipped;
    }

    @Override
    public void recycle() {
        this.userMatrix.postTranslate(10.0F, 0.0F);
        this.updateImageMatrix();
    }

    @Override
    public PointF getCenter() {
        // Top-centre of the frame. getLastPoint, getDownPoint and getOffset give the
        // bottom-centre, right-middle and left-middle.
        return new PointF(frame.centerX(), frame.top);
    }

    @Override
    public PointF getLastPoint() {
        return new PointF(this.frame.centerX(), this.frame.bottom);
    }

    @Override
    public void draw(Canvas canvas, boolean isTouching) {
        // With no bitmap, only the grey cell shape and the centred icon are drawn, and the icon is
        // not clipped.
        if (this.bitmap == null) {
            canvas.drawPath(this.clipPath, this.fillPaint);
            this.placeholderIcon.draw(canvas);
        } else {
            // save and restore keep the clip from affecting anything drawn after this cell.
            canvas.save();
            canvas.clipPath(this.clipPath);
            canvas.drawBitmap(this.bitmap, this.imageMatrix, this.bitmapPaint);
            canvas.restore();
            // The border is drawn only while touching, with a visible colour and a positive width.
            // The stroke is centred on a path 1 px outside the frame, and clipping to that path
            // keeps only the inner half of the stroke.
            if (isTouching && this.borderColor != Color.TRANSPARENT && this.strokeWidth > 0.0F) {
                canvas.save();
                canvas.clipPath(this.borderPath);
                canvas.drawPath(this.borderPath, this.borderPaint);
                canvas.restore();
            }
        }
    }

    @Override
    public void updateBounds() {
        // Returns to the cover fit and drops all lasting edits; gestureMatrix is left as it is.
        this.baseMatrix.set(this.fitMatrix);
        this.flipped = false;
        this.userMatrix.reset();
        this.updateImageMatrix();
    }

    /**
     * Rebuilds fitMatrix and fillMatrix for the current frame and bitmap, then picks baseMatrix by
     * flipped, keeping userMatrix. It does nothing without a bitmap.
     */
    public void fitBitmap() {
        if (this.bitmap != null) {
            int bitmapWidth = this.bitmap.getWidth();
            int bitmapHeight = this.bitmap.getHeight();
            float width = bitmapWidth;
            float height = bitmapHeight;
            // The frame size is cut to whole pixels before the ratios are taken.
            int frameWidth = (int) frame.width();
            int frameHeight = (int) frame.height();
            float fWidth = frameWidth;
            float fHeight = (float) frameHeight;
            // The centring translation is applied before scaling about the frame centre, so the
            // picture stays centred.
            float translateX = frame.centerX() - width / 2.0F;
            float translateY = frame.centerY() - height / 2.0F;
            float scaleMin;
            float scaleMax;
            // For positive sizes, scaleMax is always the larger ratio (cover) and scaleMin the
            // smaller (contain). Example: a 200x100 bitmap in a 100x100 frame gives 2 > 1.
            // scaleMax 1 yields 200x100 cropped at the sides; scaleMin 0.5 yields 100x50 with
            // empty bands above and below.
            if (width / height > fWidth / fHeight) {
                scaleMax = fHeight / height;
                scaleMin = fWidth / width;
            } else {
                scaleMin = fHeight / height;
                scaleMax = fWidth / width;
            }

            this.fitMatrix.setTranslate(translateX, translateY);
            this.fitMatrix.postScale(scaleMax, scaleMax, frame.centerX(), frame.centerY());
            this.fillMatrix.setTranslate(translateX, translateY);
            this.fillMatrix.postScale(scaleMin, scaleMin, frame.centerX(), frame.centerY());
            if (this.flipped) {
                this.baseMatrix.set(this.fillMatrix);
            } else {
                this.baseMatrix.set(fitMatrix);
            }

        }
    }

    public void updateImageMatrix() {
        if (this.bitmap != null) {
            // postConcat applies each later matrix after the earlier ones, so gesture steps act on
            // the picture as already placed and edited.
            this.imageMatrix.reset();
            this.imageMatrix.set(this.baseMatrix);
            this.imageMatrix.postConcat(this.userMatrix);
            this.imageMatrix.postConcat(this.gestureMatrix);
            // bitmapBounds is refreshed only here, so without a bitmap it keeps its last value.
            this.bitmapBounds.set(0.0F, 0.0F, (float) this.bitmap.getWidth(), (float) this.bitmap.getHeight());
            this.imageMatrix.mapRect(this.bitmapBounds);
        }

    }

    @Override
    public Path getPath() {
        return this.clipPath;
    }

    @Override
    public void moveToTop() {
        this.clipPath.reset();
        // The clip shape comes from the layout type, the frame and the view's corner radius.
        this.clipPath.addPath(CollagePathFactory.createPath(this.activity, this.layoutInfo.getType(), this.frame, this.collageView.getRadius()));
        this.insetFrame.set(this.frame);
        // A negative inset grows the rectangle by 1 px on every side.
        this.insetFrame.inset(-1.0F, -1.0F);
        this.borderPath.reset();
        this.borderPath.addPath(CollagePathFactory.createPath(this.activity, this.layoutInfo.getType(), this.insetFrame, this.collageView.getRadius()));
        this.clipRegion.set(new Rect(0, 0, this.viewWidth, this.viewHeight));
        // The touch region is the clip shape cut to the view bounds.
        this.touchRegion.setPath(this.clipPath, this.clipRegion);
        // This is a half-size, so the icon box is 40 dp square, centred on the frame.
        int iconSize = DensityUtils.dp2px(this.activity, 20.0F);
        this.placeholderIcon.setBounds((int) (this.frame.centerX() - (float) iconSize), (int) (this.frame.centerY() - (float) iconSize), (int) (this.frame.centerX() + (float) iconSize), (int) (this.frame.centerY() + (float) iconSize));
    }

    @Override
    public RectF getRect() {
        return this.frame;
    }

    @Override
    public void onClick() {
        // Enlarges by 1.1 about the picture centre in gestureMatrix.
        this.gestureMatrix.postScale(1.1F, 1.1F, this.bitmapBounds.centerX(), this.bitmapBounds.centerY());
        this.updateImageMatrix();
    }

    @Override
    public void onZoomStart() {
        // Mirrors top to bottom about the picture centre in the lasting edits; clearSelection
        // mirrors left to right.
        this.userMatrix.postScale(1.0F, -1.0F, this.bitmapBounds.centerX(), this.bitmapBounds.centerY());
        this.updateImageMatrix();
    }

    @Override
    public void onZoomEnd() {
        // The order matters. Paths come from the current frame first, then both base matrices are
        // rebuilt for it, then imageMatrix is rebuilt.
        this.moveToTop();
        this.fitBitmap();
        this.updateImageMatrix();
    }

    @Override
    public void resetZoom() {
        this.userMatrix.postTranslate(0.0F, -10.0F);
        this.updateImageMatrix();
    }

    @Override
    public boolean isSwappable() {
        // Reports whether the top edge has a TOP_TO_TOP or TOP_TO_BOTTOM relation. isFlipped,
        // isMovable and isSwapping report the left, right and bottom edges in the same way.
        return this.layoutInfo.isCanTopAdjust();
    }

    @Override
    public PointF getDownPoint() {
        return new PointF(frame.right, frame.centerY());
    }

    @Override
    public boolean isFlipped() {
        return this.layoutInfo.isCanLeftAdjust();
    }

    @Override
    public void scale(float dx, float pivotX, float pivotY) {
        // Rotates userMatrix by dx about the pivot, with snapping. The angle from
        // MatrixUtil.getRotation is rounded to 3 decimals so that the % 90 test can match.
        float rotation = FloatUtil.round(MatrixUtil.getRotation(this.userMatrix), 3);
        float delta = dx;
        // Pull the rotation towards the nearest multiple of 90 degrees when within 5 degrees
        if (dx > 0) {
            // When the drag moves toward that multiple, the step becomes the gap to it, keeping the
            // sign of dx. Example: rotation 87 with dx 0.5 gives 3, and rotation -87 with dx -1 gives -3.
            if (rotation > -5.0f && rotation < 0.0f) {
                delta = Math.abs(rotation);
            } else if (rotation > 0.0f && rotation < 5.0f) {
                delta = dx;
            } else if (rotation > 85.0f && rotation < 90.0f) {
                delta = Math.abs(rotation - 90.0f);
            } else if (rotation > 90.0f && rotation < 95.0f) {
                delta = dx;
            } else if (rotation > 175.0f && rotation < 180.0f) {
                delta = Math.abs(rotation - 180.0f);
            } else if (rotation > -180.0f && rotation < -175.0f) {
                delta = dx;
            } else if (rotation > -90.0f && rotation < -85.0f) {
                delta = dx;
            } else if (rotation > -95.0f && rotation < -90.0f) {
                delta = Math.abs(rotation + 90.0f);
            }
        } else {
            if (rotation > -5.0f && rotation < 0.0f) {
                delta = dx;
            } else if (rotation > 0.0f && rotation < 5.0f) {
                delta = -Math.abs(rotation);
            } else if (rotation > 85.0f && rotation < 90.0f) {
                delta = dx;
            } else if (rotation > 90.0f && rotation < 95.0f) {
                delta = -Math.abs(rotation - 90.0f);
            } else if (rotation > 175.0f && rotation < 180.0f) {
                delta = dx;
            } else if (rotation > -180.0f && rotation < -175.0f) {
                delta = -Math.abs(rotation + 180.0f);
            } else if (rotation > -90.0f && rotation < -85.0f) {
                delta = -Math.abs(rotation + 90.0f);
            } else if (rotation > -95.0f && rotation < -90.0f) {
                delta = dx;
            }
        }
        // At an exact multiple, including 0 and -180, steps are absorbed until they add up to 10
        // degrees, and the step that passes moves only by its own amount.
        if (rotation % 90.0f == 0.0f) {
            this.rotateSnapped = true;
            this.accumulatedRotate += delta;
            if (Math.abs(accumulatedRotate) < 10)
                delta = 0.0f;
        } else {
            rotateSnapped = false;
            accumulatedRotate = 0.0f;
        }

        this.userMatrix.postRotate(delta, pivotX, pivotY);
        this.updateImageMatrix();
    }

    @Override
    public boolean canSnapHorizontal() {
        // Reports the vertical-offset snap, while canSnapVertical reports the horizontal one.
        return snappedY;
    }

    @Override
    public PointF getOffset() {
        return new PointF(frame.left, frame.centerY());
    }

    @Override
    public void setMode(int index) {
        this.index = index;
    }

    @Override
    public void setPaddingRatio(float width) {
        this.strokeWidth = width;
        this.borderPaint.setStrokeWidth(width);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // Stores the new view size, then rebuilds as onZoomEnd does, so touchRegion covers the new
        // bounds.
        this.viewHeight = height;
        this.viewWidth = width;
        this.onZoomEnd();
    }

    @Override
    public Matrix getTransform() {
        // A live object: changes made to it show only after updateImageMatrix runs.
        return this.userMatrix;
    }

    @Override
    public boolean canSnapVertical() {
        return snappedX;
    }

    @Override
    public boolean isSwapping() {
        return layoutInfo.isCanBottomAdjust();
    }

    @Override
    public void clearSelection() {
        this.userMatrix.postScale(-1.0F, 1.0F, this.bitmapBounds.centerX(), this.bitmapBounds.centerY());
        this.updateImageMatrix();
    }

    @Override
    public boolean isTouchInside() {
        // Returns flipped, which is true while the whole picture is shown through fillMatrix.
        return this.flipped;
    }

    @Override
    public boolean isZoomable() {
        // True while the last scale call found an exact multiple of 90 degrees.
        return rotateSnapped;
    }

    @Override
    public boolean isMovable() {
        return this.layoutInfo.isCanRightAdjust();
    }

    @Override
    public void invalidateContent() {
        // Toggle. An untouched cover fit (imageMatrix equals fitMatrix) switches to the contain
        // fit. Anything else, including a moved cover fit, returns to the plain cover fit. Lasting
        // edits are dropped either way.
        if (this.imageMatrix.equals(this.fitMatrix)) {
            this.baseMatrix.set(this.fillMatrix);
            this.flipped = true;
        } else {
            this.baseMatrix.set(this.fitMatrix);
            this.flipped = false;
        }

        this.userMatrix.reset();
        this.updateImageMatrix();
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // fitBitmap keeps userMatrix, so earlier edits apply to the new picture. A null bitmap
        // leaves every matrix unchanged.
        this.bitmap = bitmap;
        this.fitBitmap();
        this.updateImageMatrix();
    }

    @Override
    public void setRatio(float rotation) {
        // Example: after setRatio(30), setRatio(45) turns by 15 degrees about the picture centre.
        float delta = rotation - this.rotation;
        this.gestureMatrix.postRotate(delta, this.bitmapBounds.centerX(), this.bitmapBounds.centerY());
        this.rotation = rotation;
        this.updateImageMatrix();
    }

    @Override
    public void resetTransform() {
        this.userMatrix.postTranslate(-10.0F, 0.0F);
        this.updateImageMatrix();
    }
}
