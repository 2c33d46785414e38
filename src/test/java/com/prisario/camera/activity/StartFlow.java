package com.prisario.camera.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lb.library.AppContext;

import java.time.Duration;

import settings.CameraSettings;

/**
 * Drives the start as the system would: the launcher's intent, and the main looper run (with time
 * for the worker threads) until a screen opens the next screen of the app.
 */
final class StartFlow {

    private StartFlow() {
    }

    /**
     * The state of a process that has not started yet. The setup flag and the camera settings are
     * held by singletons that outlive a test in this JVM, so what a start writes there (setup done,
     * launches counted for the rating prompt, the camera as first screen) is undone before and
     * after each test, to keep the tests of other screens clear of it.
     */
    static void freshProcess() {
        AppContext.getInstance().setInitialized(false);
        CameraSettings settings = CameraSettings.getInstance();
        for (String key : new String[]{"launch_count", "rate_prompted", "enter_camera", "EDIT_LOCATION"}) {
            settings.removeKey(key);
        }
    }

    static Intent launcherIntent(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /**
     * The next screen of the app that the activity started (the system's permission screen is not
     * one), or null when none came within about twenty seconds of looper time. The AndroidUtil.end
     * that follows the start is the integrity check; its native library is absent here, so it
     * throws UnsatisfiedLinkError, which is the expected end of the screen.
     */
    static Intent nextScreen(Activity activity) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            Intent next = startedScreen(activity);
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            } catch (UnsatisfiedLinkError expected) {
                // AndroidUtil.end after the next screen was started
            }
        }
        return null;
    }

    /**
     * The screen of the app the activity has started since the last call, without waiting.
     */
    static Intent startedScreen(Activity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }
}
