/*
 * Keeps each gift in one row under its key, with its JSON form as produced by GiftUpdater.toJson
 * and its list index as the position. saveGifts rewrites the whole table but carries over the
 * counts stored under each key, loadGifts rebuilds the gifts in that order, and updateGift writes
 * only the counts. Every database access holds the instance lock, and there is one lazily built
 * instance.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lb.library.AppContext;
import com.lb.library.DebugLog;
import com.prisario.appwall.GiftEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import giftload.GiftUpdater;

/**
 * The local copy of the gift list: each gift as its JSON form plus its click and show counts, in
 * list order. Call it off the main thread.
 */
public class GiftDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "app_wall_gifts.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "gift";
    private static final String COLUMN_KEY = "gift_key";
    private static final String COLUMN_POSITION = "position";
    private static final String COLUMN_DATA = "data";
    private static final String COLUMN_CLICK_COUNT = "click_count";
    private static final String COLUMN_SHOW_COUNT = "show_count";

    /**
     * Created once, under the class lock in getInstance, from the application context.
     */
    private static GiftDatabase sInstance;

    private GiftDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized GiftDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new GiftDatabase(AppContext.getInstance().getContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key is the primary key, so a key has at most one row, and a new row starts with both
        // counts at zero.
        db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_KEY + " TEXT PRIMARY KEY, "
                + COLUMN_POSITION + " INTEGER, " + COLUMN_DATA + " TEXT, "
                + COLUMN_CLICK_COUNT + " INTEGER DEFAULT 0, " + COLUMN_SHOW_COUNT + " INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops the table, so every gift and its counts are gone until the next
        // saveGifts.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public synchronized List<GiftEntity> loadGifts() {
        List<GiftEntity> gifts = new ArrayList<>();
        // Position is the index saveGifts wrote, so this gives back the saved list order.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, COLUMN_POSITION)) {
            while (cursor.moveToNext()) {
                // The counts from the columns are set after parsing, so they win over any counts
                // held in the JSON.
                GiftEntity gift = GiftUpdater.toGift(new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DATA))));
                gift.setClickCount(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_CLICK_COUNT)));
                gift.setShowCount(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SHOW_COUNT)));
                gifts.add(gift);
            }
        } catch (JSONException | RuntimeException e) {
            // A malformed row ends the loop, so the gifts read before it are still returned and
            // the rest are lost.
            DebugLog.logException("GiftDatabase", e);
        }
        return gifts;
    }

    /**
     * Replaces the list; a gift already in the table keeps its counts.
     */
    public synchronized void saveGifts(List<GiftEntity> gifts) {
        SQLiteDatabase db = getWritableDatabase();
        // Maps each stored key to its click and show counts, read before the table is cleared.
        Map<String, int[]> counts = new HashMap<>();
        try (Cursor cursor = db.query(TABLE, new String[]{COLUMN_KEY, COLUMN_CLICK_COUNT, COLUMN_SHOW_COUNT},
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                counts.put(cursor.getString(0), new int[]{cursor.getInt(1), cursor.getInt(2)});
            }
        }
        db.beginTransaction();
        try {
            // Clearing and refilling happen in one transaction, so a failure rolls back to the old
            // list.
            db.delete(TABLE, null, null);
            for (int i = 0; i < gifts.size(); i++) {
                GiftEntity gift = gifts.get(i);
                // For example, a key stored with 3 clicks and 5 shows keeps 3 and 5 even if the
                // new entity carries 0. A key that is not yet stored takes the entity's own
                // counts.
                int[] count = counts.get(gift.getKey());
                ContentValues values = new ContentValues();
                values.put(COLUMN_KEY, gift.getKey());
                values.put(COLUMN_POSITION, i);
                values.put(COLUMN_DATA, GiftUpdater.toJson(gift).toString());
                values.put(COLUMN_CLICK_COUNT, count == null ? gift.getClickCount() : count[0]);
                values.put(COLUMN_SHOW_COUNT, count == null ? gift.getShowCount() : count[1]);
                // If a key appears twice in the input, the later row replaces the earlier one and
                // keeps the later position.
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes the click and show counts of the gift. When an updater is given, it then reads the
     * table again (an updater without a listener skips that). Returns whether the gift is in the
     * table.
     */
    public boolean updateGift(GiftEntity gift, GiftUpdater updater) {
        boolean updated = false;
        synchronized (this) {
            // Without a key nothing is written and the result is false, but a given updater still
            // reloads.
            if (gift.getKey() != null) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_CLICK_COUNT, gift.getClickCount());
                values.put(COLUMN_SHOW_COUNT, gift.getShowCount());
                // The update reports how many rows changed, so any row at all means the key is
                // stored.
                updated = getWritableDatabase().update(TABLE, values, COLUMN_KEY + "=?", new String[]{gift.getKey()}) > 0;
            }
        }
        // The reload runs after the lock is released.
        if (updater != null) {
            updater.loadFromLocal();
        }
        return updated;
    }
}
