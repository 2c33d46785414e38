package com.lb.library;

public abstract class PathUtil {
    /**
     * The folder local copies are kept in, ending with a separator; see FileUtils.getAppStoragePath.
     */
    public static String getStorageRoot() {
        return FileUtils.getAppStoragePath();
    }

    public static String getFileName(String path, boolean withExtension) {
        return FileUtils.getFileName(path, withExtension);
    }
}
