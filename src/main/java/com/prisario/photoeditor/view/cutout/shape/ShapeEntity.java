/*
 * Describes one cut-out outline by an int type code and builds its Path inside bounds the caller
 * gives. Square and rounded square are built here with Path. Every other code is translated to
 * CropPathFactory's numbering and built there, so any code outside 0..7 comes out as a heart.
 */
package com.prisario.photoeditor.view.cutout.shape;

import android.graphics.Path;
import android.graphics.RectF;

import shape.CropPathFactory;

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

    /**
     * Fixed at construction and not checked against the constants, so any int is accepted.
     */
    private final int type;

    public ShapeEntity(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public Path createPath(RectF bounds) {
        if (type == SQUARE) {
            Path path = new Path();
            path.addRect(bounds, Path.Direction.CW);
            return path;
        }
        if (type == ROUNDED_SQUARE) {
            Path path = new Path();
            // Each corner radius is a sixth of its side. For example, 120x60 bounds give radii 20
            // and 10, so a box that isn't square gets elliptical corners.
            path.addRoundRect(bounds, bounds.width() / 6, bounds.height() / 6, Path.Direction.CW);
            return path;
        }
        return CropPathFactory.createPath(null, getCropPathType(), bounds, 0);
    }

    /**
     * The same outline in CropPathFactory's numbering; any other type is a heart.
     */
    private int getCropPathType() {
        switch (type) {
            case CIRCLE:
                return CropPathFactory.OVAL;
            case TRIANGLE:
                return CropPathFactory.TRIANGLE;
            case DIAMOND:
                return CropPathFactory.DIAMOND;
            case HEXAGON:
                return CropPathFactory.HEXAGON;
            case STAR:
                return CropPathFactory.STAR;
            default:
                return CropPathFactory.HEART;
        }
    }
}
