package com.lb.library;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared storage: free space, whether the app runs under scoped storage, and the storage roots.
 */
public abstract class StorageUtil {

    /**
     * Free bytes on the primary shared storage.
     */
    public static long getAvailableSize() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }

    public static long getAvailableBytes() {
        return getAvailableSize();
    }

    /**
     * True from Android 10 unless the app still has legacy storage access; under scoped storage
     * files outside the app's folders are reached through MediaStore, not by path.
     */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy();
    }

    public static boolean isScopedStorage(Context context) {
        return isScopedStorage();
    }

    public static boolean isSdcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The root of every mounted storage volume, e.g. "/storage/emulated/0" and an SD card's
     * "/storage/1234-5678", without a trailing separator. The primary volume comes first.
     */
    public static List<String> getStoragePaths(Context context) {
        List<String> paths = new ArrayList<>();
        for (File dir : context.getExternalFilesDirs(null)) {
            // The entry of a volume that is not mounted is null.
            if (dir != null) {
                String path = dir.getAbsolutePath();
                int index = path.indexOf("/Android/data/");
                if (index > 0) {
                    paths.add(path.substring(0, index));
                }
            }
        }
        return paths;
    }

    /**
     * Whether the path names a file directly inside a storage root, like
     * "/storage/emulated/0/a.jpg".
     */
    public static boolean isInStorageRoot(Context context, String path) {
        File parent = new File(path).getParentFile();
        return parent != null && getStoragePaths(context).contains(parent.getAbsolutePath());
    }
}
