/*
 * Keeps one tree id string in the private "sdcard_uri" preferences file under a single key; each
 * save overwrites it, and apply writes to disk in the background.
 */
package helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lb.library.AppContext;

/**
 * Remembers the granted document tree of the removable sdcard, stored as its tree id (for
 * example "ABCD-1234%3A").
 */
public class SdcardUriManager {
    private static final SdcardUriManager INSTANCE = new SdcardUriManager();
    private static final String KEY_SDCARD_URI = "sdcard_tree_uri";

    private SdcardUriManager() {
    }

    public static SdcardUriManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // The file is looked up on each call through AppContext, so it must already hold a context
        // before any method here runs.
        return AppContext.getInstance().getContext().getSharedPreferences("sdcard_uri", Context.MODE_PRIVATE);
    }

    public void saveSdcardUri(String treeId) {
        prefs().edit().putString(KEY_SDCARD_URI, treeId).apply();
    }

    public String getSdcardUri() {
        return prefs().getString(KEY_SDCARD_URI, null);
    }

    /**
     * A null value (nothing saved) and an empty saved string both count as no grant.
     */
    public boolean hasSdcardUri() {
        return !TextUtils.isEmpty(getSdcardUri());
    }
}
