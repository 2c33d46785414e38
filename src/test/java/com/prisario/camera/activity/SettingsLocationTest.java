/*
 * Robolectric tests that open FUSettingsActivity through SettingsScreens, tap the geotag or
 * location stamp row, then answer the permission request or the started page by hand. Each step
 * ends by reading the stored boolean from the CameraSettings singleton. The outside state is set
 * on Robolectric shadows before each answer is delivered: permissions on the application shadow,
 * and location services on the shadow LocationManager. This mirrors a user who changes a setting
 * elsewhere and then comes back to the screen.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import location.LocationHelper;
import photo.selfie.camera.makeup.beauty.R;
import settings.CameraSettings;

/**
 * Geotag ("save_location") and location stamp ("location_stamp"): turning either on needs the
 * location permission, asked for first and then through the app's system settings page; the stamp
 * also needs location services, switched on in the system location settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsLocationTest {

    /**
     * Fine and coarse location, in the order the screen asks for them. assertArrayEquals checks
     * this order, and every onRequestPermissionsResult call below passes this array back with two
     * result entries to match.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    @Test
    public void geotagAsksForThePermissionAndTurnsOnWhenGranted() {
        // open() grants the media permissions and marks the app initialized first; without that
        // the screen would finish and redirect to WelcomeActivity instead of showing its rows.
        FUSettingsActivity settings = SettingsScreens.open().get();
        SettingsScreens.tap(settings, R.id.setting_location_photo);
        // Robolectric records the request instead of showing a system dialog, so the option stays
        // off until the test answers it.
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        assertArrayEquals(LOCATION, request.requestedPermissions);
        assertFalse(CameraSettings.getInstance().getBoolean("save_location", false));

        grantLocation();
        // {0, 0} is PERMISSION_GRANTED for both entries; grantLocation ran just before, so a check
        // of the result array and a check of the live permission both see a grant.
        settings.onRequestPermissionsResult(request.requestCode, LOCATION, new int[]{0, 0});
        // Runs posted main-looper work so the stored value is written before it is read.
        SettingsScreens.idle();
        assertTrue(CameraSettings.getInstance().getBoolean("save_location", false));

        // Off again without asking anything.
        SettingsScreens.tap(settings, R.id.setting_location_photo);
        // The default is true, so only an explicitly stored false passes; a missing key would
        // fail.
        assertFalse(CameraSettings.getInstance().getBoolean("save_location", true));
        // No dialog was shown anywhere in this test, so null proves turning the option off asked
        // nothing.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aDeniedPermissionLeadsToTheAppSettingsPageAndIsCheckedOnReturn() {
        FUSettingsActivity settings = SettingsScreens.open().get();
        SettingsScreens.tap(settings, R.id.setting_location_photo);
        // The request code is kept to check that the settings page is started under the same code
        // and to answer the second denial.
        int code = shadowOf(settings).getLastRequestedPermission().requestCode;
        int denied = PackageManager.PERMISSION_DENIED;
        settings.onRequestPermissionsResult(code, LOCATION, new int[]{denied, denied});
        SettingsScreens.idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.confirm_btn).performClick();
        // The app details page is started for result, so its return comes back to the screen as an
        // activity result with the permission request code.
        ShadowActivity.IntentForResult page = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.intent.getAction());
        assertEquals(code, page.requestCode);

        // Back without allowing it: the option stays off.
        shadowOf(settings).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        assertFalse(CameraSettings.getInstance().getBoolean("save_location", false));

        // Allowed there this time.
        SettingsScreens.tap(settings, R.id.setting_location_photo);
        // The permission is still not granted here, so denying again brings the same dialog back.
        settings.onRequestPermissionsResult(code, LOCATION, new int[]{denied, denied});
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        page = shadowOf(settings).getNextStartedActivityForResult();
        // Granted between leaving and returning, as if the user allowed it on the page.
        grantLocation();
        // The return is still RESULT_CANCELED, yet the option turns on, so the screen decides by
        // the permission it now holds, not by the result code.
        shadowOf(settings).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        assertTrue(CameraSettings.getInstance().getBoolean("save_location", false));
    }

    @Test
    public void stampWithLocationServicesOffOpensTheSystemLocationSettings() {
        grantLocation();
        // Location is disabled through the shadow provider state, and the assertion confirms that
        // LocationHelper reads it as disabled before the screen opens.
        locationManager().setLocationEnabled(false);
        assertFalse(LocationHelper.getInstance().isLocationEnabled(RuntimeEnvironment.getApplication()));
        FUSettingsActivity settings = SettingsScreens.open().get();

        // The permission is held but services are off, so the tap opens the location source
        // settings rather than asking for a permission.
        SettingsScreens.tap(settings, R.id.setting_location_photo_stamp);
        ShadowActivity.IntentForResult page = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, page.intent.getAction());
        shadowOf(settings).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        assertFalse(CameraSettings.getInstance().getBoolean("location_stamp", false));

        // A second tap starts the same page again, because services are still off.
        SettingsScreens.tap(settings, R.id.setting_location_photo_stamp);
        page = shadowOf(settings).getNextStartedActivityForResult();
        locationManager().setLocationEnabled(true);
        // Services were switched on before the return, so the stamp turns on despite
        // RESULT_CANCELED.
        shadowOf(settings).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        assertTrue(CameraSettings.getInstance().getBoolean("location_stamp", false));
    }

    @Test
    public void stampWithPermissionAndServicesTurnsOnAtOnce() {
        grantLocation();
        // With the permission granted and the shadow's default provider state, LocationHelper must
        // report location as enabled for this branch to be reached.
        assertTrue(LocationHelper.getInstance().isLocationEnabled(RuntimeEnvironment.getApplication()));
        FUSettingsActivity settings = SettingsScreens.open().get();
        SettingsScreens.tap(settings, R.id.setting_location_photo_stamp);
        assertTrue(CameraSettings.getInstance().getBoolean("location_stamp", false));
        // Neither a page nor a permission request happened, so the option was switched directly on
        // tap.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertNull(shadowOf(settings).getLastRequestedPermission());
    }

    @Test
    public void openingWithoutLocationClearsBothStoredOptions() {
        // Stored on in an earlier visit, but the permission has been taken back since.
        CameraSettings.getInstance().putBoolean("save_location", true);
        CameraSettings.getInstance().putBoolean("location_stamp", true);
        // Nothing grants the permission in this test, so LocationHelper reports location as
        // unavailable.
        assertFalse(LocationHelper.getInstance().isLocationEnabled(RuntimeEnvironment.getApplication()));

        // Only opening the screen, with no tap, is enough to clear both stored values.
        SettingsScreens.open();
        // Defaults of true make a missing key fail; only a stored false passes.
        assertFalse(CameraSettings.getInstance().getBoolean("save_location", true));
        assertFalse(CameraSettings.getInstance().getBoolean("location_stamp", true));
    }

    private static void grantLocation() {
        // Grants on the application shadow, where the activity's permission checks look.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
    }

    /**
     * The shadow of the system LocationManager, used to switch location services on or off.
     */
    private static org.robolectric.shadows.ShadowLocationManager locationManager() {
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }
}
