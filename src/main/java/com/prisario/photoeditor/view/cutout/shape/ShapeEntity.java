package com.prisario.photoeditor.view.cutout.shape;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * One cut-out shape. {@link #createPath(RectF)} outlines it inside the given bounds.
 */
public class ShapeEntity {
    public static final int CIRCLE = 0;
    public static final int SQUARE = 1;
    public static final int ROUNDED_SQUARE = 2;
    public static final int TRIANGLE = 3;
    public static final int DIAMOND = 4;
    public static final int HEXAGON = 5;
    public static final int STAR = 6;
    public static final int HEART = 7;

    private final int type;

    public ShapeEntity(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public Path createPath(RectF bounds) {
        Path path = new Path();
        float w = bounds.width();
        float h = bounds.height();
        float cx = bounds.centerX();
        float cy = bounds.centerY();
        switch (type) {
            case CIRCLE:
                path.addOval(bounds, Path.Direction.CW);
                break;
            case SQUARE:
                path.addRect(bounds, Path.Direction.CW);
                break;
            case ROUNDED_SQUARE:
                path.addRoundRect(bounds, w / 6, h / 6, Path.Direction.CW);
                break;
            case TRIANGLE:
                path.moveTo(cx, bounds.top);
                path.lineTo(bounds.right, bounds.bottom);
                path.lineTo(bounds.left, bounds.bottom);
                path.close();
                break;
            case DIAMOND:
                path.moveTo(cx, bounds.top);
                path.lineTo(bounds.right, cy);
                path.lineTo(cx, bounds.bottom);
                path.lineTo(bounds.left, cy);
                path.close();
                break;
            case HEXAGON:
                addPolygon(path, cx, cy, w / 2, h / 2, 6, 1f, 0);
                break;
            case STAR:
                addPolygon(path, cx, cy, w / 2, h / 2, 5, 0.4f, -90);
                break;
            default:
                // heart: two arcs on top, a point at the bottom
                path.moveTo(cx, bounds.top + h * 0.3f);
                path.cubicTo(cx, bounds.top, bounds.left, bounds.top, bounds.left, bounds.top + h * 0.3f);
                path.cubicTo(bounds.left, bounds.top + h * 0.6f, cx, bounds.top + h * 0.8f, cx, bounds.bottom);
                path.cubicTo(cx, bounds.top + h * 0.8f, bounds.right, bounds.top + h * 0.6f, bounds.right, bounds.top + h * 0.3f);
                path.cubicTo(bounds.right, bounds.top, cx, bounds.top, cx, bounds.top + h * 0.3f);
                path.close();
                break;
        }
        return path;
    }

    /**
     * A regular polygon of n corners (or a star of n points when inner < 1, inner being the ratio
     * of the inner radius), its first corner at startAngle degrees.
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
