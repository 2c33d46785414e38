package settings;

/**
 * Typed reads of the burst-shooting settings kept in CameraSettings.
 */
public final class BurstSettings {

    private BurstSettings() {
    }

    /**
     * Milliseconds to wait between two burst shots; the setting holds whole seconds, 1 by default.
     */
    public static int getContinuousShootInterval() {
        return CameraSettings.getInstance().getInt("continuous_shooting_time", 1) * 1000;
    }

    /**
     * How many pictures one burst takes, 10 by default; Integer.MAX_VALUE keeps going until
     * stopped.
     */
    public static int getContinuousShootCount() {
        return CameraSettings.getInstance().getInt("continuous_shooting_count", 10);
    }
}
