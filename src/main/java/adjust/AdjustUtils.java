package adjust;

import filter.ImageFilter;

/**
 * Seek-bar view of the adjust filters: progress 0..100 is the filter's intensity. Filters that run
 * both ways (brightness, hue, ...) are neutral at 50 and show their value as -100..100; the others
 * show the progress as it is.
 */
public class AdjustUtils {

    public static int getProgress(ImageFilter filter) {
        return filter.getIntensity();
    }

    public static void setProgress(ImageFilter filter, int progress) {
        filter.setIntensity(progress);
    }

    public static int getDefaultProgress(ImageFilter filter) {
        return filter.getDefaultIntensity();
    }

    public static boolean isDoubleDirection(ImageFilter filter) {
        return filter.isDoubleDirection();
    }

    public static boolean isDoubleOri(ImageFilter filter) {
        return isDoubleDirection(filter);
    }

    public static int getIntensity(ImageFilter filter) {
        return getProgress(filter);
    }

    public static boolean isInverted(ImageFilter filter) {
        return isDoubleDirection(filter);
    }

    /**
     * True when the filter is away from its neutral or default value.
     */
    public static boolean isChanged(ImageFilter filter) {
        return getProgress(filter) != getDefaultProgress(filter);
    }

    /**
     * The label for a progress: 0..100 as it is, or -100..100 around the middle when doubleOri
     * (progress 75 shows "50").
     */
    public static String formatValue(int progress, boolean doubleOri) {
        return String.valueOf(doubleOri ? (progress - 50) * 2 : progress);
    }

    public static String formatProgress(int progress, boolean doubleOri) {
        return formatValue(progress, doubleOri);
    }

    public static String getProgressText(int progress, boolean doubleOri) {
        return formatValue(progress, doubleOri);
    }
}
