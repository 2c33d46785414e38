package com.prisario.adv.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The loading and leaving dialogs: one is tracked at a time, and a screen closes only its own.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomProgressDialogTest {

    @Test
    public void aDialogThatReplacesAnotherStaysUntilItsOwnScreenClosesIt() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CustomProgressDialog.showSmallLoadingDialog(screen);
        Dialog loading = ShadowDialog.getLatestDialog();
        CustomProgressDialog.showLeavingDialog(screen, true);
        Dialog leaving = ShadowDialog.getLatestDialog();
        // the replaced dialog's dismissal is reported after the new one is up
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        assertTrue(leaving.isShowing());

        CustomProgressDialog.dismissDialogInActivity(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(leaving.isShowing());
        CustomProgressDialog.dismissDialogInActivity(screen);
        assertFalse(leaving.isShowing());
    }
}
