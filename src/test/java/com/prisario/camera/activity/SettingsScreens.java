package com.prisario.camera.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.lb.library.AppContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import beauty.filter.RenderHelper;
import photo.selfie.camera.makeup.beauty.R;

/**
 * Test support for the settings screen: the app as WelcomeActivity leaves it (set up, media
 * permissions granted, AI models ready), the home screen, and the settings screen opened from its
 * home tab the way the app does it (request 5).
 */
final class SettingsScreens {

    private SettingsScreens() {
    }

    static void appReady() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppContext.getInstance().setInitialized(true);
        RenderHelper.getInstance().initAiModels();
    }

    static ActivityController<MainActivity> startHome() {
        appReady();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return home;
    }

    /**
     * Taps the home tab's settings button and returns the request it made.
     */
    static ShadowActivity.IntentForResult tapHomeSettings(MainActivity home) {
        home.findViewById(R.id.main_setting_btn).performClick();
        idle();
        return shadowOf(home).getNextStartedActivityForResult();
    }

    /**
     * The settings screen started directly with its intent, as the home tab starts it.
     */
    static ActivityController<FUSettingsActivity> open() {
        appReady();
        return open(new Intent(RuntimeEnvironment.getApplication(), FUSettingsActivity.class));
    }

    static ActivityController<FUSettingsActivity> open(Intent intent) {
        ActivityController<FUSettingsActivity> controller = Robolectric.buildActivity(FUSettingsActivity.class, intent).setup();
        idle();
        return controller;
    }

    static void tap(FUSettingsActivity settings, int id) {
        settings.findViewById(id).performClick();
        idle();
    }

    /**
     * Leaves the screen with back and returns what it hands to its caller.
     */
    static Intent back(FUSettingsActivity settings) {
        settings.onBackPressed();
        idle();
        return shadowOf(settings).getResultIntent();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
