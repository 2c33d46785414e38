package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Objects;

/**
 * File changes carried out through a MediaStore row instead of the file system.
 */
public final class MediaFileOps {

    private MediaFileOps() {
    }

    /**
     * Moves the media item at uri from oldPath to newPath by updating its row: display name and
     * relative path from Android 10, the data column before. True when newPath exists afterwards.
     */
    public static boolean renameWithUri(Context context, Uri uri, String oldPath, String newPath) {
        File target = new File(newPath);
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, target.getName());
            String relative = toRelativePath(target.getParent());
            if (relative != null) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, relative);
            } else if (!Objects.equals(target.getParent(), new File(oldPath).getParent())) {
                return false;
            }
        } else {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return false;
            }
            if (!new File(oldPath).renameTo(target)) {
                return false;
            }
            values.put(MediaStore.MediaColumns.DATA, newPath);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, target.getName());
        }
        try {
            context.getContentResolver().update(uri, values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return target.exists();
    }

    /**
     * "DCIM/Camera/" for "/storage/emulated/0/DCIM/Camera", or null when the folder is not on the
     * primary storage.
     */
    private static String toRelativePath(String dir) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (dir == null || !dir.startsWith(root + "/")) {
            return null;
        }
        return dir.substring(root.length() + 1) + "/";
    }
}
