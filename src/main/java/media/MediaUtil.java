package media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * MediaStore look-ups by file path.
 */
public final class MediaUtil {

    private MediaUtil() {
    }

    /**
     * The MediaStore id of the file at path, or -1 when MediaStore has no row for it (yet).
     */
    public static long getMediaId(Context context, String path) {
        String[] projection = {MediaStore.MediaColumns._ID};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        return -1;
    }
}
