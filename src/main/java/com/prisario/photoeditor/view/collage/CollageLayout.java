package com.prisario.photoeditor.view.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * One image cell of a collage. While adjusting, the guide overlay draws getPath. It also uses
 * getBounds with the three alignment flags to place its markers.
 */
public interface CollageLayout {

    void flipHorizontal();

    void flipVertical();

    void postScale(float scale, float px, float py);

    Region getRegion();

    float getScale();

    void setBorderColor(int color);

    Matrix getImageMatrix();

    void rotate();

    void translate(float dx, float dy);

    int getBorderColor();

    void reset();

    void recycle();

    Bitmap getBitmap();

    void setLocked(boolean locked);

    void fitCenter();

    PointF getCenterPoint();

    PointF getStartPoint();

    void draw(Canvas canvas, boolean selected);

    void refresh();

    Path getPath();

    void updatePath();

    RectF getBounds();

    void updateRegion();

    void updateMatrix();

    void saveState();

    void restoreState();

    boolean isLocked();

    PointF getMidPoint();

    boolean hasBitmap();

    void postRotate(float degrees, float px, float py);

    boolean isCenterVertical();

    PointF getLastPoint();

    void setMode(int mode);

    void setRatio(float ratio);

    void onSizeChanged(int width, int height);

    Matrix getInitMatrix();

    boolean isCenterHorizontal();

    boolean isSelected();

    void startAdjust();

    boolean isEmpty();

    boolean isScaleAligned();

    boolean canAdjust();

    void endAdjust();

    void setBitmap(Bitmap bitmap);

    void setScale(float scale);

    void invalidateLayout();

}
