package crash;

import android.app.Activity;

import com.lb.library.AppContext;

/**
 * Handler for uncaught exceptions: closes every open screen so the app does not come back half
 * broken, then hands the exception to the handler installed before it (the system one ends the
 * process).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        for (Activity activity : AppContext.getInstance().getActivities()) {
            activity.finish();
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
