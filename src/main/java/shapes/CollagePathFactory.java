package shapes;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

import shape.CropPathFactory;

/**
 * Outlines of collage cells: the layout type's shape fitted into the cell, corners rounded by
 * radius for the rectangle (see CropPathFactory for the types).
 */
public class CollagePathFactory {

    public static Path createPath(Context context, int type, RectF rect, float radius) {
        return CropPathFactory.createPath(context, type, rect, radius);
    }
}
