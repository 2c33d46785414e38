/*
 * Static helpers for editor image output. They choose a save extension, find a Photo by its stored
 * path, and resolve a content Uri to a file path through MediaStore's DATA column.
 */
package app.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.prisario.photoeditor.entity.Photo;
import com.lb.library.DebugLog;
import com.lb.library.IOUtils;

import java.util.List;

import photo.editor.support.EditorSettings;

import com.lb.library.CollectionUtils;
import com.lb.library.FileUtils;

public abstract class UriUtils {

    public static String[] IMAGE_EXTENSIONS = new String[]{"jpg", "jpeg", "png"};


    public static String getSupportedExtension(final String path) {
        // The output format setting wins first: 1 forces jpg and 2 forces png. Any other value
        // keeps the source extension only when it exactly equals jpg, jpeg or png, and otherwise
        // gives jpg, so a.gif yields jpg.
        int format = EditorSettings.getInstance().getOutputFormat();
        if (format == 1) {
            return IMAGE_EXTENSIONS[0];
        }
        if (format == 2) {
            return IMAGE_EXTENSIONS[2];
        }
        String ext = FileUtils.getExtension(path);
        for (String supportType : IMAGE_EXTENSIONS) {
            if (ext.equals(supportType)) {
                return ext;
            }
        }
        return IMAGE_EXTENSIONS[0];
    }

    public static Photo findPhotoByPath(List<Photo> photos, String path) {
        if (CollectionUtils.isEmpty(photos) || TextUtils.isEmpty(path)) {
            return null;
        }
        for (Photo photo : photos) {
            // Matches the stored data path by exact string equality, and the first match wins.
            if (photo.getData().equals(path)) {
                return photo;
            }
        }
        return null;
    }

    public static String getFilePath(Context context, Uri uri) {
        Cursor cursor = null;
        String path;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                // The return of moveToFirst is not checked; on an empty cursor getString throws,
                // and the catch turns that into null.
                cursor.moveToFirst();
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            } else {
                // When the query yields no cursor, the Uri's own path component is used as is.
                path = uri.getPath();
            }
        } catch (Exception e) {
            if (DebugLog.enabled) {
                e.printStackTrace();
            }
            return null;
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return path;
    }
}
