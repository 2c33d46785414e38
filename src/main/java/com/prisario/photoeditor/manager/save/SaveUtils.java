package com.prisario.photoeditor.manager.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import photo.editor.support.EditorSettings;

/**
 * Chooses where an exported image goes and how it can be written.
 */
public abstract class SaveUtils {

    /**
     * Whether the app may write files by path anywhere on shared storage: before Android 11, with
     * legacy storage, or with all-files access.
     */
    public static boolean canWriteDirectly() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return true;
        }
        return Environment.isExternalStorageLegacy() || Environment.isExternalStorageManager();
    }

    /**
     * The output of an image in the given format ("jpg", "jpeg" or "png"). folder is an absolute
     * folder, a sub folder name of the save folder chosen in the settings, or empty for that save
     * folder itself; fileName is the name without extension, or null for a time-stamped one
     * ("IMG_20240101_120000_123"). An existing file is never overwritten: a number is added.
     */
    public static SaveOutput createSaveOutput(Context context, Bitmap bitmap, String folder, String format, String fileName) {
        String base = EditorSettings.getInstance().getStoragePath();
        String dir;
        if (TextUtils.isEmpty(folder)) {
            dir = base;
        } else if (folder.startsWith(File.separator)) {
            dir = folder;
        } else {
            dir = new File(base, folder).getAbsolutePath();
        }
        String extension = TextUtils.isEmpty(format) ? "jpg" : format.toLowerCase(Locale.ROOT);
        String name = TextUtils.isEmpty(fileName)
                ? "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date())
                : fileName;
        String file = name + "." + extension;
        for (int i = 1; new File(dir, file).exists(); i++) {
            file = name + "_" + i + "." + extension;
        }
        String mimeType = extension.equals("png") ? "image/png" : "image/jpeg";
        return new SaveOutput(context, dir, file, mimeType);
    }
}
