/*
 * Opens the editor_font.db SQLite database at schema version 1 and creates its single font table
 * the first time the database is opened; onUpgrade makes no changes.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EditorFontDbHelper extends SQLiteOpenHelper {

    public EditorFontDbHelper(Context context) {
        super(context, "editor_font.db", null, 1);
    }

    public void onCreate(SQLiteDatabase db) {
        // font_path is UNIQUE, so inserting a second row with the same path fails; sort defaults
        // to -1 when an insert leaves it out.
        db.execSQL("CREATE TABLE font(  [_id] INTEGER PRIMARY KEY AUTOINCREMENT,   [font_path] TEXT NOT NULL UNIQUE,   [language] TEXT NOT NULL,   [thumb_path] TEXT,   [sort] INTEGER DEFAULT (- 1));");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
