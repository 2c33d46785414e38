package shape;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Outlines of the photo cells of collages and freestyle layouts. Type 0 is a rectangle with
 * rounded corners (radius in pixels); the others are fixed shapes fitted into the rectangle:
 * 1 oval, 2 heart, 3 star, 4 hexagon, 5 diamond, 6 triangle.
 */
public class CropPathFactory {
    public static final int RECTANGLE = 0;
    public static final int OVAL = 1;
    public static final int HEART = 2;
    public static final int STAR = 3;
    public static final int HEXAGON = 4;
    public static final int DIAMOND = 5;
    public static final int TRIANGLE = 6;

    public static Path createPath(Context context, int type, RectF rect, float radius) {
        Path path = new Path();
        float w = rect.width();
        float h = rect.height();
        float cx = rect.centerX();
        float cy = rect.centerY();
        switch (type) {
            case OVAL:
                path.addOval(rect, Path.Direction.CW);
                break;
            case HEART:
                path.moveTo(cx, rect.top + h * 0.3f);
                path.cubicTo(cx, rect.top, rect.left, rect.top, rect.left, rect.top + h * 0.3f);
                path.cubicTo(rect.left, rect.top + h * 0.6f, cx, rect.top + h * 0.8f, cx, rect.bottom);
                path.cubicTo(cx, rect.top + h * 0.8f, rect.right, rect.top + h * 0.6f, rect.right, rect.top + h * 0.3f);
                path.cubicTo(rect.right, rect.top, cx, rect.top, cx, rect.top + h * 0.3f);
                path.close();
                break;
            case STAR:
                addPolygon(path, cx, cy, w / 2, h / 2, 5, 0.4f, -90);
                break;
            case HEXAGON:
                addPolygon(path, cx, cy, w / 2, h / 2, 6, 1f, 0);
                break;
            case DIAMOND:
                path.moveTo(cx, rect.top);
                path.lineTo(rect.right, cy);
                path.lineTo(cx, rect.bottom);
                path.lineTo(rect.left, cy);
                path.close();
                break;
            case TRIANGLE:
                path.moveTo(cx, rect.top);
                path.lineTo(rect.right, rect.bottom);
                path.lineTo(rect.left, rect.bottom);
                path.close();
                break;
            default:
                float r = Math.max(0, Math.min(radius, Math.min(w, h) / 2));
                path.addRoundRect(rect, r, r, Path.Direction.CW);
                break;
        }
        return path;
    }

    /**
     * The natural aspect of a shape; the rectangle (type 0) has none and gets 1 : 1.
     */
    public static CropRatio getCropRatio(Context context, int type) {
        switch (type) {
            case HEXAGON:
                return new CropRatio(1f, 0.866f);
            case TRIANGLE:
                return new CropRatio(1f, 0.866f);
            case HEART:
                return new CropRatio(1f, 0.9f);
            default:
                return new CropRatio(1f, 1f);
        }
    }

    /**
     * A regular polygon of n corners, or a star of n points when inner (the ratio of the inner
     * radius) is below 1, its first corner at startAngle degrees.
     */
    private static void addPolygon(Path path, float cx, float cy, float rx, float ry, int n, float inner, float startAngle) {
        int points = inner < 1f ? n * 2 : n;
        for (int i = 0; i < points; i++) {
            double angle = Math.toRadians(startAngle + 360.0 * i / points);
            float r = inner < 1f && i % 2 == 1 ? inner : 1f;
            float x = cx + (float) (rx * r * Math.cos(angle));
            float y = cy + (float) (ry * r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }
}
