/*
 * Drives the camera screen through Robolectric and checks what a shutter tap leaves behind: files
 * in the save folder, a row in the media_info table of gallery_media.db, the Glide request on the
 * gallery button, and the next started activity. Each test starts from CameraScreens.setUp and
 * ends with CameraScreens.tearDown, and the TestMediaStore.Scanner shadow turns each media scan
 * into a MediaStore row. Expected picture sizes come from shownShape, which derives the crop from
 * the preview surface's size, so the size checks follow whatever screen qualifier a test runs
 * with. The ratio test also samples pixels of the photo and of the watermark layer to check
 * orientation and watermark placement.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.activity.EditorHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import app.download.ScreenSupport;
import photo.selfie.camera.makeup.beauty.R;
import settings.CameraSettings;
import storage.FileStorage;

/**
 * Taking a photo on the camera screen as the home tab opens it: with auto-save on the photo is a
 * JPEG in the save folder, recorded in the app's media table and MediaStore, and becomes the
 * gallery thumbnail; with auto-save off it goes to the save screen instead. The photo has the
 * shape of the shown preview (the chosen ratio), with or without a watermark, and the watermark
 * where the preview shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestMediaStore.Scanner.class)
public class TakePhotoTest {

    /**
     * Runs before each test; the shared CameraScreens state it prepares is released in tearDown,
     * which JUnit runs even after a failed assertion.
     */
    @Before
    public void setUp() {
        CameraScreens.setUp(true, false);
    }

    @After
    public void tearDown() {
        CameraScreens.tearDown();
    }

    /**
     * ActivityFuCamera.open only asks for the start, so the intent is taken from the application's
     * shadow, checked to target ActivityFuCamera, and then launched through CameraScreens.start.
     */
    private ActivityFuCamera openCamera() {
        ActivityFuCamera.open(CameraScreens.app(), ActivityFuCamera.START_FOR_NONE);
        // getNextStartedActivity removes the intent it returns, so later calls see only activities
        // started after this one.
        Intent intent = shadowOf(CameraScreens.app()).getNextStartedActivity();
        assertEquals(ActivityFuCamera.class.getName(), intent.getComponent().getClassName());
        ActivityFuCamera camera = CameraScreens.start(ActivityFuCamera.class, intent);
        // the shutter ignores taps in the first half second
        CameraScreens.advance(1000);
        return camera;
    }

    /**
     * Reads the tag Glide keeps on the gallery button view; the tests look for a photo's path in
     * its text. String.valueOf turns a missing tag into "null", so the contains checks fail with
     * that text as their message instead of throwing.
     */
    private static String thumbnailModel(ActivityFuCamera camera) {
        Object request = camera.findViewById(R.id.camera_gallery).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        return String.valueOf(request);
    }

    @Test
    public void autoSaveKeepsTheJpegRecordsItAndShowsItAsThumbnail() throws Exception {
        // The two photos differ in colour and in the last argument; the test expects the one made
        // with 0 to be the thumbnail, the newest one.
        CameraScreens.photoInSaveFolder("20240101_100000.jpg", 60, 80, 0xff0000ff, 60000);
        File newest = CameraScreens.photoInSaveFolder("20240102_100000.jpg", 60, 80, 0xff00ff00, 0);
        CameraSettings.getInstance().putBoolean("auto_save", true);

        ActivityFuCamera camera = openCamera();
        // Before any shot the thumbnail already points at the newest photo in the save folder.
        assertTrue(thumbnailModel(camera), thumbnailModel(camera).contains(newest.getPath()));

        // The checks below rely on CameraScreens.settle having let the capture and save complete.
        camera.findViewById(R.id.fu_base_take_pic).performClick();
        CameraScreens.settle();

        // Two photos placed beforehand plus the shot make three; taking index 2 as the shot relies
        // on the list being in name order, in which these timestamp names sort by time.
        List<String> files = CameraScreens.savedFiles();
        assertEquals(files.toString(), 3, files.size());
        String name = files.get(2);
        assertTrue(name, name.matches("\\d{8}_\\d{6}\\.jpg"));
        File photo = new File(FileStorage.getSaveDir(), name);
        // the front camera's 640x480 preview, turned upright and cut to the full-screen preview
        Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(photo));
        assertEquals(shownShape(camera), bitmap.getWidth() + "x" + bitmap.getHeight());

        // The table holds only the shot: the photos placed in the folder beforehand are not rows
        // of it, hence a count of exactly 1.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(CameraScreens.app().getDatabasePath("gallery_media.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT path FROM media_info", null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(photo.getAbsolutePath(), cursor.getString(0));
        } finally {
            db.close();
        }
        assertTrue(thumbnailModel(camera), thumbnailModel(camera).contains(photo.getPath()));
        // With auto-save the camera stays put: no activity was started from it.
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    /**
     * The front camera's upright 480x640 picture cut about its centre to the shape the preview is
     * shown in.
     */
    private static String shownShape(ActivityFuCamera camera) {
        View surface = camera.getCameraSurfaceView();
        // The upright 480 wide, 640 high frame is cut to the surface's aspect: a surface narrower
        // than 3:4 shrinks the width and keeps 640, a wider one shrinks the height and keeps 480;
        // the Math.min caps keep each side inside the frame.
        int width = Math.min(480, Math.round(640f * surface.getWidth() / surface.getHeight()));
        // For a 1080x2340 surface: width = min(480, round(640*1080/2340 = 295.4)) = 295 and height
        // = min(640, round(480*2340/1080 = 1040)) = 640, giving "295x640"; a square surface gives
        // "480x480".
        return width + "x" + Math.min(640, Math.round(480f * surface.getHeight() / surface.getWidth()));
    }

    /**
     * Under w360dp-h780dp-xxhdpi the screen is 1080x2340 pixels; NATIVE graphics mode makes
     * decoded bitmaps and getPixel carry real pixel data, which the colour checks need.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi", shadows = CameraScreens.QuadrantCamera.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theChosenRatioShapesThePhotoWithOrWithoutItsWatermark() {
        CameraSettings.getInstance().putBoolean("auto_save", true);
        // Here the camera is reached from the home screen's camera button, so its start intent is
        // taken from the home activity's shadow.
        MainActivity home = SettingsScreens.startHome().get();
        home.findViewById(R.id.main_camera_btn).performClick();
        ActivityFuCamera camera = CameraScreens.start(ActivityFuCamera.class, shadowOf(home).getNextStartedActivity());
        CameraScreens.advance(1000);

        // Square is chosen twice, once without and once with a watermark; the watermark is added
        // before the third pass (i == 2) and stays for the rest.
        int[] ratios = {R.id.camera_resize_1x1, R.id.camera_resize_full, R.id.camera_resize_1x1, R.id.camera_resize_16x9};
        for (int i = 0; i < ratios.length; i++) {
            if (i == 2) {
                // the first watermark (date), from the watermark panel that "more" opens
                camera.findViewById(R.id.camera_more).performClick();
                shadowOf(CameraScreens.app()).getLatestPopupWindow().getContentView().findViewById(R.id.camera_watermark).performClick();
                ViewPager2 pages = camera.findViewById(R.id.watermark_view_pager);
                // The pager's page, its inner list and that list's first item fill in only after
                // later passes of the main looper, so the click waits until each level has
                // children.
                ScreenSupport.pumpUntil("the first watermark", () -> pages.getChildCount() > 0 && ((RecyclerView) pages.getChildAt(0)).getChildCount() > 0
                        && ((RecyclerView) ((RecyclerView) pages.getChildAt(0)).getChildAt(0)).getChildCount() > 0);
                ((RecyclerView) ((RecyclerView) pages.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
                // The camera is used again after onBackPressed, so back must leave the camera
                // screen open here.
                ScreenSupport.pumpUntil("the watermark on the preview", () -> camera.getWaterMarkLayout().getChildCount() > 0);
                camera.onBackPressed();
            }
            // Each pass picks its ratio from the latest popup window, then lets 2000 ms of clock
            // pass so the preview takes the new shape before the shot.
            camera.findViewById(R.id.camera_resize).performClick();
            shadowOf(CameraScreens.app()).getLatestPopupWindow().getContentView().findViewById(ratios[i]).performClick();
            CameraScreens.advance(2000);
            // The watermark layer gives no bitmap until a watermark is chosen, which is how the
            // assertion pins the first two shots as unmarked and the rest as marked.
            Bitmap mark = camera.getWaterMarkLayout().getBitmap();
            assertEquals(i >= 2, mark != null);
            camera.findViewById(R.id.fu_base_take_pic).performClick();
            CameraScreens.settle();
            List<String> files = CameraScreens.savedFiles();
            // The newest shot is taken as the last name savedFiles returns.
            Bitmap photo = BitmapFactory.decodeFile(new File(FileStorage.getSaveDir(), files.get(files.size() - 1)).getPath());
            int width = photo.getWidth();
            int height = photo.getHeight();
            // 1:1 keeps the 480 width, giving 480x480; 16:9 keeps the 640 height and gives
            // 640*9/16 = 360 width; full follows the shown preview through shownShape.
            String shape = ratios[i] == R.id.camera_resize_1x1 ? "480x480" : ratios[i] == R.id.camera_resize_16x9 ? "360x640" : shownShape(camera);
            assertEquals(shape, width + "x" + height);
            // Colours in reading order: q = 0 and 1 are the top row, 2 and 3 the bottom. Each is
            // sampled at its quadrant's centre, e.g. q = 3 at (width/4 + width/2, height/4 +
            // height/2), within tolerance 39, so a rotated or mirrored photo fails.
            int[] upright = {Color.YELLOW, Color.GREEN, Color.BLUE, Color.RED};
            for (int q = 0; q < 4; q++) {
                int pixel = photo.getPixel(width / 4 + q % 2 * width / 2, height / 4 + q / 2 * height / 2);
                assertTrue(Integer.toHexString(pixel), EditorHarness.near(upright[q], pixel, 39));
            }
            if (mark != null) {
                // the watermark's green bar lies where the preview shows it, over the blue quadrant
                int bar = 0;
                int colour = 0;
                int sumX = 0;
                int sumY = 0;
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int m = mark.getPixel(x * mark.getWidth() / width, y * mark.getHeight() / height);
                        if (Color.alpha(m) > 150 && Color.green(m) > Color.red(m) + 60) {
                            bar++;
                            colour = ColorUtils.compositeColors(m, Color.BLUE);
                            sumX += x;
                            sumY += y;
                        }
                    }
                }
                // Math.max(bar, 1) avoids dividing by zero when no bar pixel is found, so the
                // assertion reports the count instead of throwing; more than 20 bar pixels are
                // required.
                int pixel = photo.getPixel(sumX / Math.max(bar, 1), sumY / Math.max(bar, 1));
                assertTrue(bar + " " + Integer.toHexString(pixel), bar > 20 && EditorHarness.near(colour, pixel, 39));
            }
            // Lets a second of clock pass before the next ratio change and shot.
            CameraScreens.advance(1000);
        }
    }

    /**
     * auto_save is never set in this test, and the shot is expected to go to FUSaveActivity
     * instead of the save folder.
     */
    @Test
    public void withoutAutoSaveThePhotoGoesToTheSaveScreen() {
        ActivityFuCamera camera = openCamera();
        View shutter = camera.findViewById(R.id.fu_base_take_pic);
        shutter.performClick();
        CameraScreens.settle();

        assertTrue(CameraScreens.savedFiles().isEmpty());
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(FUSaveActivity.class.getName(), next.getComponent().getClassName());
        // The shot travels as an ImageEntity under KEY_IMAGE; its file exists outside the save
        // folder, which stays empty.
        ImageEntity shot = next.getParcelableExtra("KEY_IMAGE");
        assertTrue(shot.isImage());
        assertTrue(new File(shot.getPath()).isFile());
        assertEquals(shownShape(camera), shot.getWidth() + "x" + shot.getHeight());
        View surface = camera.getCameraSurfaceView();
        // The preview surface's pixel size is passed along as KEY_EXTRA_WIDTH and
        // KEY_EXTRA_HEIGHT; -1 as the default makes a missing extra fail the check.
        assertEquals(surface.getWidth(), next.getIntExtra("KEY_EXTRA_WIDTH", -1));
        assertEquals(surface.getHeight(), next.getIntExtra("KEY_EXTRA_HEIGHT", -1));

        // until the camera screen comes back, the shutter takes nothing more
        CameraScreens.advance(1000);
        shutter.performClick();
        CameraScreens.settle();
        assertNull(shadowOf(camera).getNextStartedActivity());
        // The shot's folder still holds a single file, so the second tap wrote nothing.
        assertEquals(1, new File(shot.getPath()).getParentFile().list().length);
    }
}
