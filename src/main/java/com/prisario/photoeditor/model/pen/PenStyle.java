package com.prisario.photoeditor.model.pen;

/**
 * One of the doodle brushes (plain line, marker, dashed, glowing ...), known by its type number.
 * Two styles with the same type are the same brush.
 */
public class PenStyle {
    private final int type;

    public PenStyle(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof PenStyle && ((PenStyle) o).type == type;
    }

    @Override
    public int hashCode() {
        return type;
    }
}
