/*
 * Robolectric tests that flip the settings switches through SettingsScreens, read the stored
 * values back from CameraSettings, and check the change flags in the result intent. Two callers
 * are driven for real: MainActivity's settings button (request 5) and ActivityFuCamera's more
 * popup (request 3). Their recorded intent is used to open the settings screen. In the camera
 * case, the settings result is fed back with receiveResult to show the caller reacts to it. Each
 * extra is read with the opposite of its expected value as default, so an extra that was not
 * written fails the assertion.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import androidx.appcompat.widget.Toolbar;

import com.prisario.camera.model.ui.preference.PreferenceItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import photo.selfie.camera.makeup.beauty.R;
import settings.CameraSettings;

/**
 * The switch options of the settings screen: each stores its value in CameraSettings, and the
 * screen hands its caller RESULT_FIRST_USER with a flag for every option that now differs from
 * what it was when the screen opened.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsOptionsTest {

    @Test
    public void homeTabOpensSettingsAndGetsTheChangedOptionsBack() {
        MainActivity home = SettingsScreens.startHome().get();
        ShadowActivity.IntentForResult request = SettingsScreens.tapHomeSettings(home);
        // 5 is the code of the home tab's request; the camera test below expects 3.
        assertEquals(5, request.requestCode);
        assertEquals(FUSettingsActivity.class.getName(), request.intent.getComponent().getClassName());

        // Opened with the intent the home tab built, so whatever it carries reaches the screen.
        FUSettingsActivity settings = SettingsScreens.open(request.intent).get();
        // Five rows tapped once each; per the assertions below, hd_preview starts on and ends off,
        // while the others start off and end on.
        SettingsScreens.tap(settings, R.id.setting_time_stamp);
        SettingsScreens.tap(settings, R.id.setting_vibration_feedback_item);
        SettingsScreens.tap(settings, R.id.c1_setting_float_shutter);
        SettingsScreens.tap(settings, R.id.c1_setting_hd_preview);
        SettingsScreens.tap(settings, R.id.c1_setting_volume_pick);

        CameraSettings prefs = CameraSettings.getInstance();
        assertTrue(prefs.getBoolean("time_stamp", false));
        assertTrue(prefs.getBoolean("vibration_feedback", false));
        assertTrue(prefs.getBoolean("float_shutter_button", false));
        assertFalse(prefs.getBoolean("hd_preview", true));
        assertTrue(prefs.getBoolean("volume_pick", false));

        // back() presses back, idles, and returns the result intent the screen set before
        // finishing.
        Intent result = SettingsScreens.back(settings);
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(settings).getResultCode());
        // Only three of the tapped options have a flag checked here; time_stamp and volume_pick
        // have none.
        assertTrue(result.getBooleanExtra("is_vibration_feedback_changed", false));
        assertTrue(result.getBooleanExtra("is_floating_button_changed", false));
        assertTrue(result.getBooleanExtra("isUseHdChanged", false));
        // Language, burst and path were not touched, so each must be written as an explicit false;
        // a missing extra would return the default true and fail.
        assertFalse(result.getBooleanExtra("is_language_changed", true));
        assertFalse(result.getBooleanExtra("is_continuous_shooting_changed", true));
        assertFalse(result.getBooleanExtra("is_path_changed", true));

        // The values stay for the next visit, whose rows show them.
        FUSettingsActivity again = SettingsScreens.open(request.intent).get();
        assertTrue(isBoxSelected(again, R.id.setting_time_stamp));
        assertFalse(isBoxSelected(again, R.id.c1_setting_hd_preview));
    }

    @Test
    public void anOptionSwitchedBackIsNotReportedAndTheToolbarActsAsBack() {
        FUSettingsActivity settings = SettingsScreens.open().get();
        SettingsScreens.tap(settings, R.id.c1_setting_float_shutter);
        // The second tap restores the opening value, so the flag below must be false: the screen
        // compares against the state at open, not the number of taps.
        SettingsScreens.tap(settings, R.id.c1_setting_float_shutter);
        SettingsScreens.tap(settings, R.id.setting_vibration_feedback_item);
        assertFalse(CameraSettings.getInstance().getBoolean("float_shutter_button", true));

        // The toolbar's navigation icon is an ImageButton child, so clicking every ImageButton
        // child reaches it without knowing its id.
        Toolbar toolbar = settings.findViewById(R.id.setting_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        SettingsScreens.idle();

        assertTrue(settings.isFinishing());
        // Read straight from the shadow, because back() was not used here.
        Intent result = shadowOf(settings).getResultIntent();
        assertFalse(result.getBooleanExtra("is_floating_button_changed", true));
        assertTrue(result.getBooleanExtra("is_vibration_feedback_changed", false));
    }

    @Test
    public void theCameraActsOnTheSettingsResult() {
        // appReady marks setup done and grants media permissions; camera and audio are granted
        // separately so the camera screen can start.
        SettingsScreens.appReady();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO);
        ActivityFuCamera camera = Robolectric.buildActivity(ActivityFuCamera.class).setup().get();
        // The more popup ignores a tap within 200 ms of the (initial) dismiss time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View closeBurst = camera.findViewById(R.id.continuous_shooting_close_btn);
        // Burst shooting starts off, so its close button is hidden.
        assertEquals(View.GONE, closeBurst.getVisibility());

        camera.findViewById(R.id.camera_more).performClick();
        // The popup is found as the application's latest popup window.
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.camera_setting).performClick();
        ShadowActivity.IntentForResult request = shadowOf(camera).getNextStartedActivityForResult();
        // 3 is the camera's request code, unlike the home tab's 5.
        assertEquals(3, request.requestCode);

        FUSettingsActivity settings = SettingsScreens.open(request.intent).get();
        SettingsScreens.tap(settings, R.id.setting_continuous_shooting);
        Intent result = SettingsScreens.back(settings);
        assertTrue(result.getBooleanExtra("is_continuous_shooting_changed", false));
        // Hands the settings screen's own code and intent to the camera, the way the system
        // delivers an activity result.
        shadowOf(camera).receiveResult(request.intent, shadowOf(settings).getResultCode(), result);
        SettingsScreens.idle();

        // Burst shooting is on now: the camera shows the button that turns it off.
        assertEquals(View.VISIBLE, closeBurst.getVisibility());
    }

    /**
     * The select box's selected state is how a row shows its stored value.
     */
    private static boolean isBoxSelected(FUSettingsActivity settings, int rowId) {
        return ((PreferenceItemView) settings.findViewById(rowId)).getSelectBox().isSelected();
    }
}
