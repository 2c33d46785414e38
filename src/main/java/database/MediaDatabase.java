package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lb.library.AppContext;
import com.lb.library.DebugLog;
import com.lb.library.IOUtils;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.util.GalleryConstants;
import com.prisario.gallery.util.GallerySettings;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.Set;

import app.sqlite.DatabaseManager;
import bus.EventBus;
import events.DataChangeEvent;

/**
 * The gallery's media. Photos and videos are read from MediaStore; what the gallery adds on top
 * (favourites, locations, hidden albums and the trash) lives in a small SQLite database. Hidden
 * albums, hidden files and the trash folder never show up in the media lists.
 */
public class MediaDatabase {
    private static final String TAG = "MediaDatabase";
    private static volatile MediaDatabase instance;

    private static final String[] MEDIA_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.MediaColumns.ORIENTATION,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.MediaColumns.DATE_TAKEN,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED
    };

    private final Context context;
    private final DatabaseManager database;

    private MediaDatabase() {
        context = AppContext.getInstance().getContext();
        database = new DatabaseManager(new Helper(context));
    }

    /**
     * Built again when the application changed, so the database always follows the running app.
     */
    public static MediaDatabase getInstance() {
        Context current = AppContext.getInstance().getContext();
        if (instance == null || instance.context != current) {
            synchronized (MediaDatabase.class) {
                if (instance == null || instance.context != current) {
                    instance = new MediaDatabase();
                }
            }
        }
        return instance;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "gallery_media.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE media_info (path TEXT PRIMARY KEY, media_id INTEGER, favorite INTEGER DEFAULT 0, latitude REAL DEFAULT 0, longitude REAL DEFAULT 0)");
            db.execSQL("CREATE TABLE trash (_id INTEGER PRIMARY KEY AUTOINCREMENT, trash_path TEXT UNIQUE, original_path TEXT, mime_type TEXT, width INTEGER, height INTEGER, duration INTEGER, delete_time INTEGER)");
            db.execSQL("CREATE TABLE hidden_album (path TEXT PRIMARY KEY)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    // ---------------------------------------------------------------- media lists

    /**
     * All photos, in list order (see GalleryConstants.ascendingOrder).
     */
    public List<ImageEntity> getAllImages() {
        return queryMedia(GalleryConstants.DATA_TYPE_IMAGE);
    }

    /**
     * Photos and/or videos by data type, in list order.
     */
    public List<ImageEntity> getMedia(int dataType) {
        return queryMedia(dataType);
    }

    /**
     * Photos and videos of one bucket, newest first.
     */
    public List<ImageEntity> getMediaList(int bucketId) {
        List<ImageEntity> list = filterBucket(queryMedia(GalleryConstants.DATA_TYPE_ALL), bucketId, true);
        sortByDate(list, false);
        return list;
    }

    /**
     * The newest photo or video of the bucket, or null when it is empty.
     */
    public String getImagePath(int bucketId) {
        List<ImageEntity> list = getMediaList(bucketId);
        return list.isEmpty() ? null : list.get(0).getPath();
    }

    /**
     * The timeline of a group: the video group shows every video, the favourite group every
     * favourite, an album its own bucket and any other group all media.
     */
    public List<ImageGroupEntity> getTimelineGroups(GroupEntity group) {
        return groupByDate(queryGroup(group, GalleryConstants.DATA_TYPE_ALL), GallerySettings.getInstance().getDateViewType());
    }

    public List<ImageGroupEntity> queryAlbumImageGroups(GroupEntity album, int dataType) {
        return groupByDate(queryGroup(album, dataType), GallerySettings.getInstance().getDateViewType());
    }

    /**
     * The timeline of everything of the data type outside one bucket (the album being filled).
     */
    public List<ImageGroupEntity> queryBucketImageGroups(int excludedBucketId, int dataType) {
        List<ImageEntity> list = filterBucket(queryMedia(dataType), excludedBucketId, false);
        return groupByDate(list, GallerySettings.getInstance().getDateViewType());
    }

    private List<ImageEntity> queryGroup(GroupEntity group, int dataType) {
        if (group.getId() == GroupEntity.ID_VIDEO) {
            return dataType == GalleryConstants.DATA_TYPE_IMAGE ? new ArrayList<ImageEntity>()
                    : queryMedia(GalleryConstants.DATA_TYPE_VIDEO);
        }
        if (group.getId() == GroupEntity.ID_FAVORITE) {
            List<ImageEntity> favorites = new ArrayList<>();
            for (ImageEntity entity : queryMedia(dataType)) {
                if (entity.isFavorite()) {
                    favorites.add(entity);
                }
            }
            return favorites;
        }
        if (group.getId() == GroupEntity.ID_ALBUM) {
            return filterBucket(queryMedia(dataType), group.getBucketId(), true);
        }
        return queryMedia(dataType);
    }

    /**
     * The items inside the bucket (inside true) or outside it, in their order.
     */
    public static List<ImageEntity> filterBucket(List<ImageEntity> list, int bucketId, boolean inside) {
        List<ImageEntity> result = new ArrayList<>();
        for (ImageEntity entity : list) {
            if ((entity.getBucketId() == bucketId) == inside) {
                result.add(entity);
            }
        }
        return result;
    }

    /**
     * The bucket id MediaStore gives the files of a folder.
     */
    public static int getBucketId(String folder) {
        return folder.toLowerCase(Locale.ROOT).hashCode();
    }

    private List<ImageEntity> queryMedia(int dataType) {
        List<ImageEntity> list = new ArrayList<>();
        // Chosen by MIME type, which every row carries; media_type is only set by the scanner.
        String mime = MediaStore.Files.FileColumns.MIME_TYPE + " LIKE ?";
        String selection;
        String[] args;
        if (dataType == GalleryConstants.DATA_TYPE_IMAGE) {
            selection = mime;
            args = new String[]{"image/%"};
        } else if (dataType == GalleryConstants.DATA_TYPE_VIDEO) {
            selection = mime;
            args = new String[]{"video/%"};
        } else {
            selection = "(" + mime + " OR " + mime + ")";
            args = new String[]{"image/%", "video/%"};
        }
        Set<String> hiddenAlbums = getHiddenAlbums();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    MEDIA_PROJECTION, selection, args, null);
            while (cursor != null && cursor.moveToNext()) {
                ImageEntity entity = readEntity(cursor);
                // A row can outlive its file until the scanner has been told about the delete.
                if (isVisible(entity.getPath(), hiddenAlbums) && new File(entity.getPath()).exists()) {
                    list.add(entity);
                }
            }
        } catch (Exception e) {
            DebugLog.logError(TAG, e);
        } finally {
            IOUtils.close(cursor);
        }
        applyMediaInfo(list);
        sortByDate(list, GalleryConstants.ascendingOrder);
        return list;
    }

    private static ImageEntity readEntity(Cursor cursor) {
        ImageEntity entity = new ImageEntity();
        entity.setId(cursor.getLong(0));
        entity.setPath(cursor.getString(1));
        entity.setMimeType(cursor.getString(2));
        entity.setWidth(cursor.getInt(3));
        entity.setHeight(cursor.getInt(4));
        entity.setOrientation(cursor.getInt(5));
        entity.setSize(cursor.getLong(6));
        long dateModified = cursor.getLong(8) * 1000L;
        long dateTaken = cursor.getLong(7);
        if (dateTaken <= 0) {
            dateTaken = dateModified > 0 ? dateModified : cursor.getLong(12) * 1000L;
        }
        entity.setDateModified(dateModified);
        entity.setDateTaken(dateTaken);
        entity.setDuration(cursor.getLong(9));
        entity.setBucketId(cursor.getInt(10));
        entity.setBucketName(cursor.getString(11));
        File parent = entity.getPath() == null ? null : new File(entity.getPath()).getParentFile();
        if (parent != null) {
            // The folder decides the album, as it does for MediaStore's own bucket columns.
            entity.setBucketId(getBucketId(parent.getAbsolutePath()));
            entity.setBucketName(parent.getName());
        }
        return entity;
    }

    /**
     * A path shows unless it is empty, sits in a hidden album, is a hidden file or folder (a name
     * starting with a dot) or lies in the app's own folders (where the trash is).
     */
    public static boolean isVisible(String path, Set<String> hiddenAlbums) {
        if (TextUtils.isEmpty(path) || path.contains("/.") || path.contains("/Android/data/")) {
            return false;
        }
        File parent = new File(path).getParentFile();
        return parent == null || !hiddenAlbums.contains(parent.getAbsolutePath());
    }

    /**
     * Sorts by date taken; ties keep their order.
     */
    public static void sortByDate(List<ImageEntity> list, final boolean ascending) {
        Collections.sort(list, new Comparator<ImageEntity>() {
            @Override
            public int compare(ImageEntity a, ImageEntity b) {
                int result = Long.compare(a.getDateTaken(), b.getDateTaken());
                return ascending ? result : -result;
            }
        });
    }

    /**
     * Splits an ordered list into consecutive runs of the same day, month or year, each under a
     * header title.
     */
    public static List<ImageGroupEntity> groupByDate(List<ImageEntity> list, int dateViewType) {
        List<ImageGroupEntity> groups = new ArrayList<>();
        ImageGroupEntity current = null;
        long currentKey = Long.MIN_VALUE;
        Calendar calendar = Calendar.getInstance();
        for (ImageEntity entity : list) {
            calendar.setTimeInMillis(entity.getDateTaken());
            long key;
            if (dateViewType == GalleryConstants.DATE_VIEW_YEAR) {
                key = calendar.get(Calendar.YEAR);
            } else if (dateViewType == GalleryConstants.DATE_VIEW_MONTH) {
                key = calendar.get(Calendar.YEAR) * 100L + calendar.get(Calendar.MONTH);
            } else {
                key = calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR);
            }
            if (current == null || key != currentKey) {
                current = new ImageGroupEntity(formatTitle(entity.getDateTaken(), dateViewType));
                currentKey = key;
                groups.add(current);
            }
            current.getImages().add(entity);
        }
        return groups;
    }

    private static String formatTitle(long time, int dateViewType) {
        Date date = new Date(time);
        if (dateViewType == GalleryConstants.DATE_VIEW_YEAR) {
            return new SimpleDateFormat("yyyy", Locale.getDefault()).format(date);
        }
        if (dateViewType == GalleryConstants.DATE_VIEW_MONTH) {
            return new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(date);
        }
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    // ---------------------------------------------------------------- app-side attributes

    private void applyMediaInfo(List<ImageEntity> list) {
        if (list.isEmpty()) {
            return;
        }
        Set<String> favorites = queryPaths("SELECT path FROM media_info WHERE favorite=?", new String[]{"1"});
        Map<String, double[]> locations = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = database.openDatabase().rawQuery("SELECT path, latitude, longitude FROM media_info", null);
            while (cursor.moveToNext()) {
                locations.put(cursor.getString(0), new double[]{cursor.getDouble(1), cursor.getDouble(2)});
            }
        } catch (Exception e) {
            DebugLog.logError(TAG, e);
        } finally {
            IOUtils.close(cursor);
            database.closeDatabase();
        }
        for (ImageEntity entity : list) {
            entity.setFavorite(favorites.contains(entity.getPath()));
            double[] location = locations.get(entity.getPath());
            if (location != null) {
                entity.setLatitude(location[0]);
                entity.setLongitude(location[1]);
            }
        }
    }

    private static ContentValues toInfoValues(ImageEntity entity) {
        ContentValues values = new ContentValues();
        values.put("path", entity.getPath());
        values.put("media_id", entity.getId());
        values.put("favorite", entity.isFavorite() ? 1 : 0);
        values.put("latitude", entity.getLatitude());
        values.put("longitude", entity.getLongitude());
        return values;
    }

    /**
     * The first column of every row of the query, as a set.
     */
    private Set<String> queryPaths(String sql, String[] args) {
        Set<String> paths = new HashSet<>();
        Cursor cursor = null;
        try {
            cursor = database.openDatabase().rawQuery(sql, args);
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } catch (Exception e) {
            DebugLog.logError(TAG, e);
        } finally {
            IOUtils.close(cursor);
            database.closeDatabase();
        }
        return paths;
    }

    private interface EntityWrite {
        void run(SQLiteDatabase db, ImageEntity entity);
    }

    /**
     * Marks each entity favourite or not and writes it, all in one transaction.
     */
    private void writeFavorites(List<ImageEntity> entities, boolean favorite, EntityWrite write) {
        SQLiteDatabase db = database.openDatabase();
        try {
            db.beginTransaction();
            for (ImageEntity entity : entities) {
                entity.setFavorite(favorite);
                write.run(db, entity);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            DebugLog.logError(TAG, e);
        } finally {
            db.endTransaction();
            database.closeDatabase();
        }
    }

    /**
     * Records new media (for example a saved video) with its location, marked as favourite when
     * asked; notifyChanged tells the gallery pages to reload.
     */
    public void addEntities(List<ImageEntity> entities, boolean favorite, boolean notifyChanged) {
        writeFavorites(entities, favorite, (db, entity) ->
                db.insertWithOnConflict("media_info", null, toInfoValues(entity), SQLiteDatabase.CONFLICT_REPLACE));
        if (notifyChanged) {
            EventBus.getInstance().post(new DataChangeEvent());
        }
    }

    /**
     * Stores the item's attributes under its current path; a row of the same MediaStore item under
     * an older path (before a move) is dropped.
     */
    public void updateImage(ImageEntity entity) {
        SQLiteDatabase db = database.openDatabase();
        try {
            if (entity.getId() > 0) {
                db.delete("media_info", "media_id=? AND path!=?", new String[]{String.valueOf(entity.getId()), entity.getPath()});
            }
            db.insertWithOnConflict("media_info", null, toInfoValues(entity), SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            DebugLog.logError(TAG, e);
        } finally {
            database.closeDatabase();
        }
    }

    public void setFavorite(List<ImageEntity> entities, boolean favorite) {
        writeFavorites(entities, favorite, (db, entity) -> {
            ContentValues values = new ContentValues();
            values.put("favorite", favorite ? 1 : 0);
            if (db.update("media_info", values, "path=?", new String[]{entity.getPath()}) == 0) {
                db.insert("media_info", null, toInfoValues(entity));
            }
        });
    }

    // ---------------------------------------------------------------- hidden albums

    public Set<String> getHiddenAlbums() {
        return queryPaths("SELECT path FROM hidden_album", null);
    }

    /**
     * Hides or shows the album folder (its path without a trailing slash).
     */
    public void setAlbumHidden(String albumPath, boolean hidden) {
        if (albumPath == null) {
            return;
        }
        String path = new File(albumPath).getAbsolutePath();
        SQLiteDatabase db = database.openDatabase();
        try {
            if (hidden) {
                ContentValues values = new ContentValues();
                values.put("path", path);
                db.insertWithOnConflict("hidden_album", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                db.delete("hidden_album", "path=?", new String[]{path});
            }
        } catch (Exception e) {
            DebugLog.logError(TAG, e);
        } finally {
            database.closeDatabase();
        }
    }

    // ---------------------------------------------------------------- trash

    /**
     * Records an item moved to trashPath; its current path is kept as the place to restore to.
     */
    public void addToTrash(ImageEntity entity, String trashPath, long deleteTime) {
        ContentValues values = new ContentValues();
        values.put("trash_path", trashPath);
        values.put("original_path", entity.getPath());
        values.put("mime_type", entity.getMimeType());
        values.put("width", entity.getWidth());
        values.put("height", entity.getHeight());
        values.put("duration", entity.getDuration());
        values.put("delete_time", deleteTime);
        try {
            database.openDatabase().insertWithOnConflict("trash", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            DebugLog.logError(TAG, e);
        } finally {
            database.closeDatabase();
        }
    }

    public void removeFromTrash(String trashPath) {
        try {
            database.openDatabase().delete("trash", "trash_path=?", new String[]{trashPath});
        } catch (Exception e) {
            DebugLog.logError(TAG, e);
        } finally {
            database.closeDatabase();
        }
    }

    /**
     * The trashed items, most recently trashed first; path is the file in the trash folder.
     */
    public List<ImageEntity> getTrashImages() {
        List<ImageEntity> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.openDatabase().rawQuery("SELECT trash_path, original_path, mime_type, width, height, duration, delete_time FROM trash ORDER BY delete_time DESC", null);
            while (cursor.moveToNext()) {
                ImageEntity entity = new ImageEntity();
                entity.setPath(cursor.getString(0));
                entity.setOriginalPath(cursor.getString(1));
                entity.setMimeType(cursor.getString(2));
                entity.setWidth(cursor.getInt(3));
                entity.setHeight(cursor.getInt(4));
                entity.setDuration(cursor.getLong(5));
                entity.setDeleteTime(cursor.getLong(6));
                entity.setDateTaken(entity.getDeleteTime());
                list.add(entity);
            }
        } catch (Exception e) {
            DebugLog.logError(TAG, e);
        } finally {
            IOUtils.close(cursor);
            database.closeDatabase();
        }
        return list;
    }
}
