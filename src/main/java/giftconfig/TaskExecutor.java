package giftconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.AppContext;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The whole-number settings of the remote gift config (intervals, grid offset, gift dialog mode),
 * kept in preferences by GiftUpdater after each download. A setting never downloaded reads 0.
 */
public final class TaskExecutor {
    private static final String FILE_NAME = "gift_config";

    private TaskExecutor() {
    }

    private static SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static int getIntValue(String key) {
        return prefs().getInt(key, 0);
    }

    /**
     * Replaces the stored settings with the whole-number fields of the config; other fields are
     * skipped.
     */
    public static void saveConfig(JSONObject config) {
        SharedPreferences.Editor editor = prefs().edit().clear();
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = config.opt(key);
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            }
        }
        editor.apply();
    }
}
