/*
 * Opens the settings screen on its own and taps rows that start other screens or flip stored
 * flags, reading the started intents from the activity shadow. The privacy screen's parameters are
 * read back from DataHolder under "PrivacyPolicyParams", and the update reminder flag is read from
 * UpdateManager, which keeps its value across separate settings screens.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lb.library.DataHolder;
import com.prisario.appwall.display.GiftActivity;
import com.prisario.camera.model.ui.preference.PreferenceItemView;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.privacy.PrivacyPolicyParams;
import com.prisario.update.UpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import photo.selfie.camera.makeup.beauty.R;

/**
 * The rows that lead elsewhere: hot apps, rate, privacy policy, the update reminder switch and the
 * new-version check.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsLinksTest {

    @Test
    public void hotAppsRateAndPrivacyOpenTheirScreens() {
        FUSettingsActivity settings = SettingsScreens.open().get();

        SettingsScreens.tap(settings, R.id.setting_hot_app);
        Intent gifts = shadowOf(settings).getNextStartedActivity();
        assertEquals(GiftActivity.class.getName(), gifts.getComponent().getClassName());

        SettingsScreens.tap(settings, R.id.setting_rate_for_us);
        Intent rate = shadowOf(settings).getNextStartedActivity();
        // The rate row starts a VIEW intent whose store address is built from the app's own
        // package name.
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + settings.getPackageName(), rate.getDataString());

        SettingsScreens.tap(settings, R.id.setting_privacy_policy);
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy parameters are handed over through DataHolder and not through the intent
        // extras.
        PrivacyPolicyParams params = (PrivacyPolicyParams) DataHolder.get("PrivacyPolicyParams", false);
        assertEquals("Privacy Policy", params.getDescription());
        // Only the end of the URL is compared, so the start of the address is not part of the
        // check.
        assertTrue(params.getUrl(), params.getUrl().endsWith("privacy.example/camera/AppPrivacy.html"));

        // None of them changes a setting.
        Intent result = SettingsScreens.back(settings);
        // With true as the default, any extra that is not a boolean false fails the check.
        for (String key : result.getExtras().keySet()) {
            assertFalse(key, result.getBooleanExtra(key, true));
        }
    }

    @Test
    public void updateReminderSwitchIsKeptByTheUpdateManager() {
        FUSettingsActivity settings = SettingsScreens.open().get();
        // The row's select box mirrors the reminder flag and starts unselected.
        View box = ((PreferenceItemView) settings.findViewById(R.id.setting_item_hide_update_reminder)).getSelectBox();
        assertFalse(box.isSelected());

        SettingsScreens.tap(settings, R.id.setting_item_hide_update_reminder);
        assertTrue(UpdateManager.getInstance().isHideUpdateReminder());
        assertTrue(box.isSelected());

        // A second settings screen reads the flag back from UpdateManager, so its box starts
        // selected; tapping it there clears the flag and leaves it as it was at the start.
        FUSettingsActivity again = SettingsScreens.open().get();
        View againBox = ((PreferenceItemView) again.findViewById(R.id.setting_item_hide_update_reminder)).getSelectBox();
        assertTrue(againBox.isSelected());
        SettingsScreens.tap(again, R.id.setting_item_hide_update_reminder);
        assertFalse(UpdateManager.getInstance().isHideUpdateReminder());
        assertFalse(againBox.isSelected());
    }

    @Test
    public void newVersionCheckWithoutAnUpdateSaysTheAppIsCurrent() {
        FUSettingsActivity settings = SettingsScreens.open().get();
        // Play offers no update here, so the badge stays hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.new_version_text).getVisibility());

        SettingsScreens.tap(settings, R.id.setting_item_new_version);
        // The tap shows a toast with this exact message, and the badge stays hidden afterward.
        assertEquals("You are using the latest version.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, settings.findViewById(R.id.new_version_text).getVisibility());
    }
}
