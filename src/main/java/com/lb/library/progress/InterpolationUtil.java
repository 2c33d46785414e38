package com.lb.library.progress;

/**
 * Linear interpolation helpers: getFraction maps a value in [start, end] to [0, 1], evaluate maps
 * a fraction back to [start, end]. Values outside the range extrapolate.
 */
public final class InterpolationUtil {

    private InterpolationUtil() {
    }

    /**
     * evaluate(1, 0.5, 0.5) is 0.75.
     */
    public static float evaluate(float start, float end, float fraction) {
        return start + (end - start) * fraction;
    }

    /**
     * getFraction(0.5, 1, 0.75) is 0.5; start and end must differ.
     */
    public static float getFraction(float start, float end, float value) {
        return (value - start) / (end - start);
    }
}
