package utils;

/**
 * Float rounding, clamping and comparison. Two floats are equal when they differ by less than
 * 0.001, so values rounded to 3 decimals compare equal only when their rounded values are the
 * same.
 */
public abstract class FloatUtil {
    private static final float EPSILON = 0.001f;

    /**
     * Rounds half up to the given number of decimals, up meaning towards positive infinity:
     * round(0.125f, 2) gives 0.13 and round(-0.125f, 2) gives -0.12.
     */
    public static float round(float value, int decimals) {
        double factor = Math.pow(10, decimals);
        return (float) (Math.floor(value * factor + 0.5) / factor);
    }

    public static boolean equals(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }

    public static boolean isEqual(float a, float b) {
        return equals(a, b);
    }

    public static boolean isNear(float a, float b) {
        return equals(a, b);
    }

    public static boolean nearlyEquals(float a, float b) {
        return equals(a, b);
    }

    public static boolean isDifferent(float a, float b) {
        return !equals(a, b);
    }

    /**
     * Keeps value within [min, max]; when min is above max, min wins.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float minOfFour(float a, float b, float c, float d) {
        return Math.min(Math.min(a, b), Math.min(c, d));
    }

    public static float maxOfFour(float a, float b, float c, float d) {
        return Math.max(Math.max(a, b), Math.max(c, d));
    }
}
