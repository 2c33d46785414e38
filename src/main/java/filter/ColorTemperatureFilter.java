package filter;

import android.graphics.ColorMatrix;

/**
 * Warms or cools the picture: intensity 50 is neutral, above it red rises and blue falls, below
 * it the other way round.
 */
public class ColorTemperatureFilter extends ImageFilter {

    public ColorTemperatureFilter(int name, int thumbResId) {
        super(name, thumbResId);
    }

    @Override
    public int getDefaultIntensity() {
        return 50;
    }

    @Override
    public boolean isDoubleDirection() {
        return true;
    }

    @Override
    public ColorMatrix getColorMatrix() {
        float value = (getIntensity() - 50) / 50f;
        if (value == 0) {
            return null;
        }
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(1 + 0.2f * value, 1 + 0.05f * value, 1 - 0.2f * value, 1);
        return matrix;
    }
}
