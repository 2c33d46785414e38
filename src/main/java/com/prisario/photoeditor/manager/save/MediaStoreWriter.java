/*
 * Stores one exported image through MediaStore. openOutputStream inserts a pending image row under
 * a relative folder and opens its stream. closeStream, called once the image is written, either
 * deletes the row or clears the pending flag and copies the row's file path into the SaveOutput.
 * The inserted uri is the only state the two calls share, so each writer serves one image and
 * openOutputStream must run first.
 */
package com.prisario.photoeditor.manager.save;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the image through MediaStore (Android 11+ without direct file access). The image is
 * pending, hidden from other apps, until it is kept; a failed one is removed. A folder outside
 * the shared storage's standard folders is replaced by Pictures.
 */
public class MediaStoreWriter extends StreamWriter {
    /**
     * Null until an insert succeeds; while it is null, closeStream only closes the stream.
     */
    private Uri uri;

    public MediaStoreWriter(SaveOutput output) {
        super(output);
    }

    @Override
    public OutputStream openOutputStream() throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, output.getFileName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, output.getMimeType());
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath(output.getFolder()));
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        ContentResolver resolver = output.getContext().getContentResolver();
        // A refused insert gives a null uri and so a null stream, which the caller counts as a
        // failed image.
        uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return uri == null ? null : resolver.openOutputStream(uri);
    }

    @Override
    public void closeStream(OutputStream out, boolean success) {
        closeQuietly(out);
        if (uri == null) {
            return;
        }
        ContentResolver resolver = output.getContext().getContentResolver();
        if (!success) {
            resolver.delete(uri, null, null);
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.IS_PENDING, 0);
        resolver.update(uri, values, null, null);
        // The DATA column holds the file path MediaStore stored the image at; it replaces the path
        // built from folder and name. If the value is missing or the query throws, the built path
        // stays.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                output.setPath(cursor.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "Pictures/Editor/" for "/storage/emulated/0/Pictures/Editor". MediaStore takes images only
     * under DCIM and Pictures.
     */
    static String relativePath(String folder) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        if (folder != null && folder.startsWith(root)) {
            String relative = folder.substring(root.length());
            if (relative.startsWith(Environment.DIRECTORY_DCIM) || relative.startsWith(Environment.DIRECTORY_PICTURES)) {
                return relative.endsWith("/") ? relative : relative + "/";
            }
        }
        // Any other folder falls back here: "/storage/emulated/0/Download" gives "Pictures/", and
        // so does a path outside the storage root.
        return Environment.DIRECTORY_PICTURES + "/";
    }
}
