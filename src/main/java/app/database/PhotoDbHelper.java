/*
 * Opens photo_editor.db at schema version 1 and creates its photo table when the database is first
 * created; onUpgrade makes no changes.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PhotoDbHelper extends SQLiteOpenHelper {

    public PhotoDbHelper(Context context) {
        super(context, "photo_editor.db", null, 1);
    }

    private void createPhotoTable(SQLiteDatabase db) {
        // Rows are kept distinct by the UNIQUE _data column; _id is a plain column defaulting to
        // 0, not a key. IF NOT EXISTS keeps a repeated call from failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS photo ( _id INTEGER DEFAULT 0, _data TEXT NOT NULL UNIQUE, date_taken INTEGER NOT NULL, last_modify INTEGER NOT NULL, bucket_id INTEGER NOT NULL, bucket_name TEXT)");
    }

    public void onCreate(SQLiteDatabase db) {
        createPhotoTable(db);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
