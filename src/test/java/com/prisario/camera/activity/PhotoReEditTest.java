/*
 * Runs the photo re-edit screen on a real JPEG written to app storage, started for a result by a
 * plain host activity. Each test opens the screen through open(), which checks the request code
 * and launches the captured intent. Private fields of the screen, of its bottom panel manager and
 * of its renderer are read by reflection to see which panel is showing, which bitmap is displayed
 * and whether effects are on. SaveTaskManager and RenderHelper are static singletons that persist
 * across tests, so setUp and tearDown clear the save manager's instance and tearDown releases the
 * shared sticker settings.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.android.camera.helper.PhotoEditorSaveDelegate;
import com.prisario.camera.activity.camera.adapter.StickerPagerAdapter;
import com.prisario.camera.activity.camera.bottom.BottomOverlayManager;
import com.prisario.camera.utils.GoCameraHomeDelegate;
import com.prisario.face.entity.StickerItem;
import com.prisario.gallery.GalleryTestMedia;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.activity.CropImageActivity;
import com.prisario.photoeditor.activity.EditorHarness;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.SaveTaskManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;
import java.util.List;

import app.download.ScreenSupport;
import beauty.filter.RenderHelper;
import database.MediaDatabase;
import filter.FilterItem;
import media.BucketIds;
import media.MediaUtil;
import model.StickerGroup;
import photo.selfie.camera.makeup.beauty.R;
import storage.FileStorage;
import storage.StorageManager;

/**
 * Re-editing a photo (FUEditActivity, opened for request 32 as the save screen and the beautify
 * picker open it): the beauty, makeup, filter and sticker panels act on the photo, crop goes
 * through the crop screen and back, save keeps the photo in the save folder and opens the
 * share screen, and a picture picked in the gallery becomes a custom sticker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestMediaStore.Scanner.class)
public class PhotoReEditTest {

    /**
     * The plain activity acts as the caller, so the re-edit screen's start request is recorded on
     * its shadow.
     */
    private Activity host;
    /**
     * Source JPEG in the app's external files folder, which must still exist after saving.
     */
    private File photo;

    @Before
    public void setUp() {
        CameraScreens.setUp(false, false);
        // Nulling the static instance field gives each test a fresh save manager, so isFinished
        // and getSavedPaths reflect only this test's save.
        ReflectionHelpers.setStaticField(SaveTaskManager.class, "instance", null);
        host = CameraScreens.start(Activity.class, new Intent(CameraScreens.app(), Activity.class));
        photo = new File(CameraScreens.app().getExternalFilesDir(null), "portrait.jpg");
        // A 300 by 400 image in one solid colour, so its proportions and a centre pixel can be
        // checked after crop and save.
        CameraScreens.writeJpeg(photo, 300, 400, Color.rgb(200, 120, 90));
    }

    @After
    public void tearDown() {
        CameraScreens.tearDown();
        RenderHelper.getInstance().getStickerSettings().release();
        ReflectionHelpers.setStaticField(SaveTaskManager.class, "instance", null);
    }

    /**
     * Starts the screen the way callers do, takes the recorded for-result intent off the host and
     * launches it, so the extras are exactly those FUEditActivity.start builds.
     */
    private FUEditActivity open(File file) {
        FUEditActivity.start(host, CameraScreens.photoEntity(file, 300, 400));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(FUEditActivity.REQUEST_CODE, started.requestCode);
        return CameraScreens.start(FUEditActivity.class, started.intent);
    }

    /**
     * Returns the overlay type code reported by the private bottom panel manager.
     */
    private static int panel(FUEditActivity edit) {
        BottomOverlayManager panels = ReflectionHelpers.getField(edit, "mCameraBottomController");
        return panels.currentOverlayType();
    }

    /**
     * Returns the bitmap held by the private renderer, which is the photo as scaled for display.
     */
    private static Bitmap shown(FUEditActivity edit) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(edit, "mPhotoRenderer"), "bitmap");
    }

    @Test
    public void saveKeepsThePhotoAndSharesIt() {
        FUEditActivity edit = open(photo);
        // shown as loaded for the screen, in the photo's proportions
        assertEquals(300 * shown(edit).getHeight(), 400 * shown(edit).getWidth());

        edit.findViewById(R.id.fu_edit_save).performClick();
        CameraScreens.settle();

        List<String> files = CameraScreens.savedFiles();
        assertEquals(files.toString(), 1, files.size());
        // Saved names are eight digits, an underscore, six digits and ".jpg".
        assertTrue(files.get(0), files.get(0).matches("\\d{8}_\\d{6}\\.jpg"));
        File saved = new File(FileStorage.getSaveDir(), files.get(0));
        // the photo as the screen shows it
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
        // The saved file has the displayed bitmap's size, not necessarily the 300x400 of the
        // source.
        assertEquals(shown(edit).getWidth(), bitmap.getWidth());
        assertEquals(shown(edit).getHeight(), bitmap.getHeight());
        assertTrue(photo.exists());
        // A positive media id means the file was registered with the media store, which the
        // Config's TestMediaStore.Scanner shadow handles here.
        assertTrue(MediaUtil.getMediaId(CameraScreens.app(), saved.getAbsolutePath()) > 0);
        // The app's media database lists the file as the only entry in the current bucket.
        List<ImageEntity> media = MediaDatabase.getInstance().getMediaList(BucketIds.getCurrentId(StorageManager.getInstance()));
        assertEquals(1, media.size());
        assertEquals(saved.getAbsolutePath(), media.get(0).getPath());

        assertEquals(edit.getString(R.string.save_photo_success), ShadowToast.getTextOfLatestToast());
        Intent share = shadowOf(edit).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        ShareParams shareParams = share.getParcelableExtra(ShareParams.TAG);
        // The share screen receives a GoCameraHomeDelegate in its parameters.
        assertTrue(shareParams.getHomeDelegate() instanceof GoCameraHomeDelegate);
        assertTrue(SaveTaskManager.getInstance().isFinished());
        assertEquals(Collections.singletonList(saved.getAbsolutePath()), SaveTaskManager.getInstance().getSavedPaths());
    }

    @Test
    public void thePanelsActOnThePhoto() {
        FUEditActivity edit = open(photo);
        // Code 7 is what the manager reports with no panel open; each loop round checks one
        // button's code, then that Back returns to 7.
        assertEquals(7, panel(edit));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.fu_edit_crop).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.fu_edit_cut).getVisibility());
        // Each pair holds a button id and the overlay code expected after that button is clicked.
        int[][] buttons = {{R.id.fu_edit_beauty, 1}, {R.id.fu_edit_makeup, 8}, {R.id.fu_edit_sticker, 2}};
        for (int[] button : buttons) {
            edit.findViewById(button[0]).performClick();
            CameraScreens.settle();
            assertEquals(button[1], panel(edit));
            edit.onBackPressed();
            CameraScreens.settle();
            assertEquals(7, panel(edit));
        }

        // a filter tapped in the filter panel goes on the photo, not on the camera
        FilterItem cameraFilter = RenderHelper.getInstance().getFilterStore(0).getCurrentFilter();
        edit.findViewById(R.id.fu_edit_filter).performClick();
        CameraScreens.settle();
        assertEquals(3, panel(edit));
        RecyclerView filters = edit.findViewById(R.id.filter_recycler);
        filters.getChildAt(2).performClick();
        FilterItem chosen = RenderHelper.getInstance().getFilterStore(2).getCurrentFilter();
        assertFalse(chosen.isEmpty());
        assertSame(cameraFilter, RenderHelper.getInstance().getFilterStore(0).getCurrentFilter());

        // held down, compare shows the photo without its effects
        View compare = edit.findViewById(R.id.fu_edit_compare);
        Object renderer = ReflectionHelpers.getField(edit, "mPhotoRenderer");
        // Down and up share one down time, and the up comes 300 ms later, so this is a held press
        // at one point.
        long now = SystemClock.uptimeMillis();
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // effectEnabled is off while the press is held and on again after release.
        assertEquals(false, ReflectionHelpers.getField(renderer, "effectEnabled"));
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(true, ReflectionHelpers.getField(renderer, "effectEnabled"));

        // a tap on the photo closes the panel; Back then leaves the screen
        edit.findViewById(R.id.fu_edit_gl_view).performClick();
        CameraScreens.settle();
        assertEquals(7, panel(edit));
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cropGoesThroughTheCropScreenAndBack() {
        FUEditActivity edit = open(photo);
        edit.findViewById(R.id.fu_edit_filter).performClick();
        CameraScreens.settle();
        ((RecyclerView) edit.findViewById(R.id.filter_recycler)).getChildAt(2).performClick();
        edit.onBackPressed();
        CameraScreens.settle();

        Bitmap before = shown(edit);
        edit.findViewById(R.id.fu_edit_crop).performClick();
        CameraScreens.settle();
        // Crop first writes the displayed photo to camera_photo.jpg in the external cache; its
        // width matches the shown bitmap, and that path becomes the crop source.
        File temp = new File(edit.getExternalCacheDir(), "camera_photo.jpg");
        assertEquals(before.getWidth(), BitmapFactory.decodeFile(temp.getPath()).getWidth());
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(17, crop.requestCode);
        EditorParams params = crop.intent.getParcelableExtra(EditorParams.TAG);
        assertEquals(temp.getAbsolutePath(), params.getSourcePath());
        assertTrue(params.getSaveDelegate() instanceof PhotoEditorSaveDelegate);
        assertEquals(1, params.getMode());

        // the crop screen hands its picture back (cut to 1:1) instead of saving it
        CropImageActivity cropScreen = CameraScreens.start(CropImageActivity.class, crop.intent);
        RecyclerView ratios = cropScreen.findViewById(R.id.rv_ratio);
        // the fourth ratio is 1:1
        ratios.scrollToPosition(3);
        // The clock is advanced after scrolling and after the tap so posted work runs before the
        // next step reads views.
        CameraScreens.advance(600);
        ratios.findViewHolderForAdapterPosition(3).itemView.performClick();
        CameraScreens.advance(600);
        cropScreen.findViewById(R.id.btn_confirm).performClick();
        CameraScreens.settle();
        assertTrue(cropScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        // Drains every activity the crop screen started; none of them may be the share screen.
        for (Intent next; (next = shadowOf(cropScreen).getNextStartedActivity()) != null; ) {
            assertNotEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        }
        // The save folder is still empty at this point.
        assertTrue(CameraScreens.savedFiles().isEmpty());

        // RESULT_OK arrives with a null data intent, so the screen takes up the crop without any
        // result extras.
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, null);
        CameraScreens.settle();
        Bitmap cropped = shown(edit);
        assertNotNull(cropped);
        // A new bitmap object replaces the one shown before the crop.
        assertNotSame(before, cropped);
        // the effects start again on the cropped photo
        assertTrue(RenderHelper.getInstance().getFilterStore(2).getCurrentFilter().isEmpty());
        assertFalse(edit.isFinishing());

        // save keeps the cropped photo
        edit.findViewById(R.id.fu_edit_save).performClick();
        CameraScreens.settle();
        Bitmap saved = BitmapFactory.decodeFile(new File(FileStorage.getSaveDir(), CameraScreens.savedFiles().get(0)).getPath());
        assertEquals(cropped.getWidth() + "x" + cropped.getHeight(), saved.getWidth() + "x" + saved.getHeight());
        // The saved image is square, from the 1:1 ratio, and has the cropped bitmap's size.
        assertEquals(saved.getWidth(), saved.getHeight());
        int pixel = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // EditorHarness.near is given a tolerance of 39, leaving room for JPEG re-encoding between
        // the source and the saved file.
        assertTrue(Integer.toHexString(pixel), EditorHarness.near(Color.rgb(200, 120, 90), pixel, 39));
    }

    @Test
    public void aPictureFromTheGalleryBecomesACustomSticker() {
        // beach.jpg is placed in the save folder so the gallery can offer it; its first row is
        // expected to be this picture.
        File beach = CameraScreens.photoInSaveFolder("beach.jpg", 200, 150, Color.BLUE, 0);
        FUEditActivity edit = open(photo);
        edit.findViewById(R.id.fu_edit_sticker).performClick();
        ViewPager2 pager = edit.findViewById(R.id.effect_view_pager);
        StickerPagerAdapter stickers = (StickerPagerAdapter) pager.getAdapter();
        // The sticker groups load over time, so the pump waits for more than one group before
        // index 1 is read.
        ScreenSupport.pumpUntil("the sticker list", () -> stickers.getItemCount() > 1);
        StickerGroup custom = stickers.getGroups().get(1);
        assertEquals(StickerGroup.TAG_CUSTOM, custom.getTag());
        assertTrue(custom.getItems().isEmpty());

        // the Custom page's first cell opens the gallery to pick a picture
        pager.setCurrentItem(1, false);
        CameraScreens.settle();
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // ViewPager2's first child is its inner RecyclerView, and each page's item view is itself
        // a grid of stickers.
        RecyclerView grid = (RecyclerView) pages.findViewHolderForAdapterPosition(1).itemView;
        GalleryTestMedia.tapRow(grid, 0);
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(49, request.requestCode);
        com.prisario.gallery.activity.MainActivity gallery = CameraScreens.start(com.prisario.gallery.activity.MainActivity.class, request.intent);
        // The gallery is started directly, so its calling activity is set by hand to the re-edit
        // screen.
        shadowOf(gallery).setCallingActivity(edit.getComponentName());
        ViewPager galleryPages = gallery.findViewById(R.id.main_viewpager);
        // The gallery pager's first page is built with instantiateItem to reach its photo list.
        RecyclerView photos = ((View) galleryPages.getAdapter().instantiateItem(galleryPages, 0)).findViewById(R.id.recyclerview);
        GalleryTestMedia.tapRow(photos, 0);
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());

        // The gallery's own result intent is handed back; the picked file becomes session 2's
        // current sticker and the first item in the Custom group.
        shadowOf(edit).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        CameraScreens.settle();
        assertEquals(beach.getAbsolutePath(), RenderHelper.getInstance().getStickerSession(2).getCurrentSticker().getPath());
        custom = stickers.getGroups().get(1);
        assertEquals(1, custom.getItems().size());
        assertEquals(beach.getAbsolutePath(), ((StickerItem) custom.getItems().get(0)).getPath());
        // the Custom page shows it after the add cell
        RecyclerView customPage = (RecyclerView) pages.findViewHolderForAdapterPosition(1).itemView;
        // The page holds two items: the add cell and the new sticker.
        assertEquals(2, customPage.getAdapter().getItemCount());
    }

    @Test
    public void aPhotoThatIsGoneClosesTheScreen() {
        // The path has no file behind it, so the screen finishes itself as soon as it opens.
        FUEditActivity edit = open(new File(photo.getParentFile(), "deleted.jpg"));
        assertTrue(edit.isFinishing());
    }
}
