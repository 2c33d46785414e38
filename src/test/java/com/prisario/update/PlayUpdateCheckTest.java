/*
 * Checks the update check from the Me tab, from settings and through listeners on the
 * UpdateManager singleton, all of which see "no newer version". UpdateInfoHolder is then driven
 * with Play's FakeAppUpdateManager to see how an AppUpdateInfo becomes hasNewVersion and
 * isDownloaded. The same fake, with InAppUpdateClient registered as its listener, shows which
 * toast each install state of a flexible update produces. Checks run asynchronously, so tests poll
 * with TestScreens.waitUntil before reading badges or toasts.
 */
package com.prisario.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.prisario.adv.TestScreens;
import com.prisario.camera.activity.FUSettingsActivity;
import com.prisario.camera.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

/**
 * The update check over Google Play's in-app update client. Play can't be reached on this host:
 * it answers every check with a failure, which the app reads as "no newer version".
 */
@RunWith(RobolectricTestRunner.class)
public class PlayUpdateCheckTest {

    @Test
    public void meTabCheckSaysTheAppIsUpToDateAndShowsNoBadge() {
        MainActivity home = TestScreens.startHomeOnMeTab();
        // The start-up check (MainActivity) prompts only for a newer version: nothing is shown.
        assertNull(ShadowToast.getLatestToast());
        View badge = home.findViewById(R.id.new_version_view);
        // The badge is hidden only once the background check has answered, so the test polls for
        // GONE.
        assertTrue(TestScreens.waitUntil(() -> badge.getVisibility() == View.GONE));

        home.findViewById(R.id.update_btn).performClick();
        assertTrue(TestScreens.waitUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals(home.getString(R.string.ga_update_latest), ShadowToast.getTextOfLatestToast());
        // No update prompt came up, at start-up or after the check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertNull(dialog.findViewById(R.id.ga_update_message));
        }
    }

    @Test
    public void listenersHearTheLastResultAndAFinishedScreenIsDropped() {
        // The first screen is kept as a controller so it can be destroyed later in the test.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        UpdateManager manager = UpdateManager.getInstance();
        manager.addUpdateListener(first.get(), result -> heard.add("first " + result.hasNewVersion()));
        // Adding the first listener leads to a check; the test waits for its single result.
        assertTrue(TestScreens.waitUntil(() -> heard.size() == 1));
        // A listener added later hears the known result at once.
        manager.addUpdateListener(second, result -> heard.add("second " + result.hasNewVersion()));
        // The first listener heard the check's result, and the second heard it synchronously when
        // it was added.
        assertEquals("[first false, second false]", heard.toString());

        // Once the first screen is destroyed, its listener is dropped, so a new query reaches only
        // the second screen.
        first.pause().stop().destroy();
        heard.clear();
        manager.queryUpdate(second, null);
        assertTrue(TestScreens.waitUntil(() -> heard.size() == 1));
        assertEquals("[second false]", heard.toString());
    }

    @Test
    public void settingsShowNoNewVersionAndKeepTheHideReminderChoice() {
        TestScreens.startHome();
        FUSettingsActivity settings = Robolectric.buildActivity(FUSettingsActivity.class).setup().get();
        View badge = settings.findViewById(R.id.new_version_text);
        assertTrue(TestScreens.waitUntil(() -> badge.getVisibility() == View.GONE));

        View hideReminder = settings.findViewById(R.id.setting_item_hide_update_reminder);
        // The item toggles the setting: the first click sets it in the manager and in the
        // "update_manager" preferences under "hide_update_reminder", and the second click clears
        // it.
        hideReminder.performClick();
        assertTrue(UpdateManager.getInstance().isHideUpdateReminder());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("update_manager", 0)
                .getBoolean("hide_update_reminder", false));
        hideReminder.performClick();
        assertFalse(UpdateManager.getInstance().isHideUpdateReminder());

        // "New version" asks Play again and, with no answer, says the app is up to date.
        settings.findViewById(R.id.setting_item_new_version).performClick();
        assertTrue(TestScreens.waitUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals(settings.getString(R.string.ga_update_latest), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerVersionIsOfferedWhilePlayHasOneAvailableInProgressOrDownloaded() {
        FakeAppUpdateManager play = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        // Null info counts as no newer version.
        assertFalse(new UpdateInfoHolder(null).hasNewVersion());
        play.setUpdateNotAvailable();
        assertFalse(new UpdateInfoHolder(info(play)).hasNewVersion());

        // Play now offers version code 2 as a flexible update; being available is enough for
        // hasNewVersion, but it is not yet downloaded.
        play.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);
        AppUpdateInfo available = info(play);
        assertTrue(new UpdateInfoHolder(available).hasNewVersion());
        assertFalse(new UpdateInfoHolder(available).isDownloaded());

        // The fake's accept and download steps follow a started update flow; 1 is the request
        // code.
        play.startUpdateFlowForResult(available, AppUpdateType.FLEXIBLE, Robolectric.buildActivity(Activity.class).setup().get(), 1);
        play.userAcceptsUpdate();
        play.downloadStarts();
        play.downloadCompletes();
        UpdateInfoHolder downloaded = new UpdateInfoHolder(info(play));
        assertTrue(downloaded.isDownloaded());
        // A downloaded update still counts as a newer version, so both flags are true.
        assertTrue(downloaded.hasNewVersion());
    }

    @Test
    public void installStatesOfAFlexibleUpdateAreToldToTheUser() {
        FakeAppUpdateManager play = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        // The fake tells the registered client about each state change as it happens, so the
        // latest toast can be read right after each step.
        play.registerListener(new InAppUpdateClient());
        play.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);
        play.startUpdateFlowForResult(info(play), AppUpdateType.FLEXIBLE, Robolectric.buildActivity(Activity.class).setup().get(), 1);

        play.userAcceptsUpdate();
        // Pending, downloading and failed each map to their own string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ga_update_pending), ShadowToast.getTextOfLatestToast());
        play.downloadStarts();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ga_update_downloading), ShadowToast.getTextOfLatestToast());
        play.downloadFails();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ga_update_failed_hint), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each call reads the fake's current AppUpdateInfo, reflecting every state set so far.
     */
    private static AppUpdateInfo info(FakeAppUpdateManager play) {
        return play.getAppUpdateInfo().getResult();
    }
}
