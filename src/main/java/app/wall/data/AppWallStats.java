/*
 * Static hooks that record an event's state by id and a count by position.
 */
package app.wall.data;

import android.content.Context;

public abstract class AppWallStats {
    public static void logEvent(Context context, String id, int state) {
    }

    public static void logCount(Context context, int pos, int count) {
    }
}
