package shape;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Outlines of the decoration shapes of collage templates; the same shape types as the cells
 * (see CropPathFactory).
 */
public class ShapeUtils {

    public static Path getShapePath(Context context, int type, RectF bounds, float radius) {
        return CropPathFactory.createPath(context, type, bounds, radius);
    }
}
