/*
 * Exercises the permission flow: system results are split into granted and denied callbacks, and a
 * request either reports at once, asks the system, or first shows a rationale dialog.
 * RecordingActivity both hosts the requests and receives the callbacks, logging each one as a
 * string so the order and content of calls can be checked in one assertion. Robolectric shadows
 * grant permissions, flag which ones want a rationale, and record the last request sent to the
 * system, so each test can tell whether the system was asked.
 */
package com.lb.library.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;

import com.lb.library.ViewIds;
import com.lb.library.dialog.CommenMaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;

    /**
     * Public and static so Robolectric can create it by reflection; each entry joins the request
     * code with the permission list, whose toString gives the bracketed form the assertions
     * expect.
     */
    public static class RecordingActivity extends Activity implements PermissionHelper.PermissionCallbacks {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onPermissionsGranted(int requestCode, List<String> perms) {
            calls.add("granted " + requestCode + " " + perms);
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> perms) {
            calls.add("denied " + requestCode + " " + perms);
        }
    }

    /**
     * setup() takes the activity through create, start and resume, so requests come from a running
     * activity.
     */
    private RecordingActivity newActivity() {
        return Robolectric.buildActivity(RecordingActivity.class).setup().get();
    }

    @Test
    public void partialResultReportsGrantedAndDeniedSeparately() {
        RecordingActivity receiver = newActivity();

        // Permissions and results pair by index, so CAMERA is granted and AUDIO denied; the String
        // passed among the receivers does not stop the activity from getting both callbacks.
        PermissionHelper.onRequestPermissionsResult(7, new String[]{CAMERA, AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}, receiver, "not a receiver");

        assertEquals(Arrays.asList("granted 7 [" + CAMERA + "]", "denied 7 [" + AUDIO + "]"), receiver.calls);
    }

    @Test
    public void fullGrantReportsNoDenial() {
        RecordingActivity receiver = newActivity();

        // When every result is granted, only onPermissionsGranted runs, with all permissions in
        // request order, and there is no denied call with an empty list.
        PermissionHelper.onRequestPermissionsResult(3, new String[]{CAMERA, AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}, receiver);

        assertEquals(Collections.singletonList("granted 3 [" + CAMERA + ", " + AUDIO + "]"), receiver.calls);
    }

    @Test
    public void requestWhenAlreadyGrantedReportsGrantedWithoutAsking() {
        RecordingActivity activity = newActivity();
        // With CAMERA already held, the request reports granted at once with code 5, and the null
        // last request confirms the system was never asked.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);

        PermissionHelper.request(new PermissionRequest.Builder(activity, 5, CAMERA).build());

        assertEquals(Collections.singletonList("granted 5 [" + CAMERA + "]"), activity.calls);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void requestWhenMissingAsksTheSystem() {
        RecordingActivity activity = newActivity();
        // Only CAMERA is held, yet the system is asked for both permissions in their given order,
        // and no callback runs before its answer.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);

        PermissionHelper.requestPermissions(new PermissionRequest.Builder(activity, 9, CAMERA, AUDIO).build());

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(9, asked.requestCode);
        assertEquals(Arrays.asList(CAMERA, AUDIO), Arrays.asList(asked.requestedPermissions));
        assertTrue(activity.calls.isEmpty());
    }

    /**
     * Asks for CAMERA (held) and RECORD_AUDIO (due a rationale), so the rationale dialog shows.
     */
    private Dialog requestWithRationale(RecordingActivity activity) {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        // Flagging AUDIO for a rationale is what diverts the request to the dialog; CAMERA needs
        // none because it is already held.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(AUDIO, true);
        PermissionHelper.request(new PermissionRequest.Builder(activity, 4, CAMERA, AUDIO)
                .setDialog(CommenMaterialDialog.Params.create(activity)).build());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        return dialog;
    }

    @Test
    public void declinedRationaleReportsTheMissingPermissionsDenied() {
        RecordingActivity activity = newActivity();
        Dialog dialog = requestWithRationale(activity);

        // The negative button closes the dialog and reports only the still missing AUDIO as
        // denied, without asking the system.
        dialog.findViewById(ViewIds.NEGATIVE_BUTTON).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList("denied 4 [" + AUDIO + "]"), activity.calls);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void acceptedRationaleAsksTheSystem() {
        RecordingActivity activity = newActivity();
        Dialog dialog = requestWithRationale(activity);

        // The positive button closes the dialog and passes the request to the system with the same
        // code 4; callbacks wait for the system's answer.
        dialog.findViewById(ViewIds.POSITIVE_BUTTON).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(activity.calls.isEmpty());
    }
}
