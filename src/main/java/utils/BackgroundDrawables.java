package utils;

import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

/**
 * Backgrounds for the editors and dialogs: rounded solid drawables, linear gradient drawables
 * that fill whatever bounds they get, and radial gradient shaders sized to a view. Several names
 * are kept for the same shape, as the screens call them.
 */
public class BackgroundDrawables {

    public static Drawable createRoundedDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * radii holds x and y radius for the top-left, top-right, bottom-right and bottom-left corner.
     */
    public static Drawable createRoundedDrawable(int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    public static Drawable createCornerDrawable(int color, float radius) {
        return createRoundedDrawable(color, radius);
    }

    /**
     * Linear gradient along {@code angle} degrees, counted as in a gradient drawable's
     * android:angle: 0 runs left to right, 90 bottom to top, 270 top to bottom.
     */
    public static Drawable createGradient(int[] colors, int angle) {
        return linearGradient(colors, null, angle);
    }

    /**
     * Top-to-bottom linear gradient; positions (0..1, one per colour) may be null for even stops.
     */
    public static Drawable createGradientDrawable(int[] colors, float[] positions) {
        return linearGradient(colors, positions, 270);
    }

    public static Drawable createLinearBackground(int[] colors, float[] positions) {
        return createGradientDrawable(colors, positions);
    }

    public static Drawable c(int[] colors, float[] positions) {
        return createGradientDrawable(colors, positions);
    }

    /**
     * Radial gradient from the centre of a size x size square to its edge. A size of 0 (a view
     * not laid out yet) still gives a valid shader, which the caller rebuilds once the size is
     * known.
     */
    public static Shader createGradientShader(int[] colors, int size) {
        float radius = Math.max(size / 2f, 1f);
        return new RadialGradient(radius, radius, radius, colors, null, Shader.TileMode.CLAMP);
    }

    public static Shader createScaledGradient(int[] colors, int size) {
        return createGradientShader(colors, size);
    }

    public static Shader createRadialBackground(int[] colors, int size) {
        return createGradientShader(colors, size);
    }

    public static Shader e(int[] colors, int size) {
        return createGradientShader(colors, size);
    }

    private static Drawable linearGradient(final int[] colors, final float[] positions, int angle) {
        final double radians = Math.toRadians(angle);
        PaintDrawable drawable = new PaintDrawable();
        // The shader factory is only asked for a shader when the drawable has a shape.
        drawable.setShape(new RectShape());
        drawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // The gradient line runs through the centre along the angle (y grows downwards)
                // and reaches the bounds' corners, so both ends are the pure first/last colour.
                float dx = (float) Math.cos(radians);
                float dy = (float) -Math.sin(radians);
                float half = (Math.abs(dx) * width + Math.abs(dy) * height) / 2f;
                float cx = width / 2f;
                float cy = height / 2f;
                return new LinearGradient(cx - dx * half, cy - dy * half, cx + dx * half, cy + dy * half,
                        colors, positions, Shader.TileMode.CLAMP);
            }
        });
        return drawable;
    }
}
