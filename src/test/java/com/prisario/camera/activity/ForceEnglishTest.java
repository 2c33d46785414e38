/*
 * Drives the settings screen under a French device configuration and checks what tapping the
 * language row does to that screen, to the application's resources and to the home screen. The
 * first test makes the full round trip: home opens settings for a result, the row is tapped, and
 * the result flag makes the stopped home screen come back as a new instance in English. The second
 * test toggles the row twice and expects French again with no change reported. The third test
 * stores "use_english_key" in CameraSettings before any screen exists, and that stored flag links
 * all three tests.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.prisario.camera.model.ui.preference.PreferenceItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import hook.ActivityHook;
import photo.selfie.camera.makeup.beauty.R;
import settings.CameraSettings;

/**
 * Force English, on a French phone: the settings screen switches its own language in place
 * (it is not recreated), the app's resources follow, and a screen left behind in French is
 * recreated when it comes back to the front.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr")
public class ForceEnglishTest {

    @Test
    public void englishIsSwitchedOnInPlaceAndTheHomeScreenFollows() {
        // The "fr" qualifier applies from the start, so the first assert checks the baseline
        // before any switch.
        ActivityController<MainActivity> homeController = SettingsScreens.startHome();
        MainActivity home = homeController.get();
        assertEquals("fr", language(home));
        // The tap is recorded as a start-for-result on the home shadow, and that one request is
        // used both to open settings and to deliver its result back.
        ShadowActivity.IntentForResult request = SettingsScreens.tapHomeSettings(home);
        // Home is paused and stopped, as it would be behind settings, so only the later restart
        // gives it the chance to be recreated.
        homeController.pause().stop();

        ActivityController<FUSettingsActivity> controller = SettingsScreens.open(request.intent);
        FUSettingsActivity settings = controller.get();
        // The row view is kept so that a different instance after the tap shows the views were
        // rebuilt while the activity stayed the same.
        View rowBefore = settings.findViewById(R.id.setting_language_options);
        SettingsScreens.tap(settings, R.id.setting_language_options);

        assertTrue(CameraSettings.getInstance().getBoolean("use_english_key", false));
        assertEquals("en", language(settings));
        assertEquals("en", language(settings.getApplication()));
        // Same screen, its views built again in the new language, still checked.
        assertSame(settings, controller.get());
        assertFalse(settings.isFinishing());
        View rowAfter = settings.findViewById(R.id.setting_language_options);
        assertNotSame(rowBefore, rowAfter);
        assertTrue(rowAfter.isShown());
        // Coming back to the front does not recreate it either.
        controller.pause().resume();
        assertSame(settings, controller.get());

        // Back returns the intent the screen set as its result, and its "is_language_changed" flag
        // is what makes home rebuild.
        Intent result = SettingsScreens.back(settings);
        assertTrue(result.getBooleanExtra("is_language_changed", false));
        // The result is delivered before the restart, in the platform's order, and idle lets the
        // recreation run before home is read again.
        shadowOf(home).receiveResult(request.intent, shadowOf(settings).getResultCode(), result);
        homeController.restart().start().resume();
        SettingsScreens.idle();

        MainActivity recreated = homeController.get();
        assertNotSame(home, recreated);
        assertEquals("en", language(recreated));
    }

    @Test
    public void switchingBackReturnsToThePhonesLanguage() {
        // With no caller intent the screen opens on its own, and the second tap undoes the first.
        FUSettingsActivity settings = SettingsScreens.open().get();
        SettingsScreens.tap(settings, R.id.setting_language_options);
        assertEquals("en", language(settings));
        SettingsScreens.tap(settings, R.id.setting_language_options);

        assertFalse(CameraSettings.getInstance().getBoolean("use_english_key", true));
        assertEquals("fr", language(settings));
        assertEquals("fr", language(settings.getApplication()));
        // Two toggles cancel out, so no language change is reported to a caller.
        assertFalse(SettingsScreens.back(settings).getBooleanExtra("is_language_changed", true));
    }

    @Test
    public void theChoiceHoldsForScreensOpenedLater() {
        // The flag is stored before the screen opens, so this checks the startup path and not the
        // tap handler.
        CameraSettings.getInstance().putBoolean("use_english_key", true);
        FUSettingsActivity settings = SettingsScreens.open().get();
        assertEquals("en", language(settings));
        assertTrue(((PreferenceItemView) settings.findViewById(R.id.setting_language_options)).getSelectBox().isSelected());
        // wrapContext is checked on the application, which was never switched in place, so the
        // English locale must come from the stored choice.
        assertEquals("en", ActivityHook.wrapContext(settings.getApplication())
                .getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /**
     * Returns the language code of the first locale in the context's current configuration.
     */
    private static String language(android.content.Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
