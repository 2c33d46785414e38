package com.prisario.photoeditor.view.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * One image cell of a collage, as implemented by CollageCell (see there for what each method
 * does). While adjusting, the guide overlay draws getPath; it places its markers on getRect with
 * the snap flags canSnapVertical (horizontal offset at 0), canSnapHorizontal (vertical offset at
 * 0) and isZoomable (angle at a multiple of 90).
 */
public interface CollageLayout {

    void reset();

    void release();

    void rotate(float scale, float pivotX, float pivotY);

    Region getRegion();

    float getRotation();

    void setBorderColor(int color);

    Matrix getMatrix();

    void flip();

    void translate(float dx, float dy);

    int getIndex();

    void onTouchDown();

    void onTouchUp();

    Bitmap getBitmap();

    void setLocked(boolean flipped);

    void recycle();

    PointF getCenter();

    PointF getLastPoint();

    void draw(Canvas canvas, boolean isTouching);

    void updateBounds();

    Path getPath();

    void moveToTop();

    RectF getRect();

    void onClick();

    void onZoomStart();

    void onZoomEnd();

    void resetZoom();

    boolean isSwappable();

    PointF getDownPoint();

    boolean isFlipped();

    void scale(float dx, float pivotX, float pivotY);

    boolean canSnapHorizontal();

    PointF getOffset();

    void setMode(int index);

    void setPaddingRatio(float width);

    void onSizeChanged(int width, int height);

    Matrix getTransform();

    boolean canSnapVertical();

    boolean isSwapping();

    void clearSelection();

    boolean isTouchInside();

    boolean isZoomable();

    boolean isMovable();

    void invalidateContent();

    void setBitmap(Bitmap bitmap);

    void setRatio(float rotation);

    void resetTransform();

    /**
     * The cell rectangle, under the name the guide overlay uses.
     */
    default RectF getBounds() {
        return getRect();
    }

    /**
     * The photo's horizontal offset sits at 0 (centred across).
     */
    default boolean isCenterHorizontal() {
        return canSnapVertical();
    }

    /**
     * The photo's vertical offset sits at 0 (centred top to bottom).
     */
    default boolean isCenterVertical() {
        return canSnapHorizontal();
    }

    /**
     * The photo's angle sits at a multiple of 90 degrees.
     */
    default boolean isScaleAligned() {
        return isZoomable();
    }
}
