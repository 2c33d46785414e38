package device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.lb.library.AppContext;

/**
 * Rates the device from its memory and processor count, so weak devices get lighter face
 * processing.
 */
public final class DeviceUtils {

    private static final long GB = 1024L * 1024L * 1024L;
    private static int cachedLevel;

    private DeviceUtils() {
    }

    /**
     * 1 (under 3 GB of memory or fewer than 4 cores), 2 (under 4 GB), 3 (under 6 GB) or 4; -1 when
     * the memory can't be read. Without force, a level found earlier in this process is reused.
     */
    public static synchronized int detectDeviceLevel(boolean force) {
        if (cachedLevel != 0 && !force) {
            return cachedLevel;
        }
        ActivityManager manager = (ActivityManager) AppContext.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        long totalMemory = 0;
        if (manager != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            totalMemory = info.totalMem;
        }
        int cores = Runtime.getRuntime().availableProcessors();
        int level;
        if (totalMemory <= 0) {
            level = -1;
        } else if (totalMemory < 3 * GB || cores < 4) {
            level = 1;
        } else if (totalMemory < 4 * GB) {
            level = 2;
        } else if (totalMemory < 6 * GB) {
            level = 3;
        } else {
            level = 4;
        }
        cachedLevel = level;
        return level;
    }

    public static String readDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
