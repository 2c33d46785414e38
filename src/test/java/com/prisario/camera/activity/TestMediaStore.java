/*
 * A ContentProvider registered under MediaStore.AUTHORITY that keeps all rows in one in-memory
 * SQLite table named files, whatever Uri a call carries. install creates it and keeps it in the
 * static current, add writes rows into that same instance, and uninstall closes its database, so
 * add works only between install and uninstall. The Scanner shadow replaces
 * MediaScannerConnection.scanFile with a direct call to add for each path, so every completion
 * callback has run before scanFile returns.
 */
package com.prisario.camera.activity;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * The device's MediaStore for the camera tests: one table of media files, filled the way the
 * system's media scanner fills it when an app asks it to scan a file (the Scanner shadow), and
 * queried with the app's own selections.
 */
public class TestMediaStore extends ContentProvider {

    /**
     * Shared by install, add and uninstall; null when no store is installed, and add then throws
     * NullPointerException.
     */
    private static TestMediaStore current;
    private SQLiteDatabase db;

    /**
     * Registers a fresh, empty MediaStore.
     */
    public static void install() {
        // Robolectric builds the provider, runs onCreate and registers it for the authority, so
        // queries through the app's content resolver reach this table.
        current = Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * Closes the MediaStore of the test.
     */
    public static void uninstall() {
        if (current != null) {
            // Closing the in-memory database drops all its rows, so the next install starts empty.
            current.db.close();
            current = null;
        }
    }

    /**
     * What the scanner does with a scanned file: a row with its path, type, size, folder (bucket)
     * and, for a photo, its pixel size.
     */
    public static Uri add(String path, String mimeType) {
        File file = new File(path);
        // Without a type, a path ending in .mp4 in any case (e.g. CLIP.MP4) counts as video/mp4
        // and any other path as image/jpeg.
        if (mimeType == null) {
            mimeType = path.toLowerCase(Locale.ROOT).endsWith(".mp4") ? "video/mp4" : "image/jpeg";
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // Only images get a pixel size: a bounds-only decode reads width and height without
        // loading pixels. A file that can't be opened fails the test; one BitmapFactory can't
        // decode leaves -1 in both.
        if (mimeType.startsWith("image/")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = new FileInputStream(file)) {
                BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            values.put(MediaStore.MediaColumns.WIDTH, options.outWidth);
            values.put(MediaStore.MediaColumns.HEIGHT, options.outHeight);
        }
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        // DATE_TAKEN stays in milliseconds while DATE_MODIFIED and DATE_ADDED are in seconds, e.g.
        // a lastModified of 5000 ms gives 5.
        values.put(MediaStore.MediaColumns.DATE_TAKEN, file.lastModified());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        values.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
        // The bucket id is the hash of the lower-cased parent folder path, so all files of one
        // folder share a bucket.
        values.put(MediaStore.MediaColumns.BUCKET_ID, file.getParentFile().getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        // The row goes straight into the table rather than through insert(), then observers of the
        // Files Uri with the new id are notified.
        long id = current.db.insert("files", null, values);
        Uri uri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id);
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    @Override
    public boolean onCreate() {
        // create(null) makes a database in memory only.
        db = SQLiteDatabase.create(null);
        // Column names follow MediaStore's; orientation and duration default to 0 because add
        // never sets them.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, mime_type TEXT,"
                + " width INTEGER, height INTEGER, orientation INTEGER DEFAULT 0, _size INTEGER, datetaken INTEGER,"
                + " date_modified INTEGER, duration INTEGER DEFAULT 0, bucket_id INTEGER, bucket_display_name TEXT,"
                + " date_added INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The Uri is ignored: every query reads the one table, with the caller's projection,
        // selection and sort order passed through.
        return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the caller's own Uri.
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("files", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("files", values, selection, selectionArgs);
    }

    /**
     * The system's media scanner: a scanned file is in MediaStore when the scan completes.
     */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // mimeTypes may be null; otherwise it is read in step with paths, so it needs at least
            // as many entries.
            for (int i = 0; i < paths.length; i++) {
                Uri uri = add(paths[i], mimeTypes == null ? null : mimeTypes[i]);
                if (callback != null) {
                    callback.onScanCompleted(paths[i], uri);
                }
            }
        }
    }
}
