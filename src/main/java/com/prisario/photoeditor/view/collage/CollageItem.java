/*
 * Contract for a drawable collage element: bounds, outline width, path rebuild and drawing.
 */
package com.prisario.photoeditor.view.collage;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface CollageItem {
    void draw(Canvas canvas);

    void updatePath();

    RectF getBounds();

    void setStrokeWidth(float width);
}
