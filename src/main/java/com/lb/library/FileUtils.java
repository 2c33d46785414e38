package com.lb.library;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * File names, existence, creation and deletion, and the app's storage folder.
 * <p>
 * Name rules: the file name is the last path segment ("a/b/cat.tar.gz" gives "cat.tar.gz"), the
 * extension is what follows its last dot ("gz", without the dot, case kept), and the base name is
 * what precedes it ("cat.tar"). A name whose only dot is the first character, like ".nomedia", has
 * no extension. A null path reads as an empty one.
 */
public abstract class FileUtils {

    public static String getFileName(String path) {
        return path == null ? "" : new File(path).getName();
    }

    public static String getFileName(String path, boolean withExtension) {
        String name = getFileName(path);
        if (withExtension) {
            return name;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String getBaseName(String path) {
        return getFileName(path, false);
    }

    public static String buildImagePath(String name, boolean withExtension) {
        return getFileName(name, withExtension);
    }

    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot + 1) : "";
    }

    public static boolean isPngFile(String path) {
        return "png".equalsIgnoreCase(getExtension(path));
    }

    /**
     * Hidden means some folder or the file itself has a name starting with a dot, as in
     * "/sdcard/.thumbnails/a.jpg".
     */
    public static boolean isHiddenPath(String path) {
        if (path == null) {
            return false;
        }
        for (String segment : path.split("/")) {
            if (segment.startsWith(".") && !segment.equals(".") && !segment.equals("..")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Excluded are files without a path and the private folders of apps (Android/data and
     * Android/obb), which hold caches rather than the user's pictures.
     */
    public static boolean isExcludedPath(String path) {
        return path == null || path.isEmpty() || path.contains("/Android/data/") || path.contains("/Android/obb/");
    }

    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    /**
     * Makes the parent folders, and with deleteExisting removes a file already at the path so the
     * path is free for a fresh write or a rename. Without it an existing file is kept, e.g. to
     * resume writing at its end.
     */
    public static void prepareFile(String path, boolean deleteExisting) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (deleteExisting && file.exists()) {
            delete(file);
        }
    }

    /**
     * Creates an empty file unless one exists, first making the parent folders when createParents
     * is true. Returns whether the file exists afterwards.
     */
    public static boolean createFile(String path, boolean createParents) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        if (createParents) {
            prepareFile(path, false);
        }
        try {
            return file.createNewFile() || file.exists();
        } catch (IOException e) {
            return false;
        }
    }

    public static File getOrCreateFile(String path, boolean createParents) {
        createFile(path, createParents);
        return new File(path);
    }

    /**
     * Deletes a file, or a folder with everything in it. Returns true when nothing is left at the
     * path; null gives false.
     */
    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /**
     * The files (not folders) in dir, and with recursive also those in its sub folders. The list
     * is never null and can be changed.
     */
    public static List<File> listFiles(File dir, boolean recursive) {
        List<File> result = new ArrayList<>();
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    if (recursive) {
                        result.addAll(listFiles(child, true));
                    }
                } else {
                    result.add(child);
                }
            }
        }
        return result;
    }

    /**
     * The app's own folder on external storage (internal storage when that is missing), ending
     * with a separator, e.g. "/storage/emulated/0/Android/data/&lt;package&gt;/files/". It needs no
     * storage permission.
     */
    public static String getAppStoragePath() {
        Context context = AppContext.getInstance().getApplication();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getRootDir() {
        return getAppStoragePath();
    }
}
