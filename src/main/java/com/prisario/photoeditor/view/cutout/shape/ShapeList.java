/*
 * Builds a fresh list with one ShapeEntity per type code, eight in all, in picker order. That
 * order differs from the constants' numbering, so a list position is not a type code.
 */
package com.prisario.photoeditor.view.cutout.shape;

import java.util.ArrayList;
import java.util.List;

/**
 * The shapes offered by the cutout screens, in display order.
 */
public class ShapeList {

    public static List<ShapeEntity> getShapes() {
        List<ShapeEntity> shapes = new ArrayList<>();
        int[] types = {ShapeEntity.CIRCLE, ShapeEntity.SQUARE, ShapeEntity.ROUNDED_SQUARE, ShapeEntity.HEART,
                ShapeEntity.STAR, ShapeEntity.TRIANGLE, ShapeEntity.DIAMOND, ShapeEntity.HEXAGON};
        for (int type : types) {
            shapes.add(new ShapeEntity(type));
        }
        return shapes;
    }
}
