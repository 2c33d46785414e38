package filter;

import android.graphics.ColorMatrix;

/**
 * Warms or cools the picture: intensity 50 is neutral, above it red rises and blue falls, below
 * it the other way round.
 */
public class ColorTemperatureFilter extends ToneFilter {

    public ColorTemperatureFilter(int name, int thumbResId) {
        super(name, thumbResId);
    }

    @Override
    protected ColorMatrix createToneMatrix(float value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(1 + 0.2f * value, 1 + 0.05f * value, 1 - 0.2f * value, 1);
        return matrix;
    }
}
