/*
 * Robolectric tests that launch WelcomeActivity with the launcher intent or with a redirect
 * intent, then follow which screen it opens. StartFlow.freshProcess runs before and after each
 * test, and StartFlow.nextScreen waits for the screen that follows. Each test first sets outside
 * state (granted permissions, a locale qualifier, stored settings). Each test then answers the
 * privacy bar, the permission request or the dialog by hand. The integrity end throws
 * UnsatisfiedLinkError in the JVM, so a test either asserts it or leaves it to nextScreen to
 * absorb.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.lb.library.AppContext;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.privacy.PrivacyPolicyHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import photo.selfie.camera.makeup.beauty.R;
import settings.CameraSettings;

/**
 * The branches of the start: the privacy bar, the media permissions, the redirect back to the
 * screen that asked for setup, the camera as first screen, and a second start in the same process.
 */
@RunWith(RobolectricTestRunner.class)
public class StartBranchesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears the setup flag and the keys a start writes, so each test begins as a first start.
        StartFlow.freshProcess();
    }

    @After
    public void tearDown() {
        StartFlow.freshProcess();
    }

    /**
     * setup() runs create, start and resume, which starts the welcome logic.
     */
    private WelcomeActivity launch(Intent intent) {
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    /**
     * Under the en-rDE qualifier the privacy bar comes before any permission request; tests
     * without the qualifier get the request at once.
     */
    @Test
    @Config(qualifiers = "en-rDE")
    public void privacyDisagreeEndsTheApp() {
        // Permissions are already held, so the privacy bar is the only step left before the start
        // could go on.
        shadowOf(app).grantPermissions(WelcomeActivity.PERMISSIONS);
        WelcomeActivity welcome = launch(StartFlow.launcherIntent(app));
        View disagree = welcome.findViewById(R.id.privacy_bottom_disagree);
        assertTrue(disagree.isShown());

        // Disagree ends the app through the integrity library's end (absent here, so it throws).
        assertThrows(UnsatisfiedLinkError.class, disagree::performClick);
        // Five seconds of looper time let any delayed work run; still no screen opens and setup
        // stays undone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(PrivacyPolicyHelper.hasAgreed(app));
        assertNull(StartFlow.startedScreen(welcome));
        assertFalse(AppContext.getInstance().isInitialized());
    }

    @Test
    @Config(qualifiers = "en-rDE")
    public void privacyAgreeGoesOnToThePermissions() {
        WelcomeActivity welcome = launch(StartFlow.launcherIntent(app));
        // No permission request is made while the privacy bar is showing.
        assertNull(shadowOf(welcome).getLastRequestedPermission());
        welcome.findViewById(R.id.privacy_bottom_agree).performClick();

        assertTrue(PrivacyPolicyHelper.hasAgreed(app));
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        // Compared as lists, so both the set and the order of the permissions must match.
        assertEquals(Arrays.asList(WelcomeActivity.PERMISSIONS), Arrays.asList(request.requestedPermissions));
    }

    @Test
    public void deniedPermissionsShowTheSettingsDialog() throws Exception {
        WelcomeActivity welcome = launch(StartFlow.launcherIntent(app));
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        // The three permissions WelcomeActivity asks for at this SDK level when none is held.
        assertEquals(Arrays.asList(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.ACCESS_MEDIA_LOCATION), Arrays.asList(request.requestedPermissions));

        // One denial per requested permission, sized from the request itself.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.message_view);
        // The dialog text is the two storage strings joined by a newline.
        assertEquals(welcome.getString(R.string.permission_storage_ask_sdk33) + "\n"
                + welcome.getString(R.string.permission_storage_ask_again_sdk33), message.getText().toString());
        // Waiting does not move the start on while the permissions are missing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(StartFlow.startedScreen(welcome));
        assertFalse(AppContext.getInstance().isInitialized());

        // Back from the system settings with the permissions granted, the start goes on.
        shadowOf(app).grantPermissions(WelcomeActivity.PERMISSIONS);
        dialog.findViewById(R.id.confirm_btn).performClick();
        Intent settings = shadowOf(welcome).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // RESULT_CANCELED, as from the settings page; the start still continues because the
        // permissions are now held.
        shadowOf(welcome).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), StartFlow.nextScreen(welcome).getComponent().getClassName());
    }

    @Test
    public void screenOpenedBeforeSetupIsReopenedAfterIt() throws Exception {
        shadowOf(app).grantPermissions(WelcomeActivity.PERMISSIONS);
        // The extra is there to show that the redirect carries the original extras to the screen
        // reopened later.
        Intent direct = new Intent(app, FUSettingsActivity.class).putExtra("from", "shortcut");
        // Only create() runs: with setup not done, the screen finishes at once and starts
        // WelcomeActivity naming itself as the target.
        FUSettingsActivity settings = Robolectric.buildActivity(FUSettingsActivity.class, direct).create().get();
        assertTrue(settings.isFinishing());
        Intent redirect = shadowOf(settings).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), redirect.getComponent().getClassName());
        assertEquals(FUSettingsActivity.class.getName(), redirect.getStringExtra(BaseActivity.KEY_TARGET_CLASS_NAME));

        // Launching Welcome with the redirect intent leads to the named screen, with the "from"
        // extra kept.
        Intent next = StartFlow.nextScreen(launch(redirect));
        assertEquals(FUSettingsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("shortcut", next.getStringExtra("from"));
    }

    @Test
    public void targetThatIsNoScreenOfTheAppFallsBackToMainActivity() throws Exception {
        shadowOf(app).grantPermissions(WelcomeActivity.PERMISSIONS);
        // String is a class name but not a screen of the app, so the start falls back to
        // MainActivity.
        Intent intent = StartFlow.launcherIntent(app).putExtra(BaseActivity.KEY_TARGET_CLASS_NAME, String.class.getName());
        assertEquals(MainActivity.class.getName(), StartFlow.nextScreen(launch(intent)).getComponent().getClassName());
    }

    @Test
    public void enterCameraSettingOpensTheCamera() throws Exception {
        shadowOf(app).grantPermissions(WelcomeActivity.PERMISSIONS);
        // With enter_camera stored, the start opens the camera and removes the stored
        // EDIT_LOCATION.
        CameraSettings.getInstance().putBoolean("enter_camera", true);
        CameraSettings.getInstance().putString("EDIT_LOCATION", "Berlin");

        Intent next = StartFlow.nextScreen(launch(StartFlow.launcherIntent(app)));
        assertEquals(ActivityFuCamera.class.getName(), next.getComponent().getClassName());
        // The camera is told, through the IS_FIRST_ENTER_KEY extra, that it is the first screen.
        assertTrue(next.getBooleanExtra("IS_FIRST_ENTER_KEY", false));
        assertNull(CameraSettings.getInstance().getString("EDIT_LOCATION", null));
    }

    @Test
    public void secondStartSkipsTheSetup() throws Exception {
        shadowOf(app).grantPermissions(WelcomeActivity.PERMISSIONS);
        assertNotNull(StartFlow.nextScreen(launch(StartFlow.launcherIntent(app))));
        // The first start creates the attribute folder in the cache dir and counts one launch,
        // from zero after freshProcess.
        assertTrue(new File(app.getCacheDir(), "attribute").isDirectory());
        assertEquals(1, CameraSettings.getInstance().getInt("launch_count", 0));

        // freshProcess is not called between the two launches, so the setup flag stays set from
        // the first start.
        WelcomeActivity second = launch(StartFlow.launcherIntent(app));
        // No setup work: the launch is not counted again, and the screen only stays its 1.5 s.
        assertEquals(1, CameraSettings.getInstance().getInt("launch_count", 0));
        // 1400 ms is just under the 1.5 s stay, so no screen has opened yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(StartFlow.startedScreen(second));
        Intent next = StartFlow.nextScreen(second);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
