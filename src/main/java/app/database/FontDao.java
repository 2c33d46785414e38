/*
 * Singleton data access for the editor font table, used to list, group, replace, reorder and
 * update font rows. Each public method opens the database through DatabaseManager and closes it in
 * a finally block, and it logs exceptions instead of throwing them. Every row read goes through
 * fillEntity, which also derives the download, save and unzip paths for non-Local fonts. saveFonts
 * rewrites the table and posts FontChangedEvent only when the ordered path and thumbnail list has
 * changed. bumpSortOrder writes negative timestamps so that getAllFonts lists recently bumped
 * fonts first.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FontEntityGroup;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.model.download.DownloadUtils;
import com.lb.library.AppContext;
import com.lb.library.DebugLog;
import com.lb.library.IOUtils;
import com.lb.library.CollectionUtils;
import com.lb.library.PathUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import bus.EventBus;
import app.sqlite.DatabaseManager;
import event.FontChangedEvent;
import com.lb.library.FileUtils;

public class FontDao {
    private static final String TAG = "b";
    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static FontDao instance;
    /**
     * Wraps the helper; every openDatabase call in this class is paired with a closeDatabase call
     * in a finally block.
     */
    private final DatabaseManager database;

    private FontDao() {
        EditorFontDbHelper fontDatabaseHelper = new EditorFontDbHelper(AppContext.getInstance().getContext());
        database = new DatabaseManager(fontDatabaseHelper);
    }

    /**
     * Reads columns by name, so a missing column throws. language is NOT NULL in the schema, so
     * the equals check does not see null from stored rows. Only non-Local rows get derived paths:
     * downloadPath is connectEditBaseUrl plus font_path, and the save and unzip paths both sit
     * under DownloadUrls.fontPath, differing only in the boolean passed to getFileName.
     */
    private static void fillEntity(Cursor cursor, FontEntity entity) {
        entity.setFontPath(cursor.getString(cursor.getColumnIndexOrThrow("font_path")));
        entity.setLanguage(cursor.getString(cursor.getColumnIndexOrThrow("language")));
        entity.setThumbPath(cursor.getString(cursor.getColumnIndexOrThrow("thumb_path")));
        entity.setSort(cursor.getInt(cursor.getColumnIndexOrThrow("sort")));
        if (!entity.getLanguage().equals("Local")) {
            entity.setDownloadPath(DownloadUrls.connectEditBaseUrl + entity.getFontPath());
            entity.setSavePath(DownloadUrls.fontPath + FileUtils.getFileName(entity.getDownloadPath(), true));
            entity.setUnzipPath(DownloadUrls.fontPath + FileUtils.getFileName(entity.getDownloadPath(), false));
        }
    }

    /**
     * Leaves _id out so the row keeps its existing key; only updateFonts uses it.
     */
    private ContentValues toContentValues(FontEntity fontEntity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("font_path", fontEntity.getFontPath());
        contentValues.put("language", fontEntity.getLanguage());
        contentValues.put("thumb_path", fontEntity.getThumbPath());
        contentValues.put("sort", Integer.valueOf(fontEntity.getSort()));
        return contentValues;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static FontDao getInstance() {
        if (instance == null) {
            synchronized (FontDao.class) {
                if (instance == null) {
                    instance = new FontDao();
                }
            }
        }
        return instance;
    }

    /**
     * Returns rows in ascending sort order. Local fonts are always kept. A downloaded font is kept
     * only when DownloadUtils reports state 3 for its download and save paths and its unzip path
     * exists.
     */
    public List getAllFonts() {
        List fonts = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = this.database.openDatabase().rawQuery("SELECT * FROM font ORDER BY [sort] ASC", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    FontEntity fontEntity = new FontEntity();
                    fillEntity(cursor, fontEntity);
                    if (fontEntity.getLanguage().equals("Local")) {
                        fonts.add(fontEntity);
                    } else if (DownloadUtils.hashWithFixedPath(fontEntity.getDownloadPath(), fontEntity.getSavePath()) == 3 && FileUtils.exists(fontEntity.getUnzipPath())) {
                        fonts.add(fontEntity);
                    }
                }
            }
        } catch (Exception e) {
            // On failure the fonts gathered so far are still returned.
            DebugLog.error(TAG, e);
        } finally {
            IOUtils.close(cursor);
            this.database.closeDatabase();
        }
        // The result is never empty: with no usable rows, or after an error, a single built-in
        // NORMAL Local entry with sort 0 is returned.
        if (fonts.isEmpty()) {
            FontEntity defaultFont = new FontEntity();
            defaultFont.setFontPath("NORMAL");
            defaultFont.setLanguage("Local");
            defaultFont.setSort(0);
            defaultFont.setThumbPath("file:///android_asset/font/thumb/local_0.png");
            fonts.add(defaultFont);
        }
        return fonts;
    }

    /**
     * Starts from the same built-in NORMAL entry and overwrites it with every matching row. With
     * several matches the last row read wins, and with no match the default is returned.
     */
    public FontEntity getFontByThumbPath(String thumbPath) {
        FontEntity fontEntity = new FontEntity();
        fontEntity.setFontPath("NORMAL");
        fontEntity.setLanguage("Local");
        fontEntity.setSort(0);
        fontEntity.setThumbPath("file:///android_asset/font/thumb/local_0.png");
        Cursor cursor = null;
        try {
            cursor = this.database.openDatabase().rawQuery(" SELECT * FROM font WHERE thumb_path = ? ", new String[]{thumbPath});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    fillEntity(cursor, fontEntity);
                }
            }
        } catch (Exception e) {
            DebugLog.error(TAG, e);
        } finally {
            IOUtils.close(cursor);
            this.database.closeDatabase();
        }
        return fontEntity;
    }

    /**
     * Groups fonts by language in order of first appearance; the map only finds an existing group,
     * and the list keeps the order. The query already excludes Local rows, so setLocal receives
     * false for every group built here.
     */
    public List getFontGroups() {
        List groups = new ArrayList();
        Map groupsByLanguage = new HashMap();
        Cursor cursor = null;
        try {
            cursor = this.database.openDatabase().rawQuery(" SELECT * FROM font where language != ?", new String[]{"Local"});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    FontEntity fontEntity = new FontEntity();
                    fillEntity(cursor, fontEntity);
                    FontEntityGroup fontEntityGroup = (FontEntityGroup) groupsByLanguage.get(fontEntity.getLanguage());
                    if (fontEntityGroup == null) {
                        fontEntityGroup = new FontEntityGroup();
                        fontEntityGroup.setName(fontEntity.getLanguage());
                        fontEntityGroup.setLocal("Local".equals(fontEntity.getLanguage()));
                        groups.add(fontEntityGroup);
                        groupsByLanguage.put(fontEntity.getLanguage(), fontEntityGroup);
                    }
                    fontEntityGroup.getFonts().add(fontEntity);
                }
            }
        } catch (Exception e) {
            DebugLog.error(TAG, e);
        } finally {
            IOUtils.close(cursor);
            this.database.closeDatabase();
        }
        return groups;
    }

    /**
     * A list of size 0 does nothing. The stored and new lists are each reduced to strings of
     * position/font_path/thumb_path and compared in order. For example, stored [0/a/t1, 1/b/t2]
     * against new [0/b/t2, 1/a/t1] differs, so the whole table is deleted and rebuilt in list
     * order. Language and sort are not part of the strings, so a change to only those fields
     * rewrites nothing.
     */
    public void saveFonts(List list) {
        if (CollectionUtils.size(list) != 0) {
            SQLiteDatabase db = this.database.openDatabase();
            try {
                // Everything runs in one transaction, so an exception before
                // setTransactionSuccessful rolls back the delete and all inserts.
                db.beginTransaction();
                List storedFingerprints = new ArrayList();
                Cursor query = null;
                try {
                    // Rows are read in _id order, which is the order in which the last rewrite
                    // inserted them, so positions line up with the new list.
                    query = db.query("font", null, null, null, null, null, "_id ASC");
                    int rowIndex = 0;
                    if (query != null) {
                        while (query.moveToNext()) {
                            storedFingerprints.add(rowIndex + "/" + query.getString(query.getColumnIndexOrThrow("font_path")) + "/" + query.getString(query.getColumnIndexOrThrow("thumb_path")));
                            rowIndex++;
                        }
                    }
                } finally {
                    IOUtils.close(query);
                }
                int index = 0;
                List newFingerprints = new ArrayList();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    FontEntity fontEntity = (FontEntity) it.next();
                    newFingerprints.add(index + "/" + fontEntity.getFontPath() + "/" + fontEntity.getThumbPath());
                    index++;
                }
                if (!CollectionUtils.isEqual(storedFingerprints, newFingerprints)) {
                    db.delete("font", null, null);
                    Iterator insertIt = list.iterator();
                    while (insertIt.hasNext()) {
                        FontEntity fontEntity = (FontEntity) insertIt.next();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("font_path", fontEntity.getFontPath());
                        contentValues.put("language", fontEntity.getLanguage());
                        contentValues.put("thumb_path", fontEntity.getThumbPath());
                        contentValues.put("sort", Integer.valueOf(fontEntity.getSort()));
                        db.insert("font", null, contentValues);
                    }
                    EventBus.getInstance().post(new FontChangedEvent());
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                DebugLog.error(TAG, e);
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
                this.database.closeDatabase();
            }
        }
    }

    /**
     * Matches every row whose font_path ends with the file name taken from fontPath. Because the
     * value is negative, a later bump sorts earlier: a bump at time 2000 stores -2000, which comes
     * before an earlier bump's -1000 and before the 0 or -1 of rows never bumped.
     */
    public void bumpSortOrder(String fontPath) {
        String fileName = PathUtil.getFileName(fontPath, true);
        SQLiteDatabase db = this.database.openDatabase();
        try {
            db.execSQL("update font set sort=? where font_path like ?", new Object[]{-System.currentTimeMillis(), "%" + fileName});
        } catch (Exception e) {
            DebugLog.error(TAG, e);
        } finally {
            this.database.closeDatabase();
        }
    }

    /**
     * Overwrites all four columns of each row whose font_path equals the entity's path, in one
     * transaction. Entities with no matching row change nothing and are not inserted.
     */
    public void updateFonts(List list) {
        if (!CollectionUtils.isEmpty(list)) {
            SQLiteDatabase db = this.database.openDatabase();
            try {
                db.beginTransaction();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    FontEntity fontEntity = (FontEntity) it.next();
                    ContentValues contentValues = toContentValues(fontEntity);
                    String[] whereArgs = new String[1];
                    whereArgs[0] = fontEntity.getFontPath();
                    db.update("font", contentValues, "[font_path] = ?", whereArgs);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                DebugLog.error(TAG, e);
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
                this.database.closeDatabase();
            }
        }
    }
}
