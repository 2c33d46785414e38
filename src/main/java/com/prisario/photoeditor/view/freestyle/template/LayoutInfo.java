/*
 * Holds the placement of one layout cell: its center coordinates, radius, rotation, size, an
 * integer type and a preview ratio. Each value is read and written through plain getters and
 * setters, and equality is by value over all seven fields.
 */
package com.prisario.photoeditor.view.freestyle.template;

import java.util.Objects;

public class LayoutInfo {
    private float centerX;
    private float centerY;
    private float radius;
    private float rotate;
    private float size;
    private int type;
    /**
     * Defaults to 1.0, where every other field defaults to zero; both equals and hashCode include
     * it.
     */
    private float previewRatio = 1.0F;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        LayoutInfo that = (LayoutInfo) o;
        // Float.compare is used instead of ==, so two NaN values count as equal and 0.0 differs
        // from -0.0. This matches how the boxed floats hash in hashCode.
        return type == that.type &&
                Float.compare(that.centerX, centerX) == 0 &&
                Float.compare(that.centerY, centerY) == 0 &&
                Float.compare(that.size, size) == 0 &&
                Float.compare(that.radius, radius) == 0 &&
                Float.compare(that.rotate, rotate) == 0 &&
                Float.compare(that.previewRatio, previewRatio) == 0;
    }

    /**
     * 坐标
     */
    public float getCenterX() {
        return centerX;
    }

    /**
     * 坐标
     */
    public float getCenterY() {
        return centerY;
    }

    public float getPreviewRatio() {
        return previewRatio;
    }

    public float getRadius() {
        return radius;
    }

    /**
     * 旋转角度
     */
    public float getRotate() {
        return rotate;
    }

    public float getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares. Every field has a setter, so changing
        // one after the object is placed in a hash-based collection leaves it filed under its old
        // hash.
        return Objects.hash(type, centerX, centerY, size, radius, rotate, previewRatio);
    }

    /**
     * 坐标
     */
    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    /**
     * 坐标
     */
    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setPreviewRatio(float previewRatio) {
        this.previewRatio = previewRatio;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * 旋转角度
     */
    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }
}
