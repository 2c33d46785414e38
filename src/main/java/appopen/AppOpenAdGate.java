package appopen;

import android.content.Intent;
import android.os.Bundle;

/**
 * Per-activity switch for app-open ads. Starting another screen for a result blocks them, so the
 * return from that screen (which brings the app back to the foreground) shows no ad; the block
 * lifts once the activity is resumed and has its window focus again.
 */
public class AppOpenAdGate {
    private boolean mBlocked;
    private boolean mResumed;

    public boolean isAllowed() {
        return !mBlocked;
    }

    public void onResume() {
        mResumed = true;
    }

    public void onPause() {
        mResumed = false;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && mResumed) {
            mBlocked = false;
        }
    }

    public void onStartActivityForResult(Intent intent, int requestCode, Bundle options) {
        mBlocked = true;
    }
}
