package rate;

import android.content.Context;

import com.lb.library.AppContext;

/**
 * Whether the user has rated the app well, kept across restarts.
 */
public final class RateState {
    private static final String FILE_NAME = "rate_state";
    private static final String KEY_RATED = "rated";

    private RateState() {
    }

    public static void setRateResult(boolean rated) {
        AppContext.getInstance().getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_RATED, rated).apply();
    }
}
