package app.download;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lb.library.AppContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import beauty.filter.RenderHelper;

import static org.junit.Assert.fail;

/**
 * What the download tests share: the state the welcome screen leaves behind (it hands over to the
 * next screen through the integrity check, so tests start that screen themselves), and waiting
 * for work that runs on worker threads and reports on the main thread. Screens opened here are
 * closed by closeScreens, so later tests don't find them alive.
 */
public final class ScreenSupport {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private ScreenSupport() {
    }

    /**
     * Permissions granted, setup done and the AI models ready, as after the welcome screen.
     */
    public static void passWelcome() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppContext.getInstance().setInitialized(true);
        RenderHelper.getInstance().initAiModels();
    }

    /**
     * Starts the screen with the intent (null: a plain one) and brings it to the foreground.
     */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Closes the screens opened here, last first.
     */
    public static void closeScreens() {
        Collections.reverse(opened);
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /**
     * Runs the main looper until the condition holds; fails after 20 s.
     */
    public static void pumpUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
