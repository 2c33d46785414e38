package filter;

/**
 * Settings of the one-tap auto fix: which share of the darkest and brightest pixels of each
 * colour channel may be clipped when the levels are stretched, the largest stretch allowed, and
 * the saturation applied afterwards (1 leaves it).
 */
public class AutoFixParams {
    private float clipFraction = 0.005f;
    private float maxStretch = 2.5f;
    private float saturation = 1.15f;

    public float getClipFraction() {
        return clipFraction;
    }

    public float getMaxStretch() {
        return maxStretch;
    }

    public float getSaturation() {
        return saturation;
    }
}
