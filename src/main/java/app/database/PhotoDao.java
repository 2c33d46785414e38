/*
 * Stores photo records in a local SQLite table named photo and reads them back as Photo lists or
 * as Album lists grouped by bucket. One lazily created instance owns a single DatabaseManager.
 * Every public method opens the database through it, does its work, and calls closeDatabase in a
 * finally block, so each open is paired with one close even when an exception is logged and
 * swallowed. Writes use toContentValues to map Photo fields to columns, and reads use
 * cursorToPhoto to map the same column names back. Failures never propagate: writes stop and are
 * logged, and reads return whatever was gathered before the error.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.lb.library.AppContext;
import com.lb.library.DebugLog;
import com.lb.library.IOUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.resources.ResourceIds2;

import app.sqlite.DatabaseManager;

import com.lb.library.CollectionUtils;
import com.lb.library.PackageHelper;

public class PhotoDao {
    /**
     * Tag passed to DebugLog for every exception this class swallows.
     */
    private static final String TAG = "d";

    private static PhotoDao instance;

    /**
     * Shared by all methods; the openDatabase and closeDatabase calls in each method are balanced
     * against this one manager.
     */
    private final DatabaseManager database;

    private PhotoDao() {
        PhotoDbHelper photoDbHelper = new PhotoDbHelper(AppContext.getInstance().getApplication());
        database = new DatabaseManager(photoDbHelper);
    }

    /**
     * The column names here must match those read in cursorToPhoto and used in the SQL strings
     * below; _id is included, so the caller's id is written rather than left for SQLite to assign.
     */
    private ContentValues toContentValues(Photo photo) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("_id", photo.getId());
        contentValues.put("_data", photo.getData());
        contentValues.put("date_taken", photo.getDateTaken());
        contentValues.put("last_modify", photo.getLastModify());
        contentValues.put("bucket_id", photo.getBucketId());
        contentValues.put("bucket_name", photo.getBucketName());
        return contentValues;
    }

    /**
     * Creates the DAO on first call, checking again inside the class lock so two threads that pass
     * the first null check together build only one instance.
     */
    public static PhotoDao getInstance() {
        if (instance == null) {
            synchronized (PhotoDao.class) {
                if (instance == null)
                    instance = new PhotoDao();
            }
        }
        return instance;
    }

    /**
     * Looks up every column by name with getColumnIndexOrThrow, so a result set missing any of
     * these six columns throws IllegalArgumentException, which the calling read methods catch and
     * log.
     */
    private static Photo cursorToPhoto(final Cursor cursor) {
        final long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        final String data = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        final long dateTaken = cursor.getLong(cursor.getColumnIndexOrThrow("date_taken"));
        final long lastModify = cursor.getLong(cursor.getColumnIndexOrThrow("last_modify"));
        final long bucketId = cursor.getLong(cursor.getColumnIndexOrThrow("bucket_id"));
        final String bucketName = cursor.getString(cursor.getColumnIndexOrThrow("bucket_name"));
        final Photo photo = new Photo();
        photo.setId(id);
        photo.setData(data);
        photo.setDateTaken(dateTaken);
        photo.setLastModify(lastModify);
        photo.setBucketId(bucketId);
        photo.setBucketName(bucketName);
        return photo;
    }

    /**
     * Deletes match on the file path in _data, not on id, so every row sharing a photo's path is
     * removed. All deletes run in one transaction: if any delete throws, setTransactionSuccessful
     * is skipped and endTransaction rolls back the whole batch. An empty list commits an empty
     * transaction, and a null list throws inside the try and is only logged.
     */
    public void deletePhotos(final List<Photo> photos) {
        SQLiteDatabase database = null;
        try {
            database = this.database.openDatabase();
            database.beginTransaction();
            for (final Photo photo : photos) {
                database.delete("photo", "_data = ?", new String[]{photo.getData()});
            }
            database.setTransactionSuccessful();
        } catch (Exception exception) {
            DebugLog.error(TAG, exception);
        } finally {
            // database stays null if openDatabase threw, and in that case no transaction was
            // begun.
            if (database != null) {
                database.endTransaction();
            }
            this.database.closeDatabase();
        }
    }

    /**
     * Single-row write outside any transaction; with the conflict mode below, a row that clashes
     * on a unique constraint is replaced instead of failing the insert.
     */
    public void insertPhoto(final Photo photo) {
        try {
            final SQLiteDatabase database = this.database.openDatabase();
            // 5 is SQLiteDatabase.CONFLICT_REPLACE
            database.insertWithOnConflict("photo", null, toContentValues(photo), 5);
        } catch (Exception e) {
            DebugLog.error(TAG, e);
        } finally {
            this.database.closeDatabase();
        }
    }

    /**
     * Does not open the database at all when CollectionUtils.isEmpty reports the list empty.
     * Otherwise all rows go into one transaction, so a failure partway through the list rolls back
     * every row in it.
     */
    public void insertPhotos(final List<Photo> photos) {
        if (!CollectionUtils.isEmpty(photos)) {
            SQLiteDatabase database = null;
            try {
                database = this.database.openDatabase();
                database.beginTransaction();
                for (final Photo photo : photos) {
                    database.insertWithOnConflict("photo", null, toContentValues(photo), 5);
                }
                database.setTransactionSuccessful();
            } catch (Exception exception) {
                DebugLog.error(TAG, exception);
            } finally {
                if (database != null) {
                    database.endTransaction();
                }
                this.database.closeDatabase();
            }
        }
    }

    /**
     * Builds one Album per bucket in a single pass. Rows come sorted by bucket_id, so each
     * bucket's rows are contiguous, and newest first by date_taken within a bucket, so the first
     * row seen sets the album's path. The count grows while bucket_id stays the same; when it
     * changes, the finished album is filed by display name and a new one starts from the current
     * row.
     */
    public List<Album> getAlbums() {
        // albums collects ordinary albums and becomes the returned list; cameraAlbums,
        // screenshotAlbums and downloadAlbums hold buckets named camera, screenshots and download,
        // matched ignoring case.
        final List<Album> albums = new ArrayList<>();
        final List<Album> cameraAlbums = new ArrayList<>();
        final List<Album> screenshotAlbums = new ArrayList<>();
        final List<Album> downloadAlbums = new ArrayList<>();
        Album album = null;
        Cursor cursor = null;
        try {
            final SQLiteDatabase database = this.database.openDatabase();
            cursor = database.rawQuery("SELECT * FROM photo ORDER BY [bucket_id] DESC , [date_taken] DESC", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final Photo photo = cursorToPhoto(cursor);
                    if (album == null) {
                        album = new Album();
                        album.setBucketId(photo.getBucketId());
                        album.setBucketDisplayName(photo.getBucketName());
                        album.setBucketPath(photo.getData());
                        album.setCount(album.getCount() + 1);
                    } else if (album.getBucketId() == photo.getBucketId()) {
                        album.setCount(album.getCount() + 1);
                    } else {
                        // The bucket changed: file the finished album first, then start the next
                        // album from this row.
                        if (album.getBucketDisplayName().equalsIgnoreCase("camera"))
                            cameraAlbums.add(album);
                        else if (album.getBucketDisplayName().equalsIgnoreCase("screenshots"))
                            screenshotAlbums.add(album);
                        else if (album.getBucketDisplayName().equalsIgnoreCase("download"))
                            downloadAlbums.add(album);
                        else
                            albums.add(album);
                        album = new Album();
                        album.setBucketId(photo.getBucketId());
                        album.setBucketDisplayName(photo.getBucketName());
                        album.setBucketPath(photo.getData());
                        album.setCount(album.getCount() + 1);
                    }
                }
                // The loop files an album only when the next bucket begins, so the last album is
                // filed here; album is still null when the table has no rows.
                if (album != null) {
                    if (album.getBucketDisplayName().equalsIgnoreCase("camera"))
                        cameraAlbums.add(album);
                    else if (album.getBucketDisplayName().equalsIgnoreCase("screenshots"))
                        screenshotAlbums.add(album);
                    else if (album.getBucketDisplayName().equalsIgnoreCase("download"))
                        downloadAlbums.add(album);
                    else
                        albums.add(album);
                }
            }
        } catch (Exception exception) {
            DebugLog.error(TAG, exception);
        } finally {
            IOUtils.close(cursor);
            this.database.closeDatabase();
        }
        // Only ordinary albums are sorted, alphabetically ignoring case; the camera, screenshots
        // and download lists keep the query's bucket_id descending order.
        Collections.sort(albums, new Comparator<Album>() {
            @Override
            public int compare(final Album album1, final Album album2) {
                final String bucketDisplayName1 = album1.getBucketDisplayName();
                final String bucketDisplayName2 = album2.getBucketDisplayName();
                if (bucketDisplayName1.compareToIgnoreCase(bucketDisplayName2) < 0) {
                    return -1;
                }
                if (bucketDisplayName1.compareToIgnoreCase(bucketDisplayName2) == 0) {
                    return 0;
                }
                return 1;
            }
        });
        // Special entries and camera/screenshots/download albums go before the sorted rest
        album = new Album();
        album.setBucketId(-102L);
        album.setBucketDisplayName(AppContext.getInstance().getApplication().getString(ResourceIds2.otherAlbumsTitle));
        albums.add(0, album);
        // The package check runs on every call, so this entry appears or disappears as that app is
        // installed or removed.
        if (PackageHelper.isInstalled(AppContext.getInstance().getApplication(), "com.google.android.apps.photos")) {
            album = new Album();
            album.setBucketId(-101L);
            album.setBucketDisplayName(AppContext.getInstance().getApplication().getString(ResourceIds2.googlePhotosTitle));
            albums.add(0, album);
        }
        // Each insert at index 0 pushes earlier inserts back. The final order is: the all-albums
        // entry, camera, screenshots, download, the Google Photos entry if present, the
        // other-albums entry, then the sorted ordinary albums. For example, buckets Camera, Travel
        // and Download with the app absent give: all, Camera, Download, other, Travel.
        albums.addAll(0, downloadAlbums);
        albums.addAll(0, screenshotAlbums);
        albums.addAll(0, cameraAlbums);
        album = new Album();
        album.setBucketId(-100L);
        album.setBucketDisplayName(AppContext.getInstance().getApplication().getString(ResourceIds2.allAlbumTitle));
        albums.add(0, album);
        return albums;
    }

    /**
     * Returns every row newest first by date_taken; on error it returns the rows read so far,
     * possibly none, and never null.
     */
    public List<Photo> getAllPhotos() {
        final List<Photo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            final SQLiteDatabase database = this.database.openDatabase();
            cursor = database.rawQuery("SELECT * FROM photo ORDER BY [date_taken] DESC", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(cursorToPhoto(cursor));
                }
            }
        } catch (Exception exception) {
            DebugLog.error(TAG, exception);
        } finally {
            IOUtils.close(cursor);
            this.database.closeDatabase();
        }
        return list;
    }

    /**
     * The bucket id is passed as a bound string argument. A null album throws before the try
     * block, so that exception reaches the caller instead of being logged.
     */
    public List<Photo> getPhotosByAlbum(final Album album) {
        final List<Photo> list = new ArrayList<>();
        final String[] selectionArgs = {String.valueOf(album.getBucketId())};
        Cursor cursor = null;
        try {
            final SQLiteDatabase database = this.database.openDatabase();
            cursor = database.rawQuery("SELECT * FROM photo WHERE bucket_id = ? ORDER BY [date_taken] DESC", selectionArgs);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(cursorToPhoto(cursor));
                }
            }
        } catch (Exception exception) {
            DebugLog.error(TAG, exception);
        } finally {
            IOUtils.close(cursor);
            this.database.closeDatabase();
        }
        return list;
    }
}
