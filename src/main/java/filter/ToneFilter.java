package filter;

import android.graphics.ColorMatrix;

/**
 * One entry of the adjust list that runs both ways from a neutral middle (intensity 50): brightness,
 * contrast, saturation or exposure. Intensity 0 is the strongest decrease, 100 the strongest
 * increase. The hue and colour temperature filters extend it with their own matrix.
 */
public class ToneFilter extends ImageFilter {
    public static final int BRIGHTNESS = 0;
    public static final int CONTRAST = 1;
    public static final int SATURATION = 2;
    public static final int EXPOSURE = 3;

    private final int tone;

    public ToneFilter(int tone, int name, int thumbResId) {
        super(name, thumbResId);
        this.tone = tone;
    }

    /**
     * For the other two-way filters, which make their own matrix in createToneMatrix.
     */
    protected ToneFilter(int name, int thumbResId) {
        this(-1, name, thumbResId);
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
        // -1..1 around the neutral middle.
        float value = (getIntensity() - 50) / 50f;
        return value == 0 ? null : createToneMatrix(value);
    }

    /**
     * The effect at value (-1..1, not 0) around the neutral middle.
     */
    protected ColorMatrix createToneMatrix(float value) {
        ColorMatrix matrix = new ColorMatrix();
        switch (tone) {
            case BRIGHTNESS: {
                float offset = value * 80f;
                matrix.set(new float[]{1, 0, 0, 0, offset, 0, 1, 0, 0, offset, 0, 0, 1, 0, offset, 0, 0, 0, 1, 0});
                break;
            }
            case CONTRAST: {
                float scale = value > 0 ? 1 + value : 1 + value * 0.5f;
                float offset = 128f * (1 - scale);
                matrix.set(new float[]{scale, 0, 0, 0, offset, 0, scale, 0, 0, offset, 0, 0, scale, 0, offset, 0, 0, 0, 1, 0});
                break;
            }
            case SATURATION:
                matrix.setSaturation(1 + value);
                break;
            default: {
                float scale = (float) Math.pow(2, value);
                matrix.setScale(scale, scale, scale, 1);
                break;
            }
        }
        return matrix;
    }
}
