package com.prisario.adv;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.lb.library.AppContext;
import com.prisario.camera.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import beauty.filter.RenderHelper;
import photo.selfie.camera.makeup.beauty.R;

/**
 * Test support: the home screen as WelcomeActivity leaves it (set up, media permissions granted,
 * AI models ready), and waiting for work the app hands to its background threads.
 */
public final class TestScreens {

    private TestScreens() {
    }

    /**
     * MainActivity, started as WelcomeActivity starts it once set-up is done, on its "me" tab.
     */
    public static MainActivity startHomeOnMeTab() {
        MainActivity activity = startHome().get();
        activity.findViewById(R.id.me_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * MainActivity, started (and resumed) as WelcomeActivity starts it once set-up is done.
     */
    public static ActivityController<MainActivity> startHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppContext.getInstance().setInitialized(true);
        RenderHelper.getInstance().initAiModels();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Runs the main looper until the condition holds (background threads post their results to
     * it), for at most 10 s; returns the last answer.
     */
    public static boolean waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }
}
