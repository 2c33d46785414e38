/*
 * Turns a file path into the content Uri of its MediaStore row by searching the external Files
 * collection for a row whose data column equals the path.
 */
package app.mediastore;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * MediaStore look-ups by file path.
 */
public final class MediaStoreHelper {

    private MediaStoreHelper() {
    }

    /**
     * The content Uri of the MediaStore row whose data column equals path, or null.
     */
    public static Uri queryMediaUri(Context context, String path) {
        if (path == null) {
            return null;
        }
        Uri collection = MediaStore.Files.getContentUri("external");
        try (Cursor cursor = context.getContentResolver().query(collection,
                new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?",
                new String[]{path}, null)) {
            // Only the first matching row counts; a null path, a null or empty cursor, or a query
            // that throws all end in null.
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(collection, cursor.getLong(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
