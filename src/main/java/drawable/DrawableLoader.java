package drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lb.library.DebugLog;

/**
 * Loads a drawable resource, giving null instead of throwing when it is missing.
 */
public final class DrawableLoader {

    private DrawableLoader() {
    }

    public static Drawable loadDrawable(Context context, int resId) {
        if (resId == 0) {
            return null;
        }
        try {
            return ContextCompat.getDrawable(context, resId);
        } catch (RuntimeException e) {
            DebugLog.logException("DrawableLoader", e);
            return null;
        }
    }
}
