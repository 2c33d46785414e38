package bootstrap;

import android.app.Application;

import com.lb.library.AppContext;

/**
 * Hands the application to AppContext as early as possible (from attachBaseContext), so code that
 * runs before onCreate already finds the context and every activity is tracked.
 */
public final class ContextInstaller {

    private ContextInstaller() {
    }

    public static void install(Application application) {
        if (application == null) {
            throw new IllegalArgumentException("application is null");
        }
        AppContext.getInstance().init(application);
    }
}
