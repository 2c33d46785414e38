/*
 * Robolectric tests of FUSettingsActivity's SD card row, using a fake card. setUp marks external
 * storage as mounted and legacy, then points the static StoragePaths.sdcardPath at a temp-folder
 * path; tearDown nulls the path again because the static field outlives the test. A test taps the
 * row, and tapSdCardAndConfirm confirms the explanation dialog. The test then hands back a tree
 * Uri with receiveResult and checks the persisted Uri grants, the save_sd and need_permission
 * flags, the toast, getRootPath and the is_path_changed extra.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;
import settings.CameraSettings;
import storage.StoragePaths;

/**
 * Saving to the SD card. Before scoped storage a card the app can't write by path needs a
 * document tree on the card picked by the user (request 4), whose access is persisted; the
 * storage root then moves to the card.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsSdCardTest {
    /**
     * Authority of the system external storage documents provider; its tree ids take the form
     * volume id, colon, path.
     */
    private static final String AUTHORITY = "com.android.externalstorage.documents";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Absolute path of the fake card folder under the temp root.
     */
    private String card;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Legacy storage selects the branch that needs a document tree picked by the user.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        // A card volume the app can't write by path.
        card = new File(temp.getRoot(), "1234-5678").getAbsolutePath();
        // The folder itself is not created here; only the scoped-storage test makes it with
        // mkdirs.
        StoragePaths.sdcardPath = card;
    }

    @After
    public void tearDown() {
        StoragePaths.sdcardPath = null;
    }

    @Test
    public void theCardsTreeIsRequestedAndItsAccessKept() {
        FUSettingsActivity settings = SettingsScreens.open().get();
        // Root path before any choice, kept to show at the end that the root really moved.
        String internalRoot = StoragePaths.getRootPath();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_sd_card).getVisibility());

        ShadowActivity.IntentForResult picker = tapSdCardAndConfirm(settings);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        assertEquals(4, picker.requestCode);
        // need_permission is already true once the picker is started, before any result comes
        // back.
        assertTrue(CameraSettings.getInstance().getBoolean("need_permission", false));

        // Tree id made of the card folder's name and a colon, meaning the root of that volume.
        Uri tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "1234-5678:");
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
        SettingsScreens.idle();

        // Exactly one grant must be persisted, for the returned tree, with both read and write.
        List<UriPermission> kept = settings.getContentResolver().getPersistedUriPermissions();
        assertEquals(1, kept.size());
        assertEquals(tree, kept.get(0).getUri());
        assertTrue(kept.get(0).isReadPermission() && kept.get(0).isWritePermission());
        assertTrue(CameraSettings.getInstance().getBoolean("save_sd", false));
        assertEquals("Photos will be saved to the SD card", ShadowToast.getTextOfLatestToast());
        assertEquals(card, StoragePaths.getRootPath());

        // Still on when the screen comes back to the front.
        settings.onResume();
        // The persisted grant still exists, so the resume check keeps the option on; compare the
        // test where no grant exists and opening clears it.
        assertTrue(CameraSettings.getInstance().getBoolean("save_sd", false));

        Intent result = SettingsScreens.back(settings);
        // save_sd differs from its value when the screen opened, so the path flag is set.
        assertTrue(result.getBooleanExtra("is_path_changed", false));
        assertEquals(card, StoragePaths.getRootPath());
        assertFalse(card.equals(internalRoot));
    }

    @Test
    public void aFolderOffTheCardOrNoChoiceChangesNothing() {
        FUSettingsActivity settings = SettingsScreens.open().get();
        ShadowActivity.IntentForResult picker = tapSdCardAndConfirm(settings);
        // The user picks a folder of the internal storage.
        Uri internal = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:DCIM");
        // A tree on the primary volume is not the card, so no grant is kept and nothing switches.
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(internal));
        // ... then leaves the picker without choosing.
        picker = tapSdCardAndConfirm(settings);
        // Leaving the picker gives RESULT_CANCELED with no data Uri.
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        SettingsScreens.idle();

        // After both returns nothing has changed: no grant, option off, no toast, and
        // is_path_changed written as false (its default here is true).
        assertTrue(settings.getContentResolver().getPersistedUriPermissions().isEmpty());
        assertFalse(CameraSettings.getInstance().getBoolean("save_sd", false));
        assertNull(ShadowToast.getLatestToast());
        assertFalse(SettingsScreens.back(settings).getBooleanExtra("is_path_changed", true));
    }

    @Test
    public void cancellingTheExplanationOpensNoPicker() {
        FUSettingsActivity settings = SettingsScreens.open().get();
        SettingsScreens.tap(settings, R.id.setting_sd_card);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog without starting any activity.
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(CameraSettings.getInstance().getBoolean("save_sd", false));
    }

    @Test
    public void aGrantTakenBackUnchecksTheOptionWhenTheScreenOpens() {
        // Stored on with a tree grant that no longer exists.
        CameraSettings.getInstance().putBoolean("save_sd", true);
        CameraSettings.getInstance().putBoolean("need_permission", true);
        FUSettingsActivity settings = SettingsScreens.open().get();
        // No tree grant was persisted in this test, so opening the screen turns the stored option
        // off.
        assertFalse(CameraSettings.getInstance().getBoolean("save_sd", true));
        // The row stays visible because a card path is still set.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_sd_card).getVisibility());
    }

    @Test
    public void withoutACardTheOptionIsHiddenAndOff() {
        // No card path means no card; tearDown would null it anyway.
        StoragePaths.sdcardPath = null;
        CameraSettings.getInstance().putBoolean("save_sd", true);
        FUSettingsActivity settings = SettingsScreens.open().get();
        assertEquals(View.GONE, settings.findViewById(R.id.setting_sd_card).getVisibility());
        // The stored true is cleared when the screen opens without a card.
        assertFalse(CameraSettings.getInstance().getBoolean("save_sd", true));
    }

    @Test
    public void underScopedStorageTheOptionSwitchesWithoutAPicker() {
        ShadowEnvironment.setIsExternalStorageLegacy(false);
        // Under scoped storage the card folder is made to exist, so the app can write to it by
        // path.
        new File(card).mkdirs();
        FUSettingsActivity settings = SettingsScreens.open().get();
        SettingsScreens.tap(settings, R.id.setting_sd_card);
        // No activity is started; the tap alone switches the option and moves the root.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertTrue(CameraSettings.getInstance().getBoolean("save_sd", false));
        assertEquals(card, StoragePaths.getRootPath());
        assertTrue(SettingsScreens.back(settings).getBooleanExtra("is_path_changed", false));
    }

    /**
     * Taps the row, asserts that the explanation dialog shows and that confirm closes it, then
     * returns the request the screen started.
     */
    private static ShadowActivity.IntentForResult tapSdCardAndConfirm(FUSettingsActivity settings) {
        SettingsScreens.tap(settings, R.id.setting_sd_card);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(settings).getNextStartedActivityForResult();
    }
}
