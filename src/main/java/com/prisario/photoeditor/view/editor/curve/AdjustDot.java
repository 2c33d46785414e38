/*
 * Mutable dot on the tone curve; CurveView stores its x and y in the 0..255 curve space and
 * changes them in place while the dot is dragged.
 */
package com.prisario.photoeditor.view.editor.curve;

public class AdjustDot {
    private int pixelX;
    private int pixelY;

    public AdjustDot(int pixelX, int pixelY) {
        this.pixelX = pixelX;
        this.pixelY = pixelY;
    }

    public int getPixelX() {
        return pixelX;
    }
    public int getPixelY() {
        return pixelY;
    }
    public void setPixelX(int pixelX) {
        this.pixelX = pixelX;
    }
    public void setPixelY(int pixelY) {
        this.pixelY = pixelY;
    }

    @Override
    public String toString() {
        return "AdjustDot{" +
                "x=" + pixelX +
                ", y=" + pixelY +
                '}';
    }
}
