/*
 * Walks MainActivity's home screen through its tabs under Robolectric and checks the intent each
 * button or tile starts: target class, mode extra, request code and photo-picker parameters.
 * Before each test the click debounce clock is reset, the welcome screen is passed and home is
 * opened. Taps go through tap or tapForResult, which advance the main looper past the debounce,
 * click, drain the looper and pop the recorded intent. Items a tile hands to the camera are read
 * back from DataHolder and DataCache. One test builds its own controller so it can deny and then
 * grant storage permissions; another downloads a template and counts the editor launches.
 */
package com.prisario.camera.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.ClickUtil;
import com.lb.library.DataHolder;
import com.lb.library.DataCache;
import com.prisario.appwall.display.GiftActivity;
import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.FUSettingsActivity;
import com.prisario.camera.activity.MainActivity;
import com.prisario.camera.activity.VideoSelectActivity;
import com.prisario.face.entity.StickerItem;
import com.prisario.photoeditor.UserPhotos;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.activity.TemplateListActivity;
import com.prisario.photoeditor.dialog.DialogTemplateCategory;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.model.download.DownloadUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.download.ScreenSupport;
import photo.selfie.camera.makeup.beauty.R;
import template.TemplateManager;

/**
 * The home screen's four tabs, as a user taps through them after the welcome screen: each button
 * and tile opens the screen its code names, with the mode and item it stands for.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    private MainActivity home;

    @Before
    public void openHome() {
        // Puts the library's last click time in the past, so the first tap of a test is not
        // swallowed as a repeated click.
        ReflectionHelpers.setStaticField(ClickUtil.class, "sLastClickTime", -500L);
        ScreenSupport.passWelcome();
        home = ScreenSupport.open(MainActivity.class, null);
    }

    @After
    public void closeScreens() {
        ScreenSupport.closeScreens();
    }

    @Test
    public void homeButtonsOpenTheCameraInTheirMode() {
        int[] ids = {R.id.beauty_btn, R.id.makeup_btn, R.id.sticker_btn, R.id.filter_btn, R.id.watermark_btn,
                R.id.video_btn, R.id.reshape_btn, R.id.classic_btn, R.id.fashion_btn, R.id.mask_btn};
        // Paired by index with ids; makeup_btn and classic_btn both expect 11.
        int[] modes = {1, 11, 3, 2, 9, 10, 16, 11, 12, 4};
        for (int i = 0; i < ids.length; i++) {
            // Each tap pops only the newest started intent, so every round checks the one camera
            // launch of its button.
            Intent camera = tap(home.findViewById(ids[i]));
            assertEquals(ActivityFuCamera.class.getName(), camera.getComponent().getClassName());
            assertEquals(modes[i], camera.getIntExtra(ActivityFuCamera.KEY_START_FOR, -1));
        }
        assertEquals(FUSettingsActivity.class.getName(), tapForResult(home.findViewById(R.id.main_setting_btn), 5).getComponent().getClassName());
        // The banner opens the picker with getRows 10 and getColumns 1, under request code 1.
        assertPicker(tapForResult(home.findViewById(R.id.home_banner_view), 1), 10, 1);
    }

    @Test
    public void homeTilesOpenTheCameraWithTheirItem() {
        // The hot grid mixes three each of classic makeup, fashion makeup, filters and stickers.
        ViewGroup hot = home.findViewById(R.id.hot_content_layout);
        UserPhotos.settle();
        Map<Integer, Integer> modes = new HashMap<>();
        for (int i = 0; i < hot.getChildCount(); i++) {
            int mode = tap(hot.getChildAt(i)).getIntExtra(ActivityFuCamera.KEY_START_FOR, -1);
            // Counts taps per mode: merge stores 1 for a new mode and adds 1 to an existing count.
            modes.merge(mode, 1, Integer::sum);
            assertNotNull(DataHolder.get(ActivityFuCamera.KEY_START_FOR_EFFECT, true));
        }
        // Twelve tiles in all, three each for modes 11, 12, 2 and 3; Map equality ignores order.
        assertEquals(Map.of(11, 3, 12, 3, 2, 3, 3, 3), modes);
        // The rows below hold other items than the grid, and open the camera in their own mode.
        int[] rows = {R.id.classic_content_layout, R.id.fashion_content_layout, R.id.filter_content_layout, R.id.watermarks_content_layout};
        int[] rowModes = {11, 12, 2, 9};
        for (int i = 0; i < rows.length; i++) {
            // Child 1 of each row is tapped, and assertSame shows the object handed to the camera
            // is that tile's own tag.
            View tile = ((ViewGroup) home.findViewById(rows[i])).getChildAt(1);
            assertEquals(rowModes[i], tap(tile).getIntExtra(ActivityFuCamera.KEY_START_FOR, -1));
            assertSame(tile.getTag(), DataHolder.get(ActivityFuCamera.KEY_START_FOR_EFFECT, true));
        }
    }

    @Test
    public void editorEntriesOpenThePickerForTheirTool() {
        tap(home.findViewById(R.id.editor_btn));
        // The editor page's views are looked up inside container_layout, because ids such as
        // editor_btn and main_setting_btn also exist outside it and home.findViewById would return
        // the first match.
        ViewGroup page = home.findViewById(R.id.container_layout);
        int[] ids = {R.id.beautify_btn, R.id.editor_btn, R.id.collage_btn, R.id.freestyle_btn, R.id.picsew_btn, R.id.multifit_btn};
        // Pairs of expected getRows and getColumns per entry, for example collage_btn expects 1
        // and 18.
        int[][] rowsAndMax = {{10, 1}, {0, 1}, {1, 18}, {2, 9}, {3, 9}, {4, 9}};
        for (int i = 0; i < ids.length; i++) {
            assertPicker(tapForResult(page.findViewById(ids[i]), 1), rowsAndMax[i][0], rowsAndMax[i][1]);
        }
        assertEquals(VideoSelectActivity.class.getName(), tapForResult(page.findViewById(R.id.edit_video_btn), 1).getComponent().getClassName());
        assertEquals(FUSettingsActivity.class.getName(), tapForResult(page.findViewById(R.id.main_setting_btn), 5).getComponent().getClassName());
        // The gift screen is started with plain startActivity, so tap reads it and not the
        // for-result queue.
        assertEquals(GiftActivity.class.getName(), tap(page.findViewById(R.id.hot_app_btn)).getComponent().getClassName());

        // A sticker of a sticker row remembers its group and opens the sticker camera on it.
        UserPhotos.settle();
        ViewGroup stickers = page.findViewById(R.id.sticker_group_content);
        View sticker = stickers.getChildAt(0);
        Intent camera = tap(sticker);
        // The sticker tile opens the camera in mode 3, the same mode as sticker_btn on the home
        // tab.
        assertEquals(3, camera.getIntExtra(ActivityFuCamera.KEY_START_FOR, -1));
        assertTrue(sticker.getTag() instanceof StickerItem);
        assertSame(sticker.getTag(), DataHolder.get(ActivityFuCamera.KEY_START_FOR_EFFECT, true));
        // The row's own tag, its group, is what DataCache holds under KEY_STICKER_TYPE.
        assertEquals(stickers.getTag(), DataCache.get(EditorPageItem.KEY_STICKER_TYPE, false));
    }

    @Test
    public void withoutStoragePermissionTheEditorAsksFirst() {
        // A controller of its own, not ScreenSupport.open, so this test can pause and resume the
        // same activity and end its lifecycle itself.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
        tap(home.findViewById(R.id.editor_btn));
        String[] storage = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        // Denied after the editor page is shown and before the collage tap, so only that tap meets
        // the missing permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        Intent asked = tap(home.findViewById(R.id.container_layout).findViewById(R.id.collage_btn));
        // The system asks for the permission instead of the picker opening.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions).contains(storage[0]));

        // Once the user allows it and is back on the home screen, the picker opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // The picker intent is looked for only after this pause and resume, which follow the
        // grant.
        controller.pause().resume();
        // The same rows and columns the collage entry expects, 1 and 18.
        assertPicker(shadowOf(home).getNextStartedActivityForResult().intent, 1, 18);
        controller.pause().stop().destroy();
    }

    @Test
    public void templateTabOpensTheCategorySheetAndTheTemplateList() {
        tap(home.findViewById(R.id.template_btn));
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // Six rows: a title row and a row of cards for each of three types.
        ScreenSupport.pumpUntil("the catalogue", () -> list.getAdapter().getItemCount() == 6);
        // findViewHolderForAdapterPosition returns null for positions that are not bound, so the
        // list is scrolled first and the wait repeats until position 2 is bound.
        list.scrollToPosition(2);
        ScreenSupport.pumpUntil("the Birthday title", () -> list.findViewHolderForAdapterPosition(2) != null);
        tap(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.template_more_btn));
        // The bottom sheet lists the Birthday templates.
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof DialogTemplateCategory && sheet.isShowing());
        RecyclerView grid = sheet.findViewById(R.id.recycler_view);
        // The sheet for this category holds one template.
        assertEquals(1, grid.getAdapter().getItemCount());
        sheet.dismiss();

        Intent templates = tapForResult(home.findViewById(R.id.template_list_btn), 0);
        assertEquals(TemplateListActivity.class.getName(), templates.getComponent().getClassName());
        // A downloaded template picked in the list opens one editor, from the list only.
        TemplateBean.Template birthday = TemplateManager.loadTemplates().getTemplates().get(0);
        // Starts the first template's download directly, without a card tap, and waits until
        // hashWithFixedPath reports 3, the value a card's progress reaches after a finished
        // download in TemplateDownloadTest.
        DownloadUtils.checkAppUpdateResumable(birthday.getDownloadPath(), birthday.getSavePath(), true, null);
        ScreenSupport.pumpUntil("the download", () -> DownloadUtils.hashWithFixedPath(birthday.getDownloadPath(), birthday.getSavePath()) == 3);
        TemplateListActivity all = ScreenSupport.open(TemplateListActivity.class, templates);
        RecyclerView rows = all.findViewById(R.id.recycler_view);
        rows.scrollToPosition(3);
        ScreenSupport.pumpUntil("the Birthday row", () -> rows.findViewHolderForAdapterPosition(3) != null);
        // The item at position 3 is itself a RecyclerView of cards; its first child is tapped.
        tap(((RecyclerView) rows.findViewHolderForAdapterPosition(3).itemView).getChildAt(0));
        int editors = 0;
        // Drains every for-result intent the list started and counts only the TemplateActivity
        // ones, so a double start would show up as 2.
        for (ShadowActivity.IntentForResult started = shadowOf(all).getNextStartedActivityForResult(); started != null;
                started = shadowOf(all).getNextStartedActivityForResult()) {
            if (TemplateActivity.class.getName().equals(started.intent.getComponent().getClassName())) {
                editors++;
                // The template carried in PosterParams must equal the one just downloaded.
                assertEquals(birthday, ((PosterParams) started.intent.getParcelableExtra(PosterParams.TAG)).getTemplate());
            }
        }
        assertEquals(1, editors);
    }

    @Test
    public void meTabEntries() {
        tap(home.findViewById(R.id.me_btn));
        assertEquals(FUSettingsActivity.class.getName(), tapForResult(home.findViewById(R.id.setting_btn), 5).getComponent().getClassName());
        assertPicker(tapForResult(home.findViewById(R.id.me_banner), 1), 10, 1);
        // The gallery lies behind the integrity check, which has no native library here.
        assertThrows(UnsatisfiedLinkError.class, () -> home.findViewById(R.id.gallery_btn).performClick());

        // An installed companion app is launched in its own task.
        PackageInfo cutout = new PackageInfo();
        // An installed package plus a resolvable launcher intent, so the launch lookup finds an
        // activity for it.
        cutout.packageName = "photo.cutout.background.eraser";
        shadowOf(home.getPackageManager()).installPackage(cutout);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(cutout.packageName);
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(launcher, resolve(cutout.packageName));
        Intent launch = tap(home.findViewById(R.id.cutout_btn));
        // Accepts the package from either the intent's package or its component, whichever the
        // launch intent set.
        assertEquals(cutout.packageName, launch.getPackage() != null ? launch.getPackage() : launch.getComponent().getPackageName());
        // Flags are compared exactly, so no flag besides these two may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, launch.getFlags());
    }

    /**
     * A minimal ResolveInfo whose activity name is the package plus ".MainActivity".
     */
    private static android.content.pm.ResolveInfo resolve(String packageName) {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".MainActivity";
        return info;
    }

    /**
     * Fails if the picker class differs or the PhotoSelectParams extra is missing; rows is
     * compared with getRows and max with getColumns.
     */
    private static void assertPicker(Intent picker, int rows, int max) {
        assertEquals(PhotoSelectActivity.class.getName(), picker.getComponent().getClassName());
        PhotoSelectParams params = picker.getParcelableExtra(PhotoSelectParams.TAG);
        assertEquals(rows, params.getRows());
        assertEquals(max, params.getColumns());
    }

    /** A user's tap, later than the click debounce allows; returns the screen it started. */
    private Intent tap(View view) {
        // Advancing the looper clock by 600 ms before each click is what keeps back-to-back taps
        // apart for the debounce.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        // Runs work the click posted, so an activity started from a posted task is already
        // recorded when the intent is popped.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    /** A tap that starts a screen for a result with the request code; returns its intent. */
    private Intent tapForResult(View view, int requestCode) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // Fails with a NullPointerException if nothing was started for a result, or on a different
        // request code.
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }
}
