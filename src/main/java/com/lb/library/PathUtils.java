package com.lb.library;

public abstract class PathUtils {
    /**
     * The folder local copies are kept in, ending with a separator; see FileUtils.getAppStoragePath.
     */
    public static String getLocalRoot() {
        return FileUtils.getAppStoragePath();
    }
}
