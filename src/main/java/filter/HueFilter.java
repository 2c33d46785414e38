package filter;

import android.graphics.ColorMatrix;

/**
 * Turns the hue circle: intensity 50 leaves colours as they are, 0 and 100 turn them by -180 and
 * +180 degrees.
 */
public class HueFilter extends ToneFilter {

    public HueFilter(int name, int thumbResId) {
        super(name, thumbResId);
    }

    @Override
    protected ColorMatrix createToneMatrix(float value) {
        float degrees = (getIntensity() - 50) * 3.6f;
        // Rotation about the grey axis, with the luminance weights of ColorMatrix.setSaturation.
        double radians = Math.toRadians(degrees);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        return new ColorMatrix(new float[]{
                lr + cos * (1 - lr) + sin * -lr, lg + cos * -lg + sin * -lg, lb + cos * -lb + sin * (1 - lb), 0, 0,
                lr + cos * -lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * -lb + sin * -0.283f, 0, 0,
                lr + cos * -lr + sin * -(1 - lr), lg + cos * -lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0});
    }
}
