package com.lb.library;

import java.io.File;

public abstract class FileCleaner {
    /**
     * Deletes a file or a whole folder; see FileUtils.delete.
     */
    public static boolean delete(File file) {
        return FileUtils.delete(file);
    }
}
