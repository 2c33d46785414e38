/*
 * Builds storage locations as plain strings: an Album folder under the public Pictures directory,
 * the shared and per-package HiddenFile folders on external storage, and a fixed relative camera
 * album path.
 */
package com.prisario.gallery.util;

import android.content.Context;
import android.os.Environment;

public abstract class StoragePaths {
    /**
     * Resolved once, when the class loads.
     */
    private static final String picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();

    public static String getAlbumPath() {
        return picturesDir + "/Album/";
    }

    public static String getHiddenFilePathForPackage(Context context) {
        return Environment.getExternalStorageDirectory() + "/FileManager/HiddenFile/"
                + context.getPackageName();
    }

    public static String getHiddenFileDirPath() {
        return Environment.getExternalStorageDirectory() + "/FileManager/HiddenFile/";
    }

    public static String getCameraAlbumPath() {
        return "/Pictures/Camera/Album";
    }
}
