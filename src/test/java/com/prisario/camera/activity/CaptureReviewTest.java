/*
 * Takes a photo on the camera screen with auto-save off, starts the FUSaveActivity from the intent
 * the camera launched, and checks its buttons. Share hands the file to a chooser, edit passes it
 * to the photo editor, and save writes one JPEG and closes the screen. A missing file keeps the
 * screen open or closes it at start, and the compare button depends on a chosen filter.
 * takeAndReview is the shared first part, and the media scanner runs through
 * TestMediaStore.Scanner.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.gallery.entity.ImageEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import beauty.filter.RenderHelper;
import bus.EventBus;
import event.FuFilterEvent;
import filter.FilterItem;
import photo.selfie.camera.makeup.beauty.R;
import storage.FileStorage;

/**
 * The save screen that follows a photo taken with auto-save off: save keeps it in the save
 * folder, share offers it to other apps, edit opens the photo editor; a shot that can no longer
 * be read is not saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestMediaStore.Scanner.class)
public class CaptureReviewTest {

    @Before
    public void setUp() {
        // Only the camera permission is granted; nothing here records sound.
        CameraScreens.setUp(true, false);
    }

    @After
    public void tearDown() {
        CameraScreens.tearDown();
    }

    /**
     * A photo taken on the camera screen (auto-save off), and the save screen it opened.
     */
    private FUSaveActivity takeAndReview() {
        // A plain intent with no mode extra is used instead of ActivityFuCamera.open, so no panel
        // opens and the click guard plays no part.
        ActivityFuCamera camera = CameraScreens.start(ActivityFuCamera.class, new Intent(CameraScreens.app(), ActivityFuCamera.class));
        CameraScreens.advance(1000);
        camera.findViewById(R.id.fu_base_take_pic).performClick();
        CameraScreens.settle();
        // With auto-save off, the shot launches the save screen. Robolectric only records that
        // intent, so the test starts the save screen itself.
        Intent review = shadowOf(camera).getNextStartedActivity();
        assertEquals(FUSaveActivity.class.getName(), review.getComponent().getClassName());
        FUSaveActivity save = CameraScreens.start(FUSaveActivity.class, review);
        assertFalse(save.isFinishing());
        return save;
    }

    @Test
    public void saveSharesAndEditsTheShot() throws Exception {
        FUSaveActivity save = takeAndReview();
        // KEY_IMAGE carries the shot as an ImageEntity with its temporary path, width and height.
        // The later checks compare against these values.
        ImageEntity shot = save.getIntent().getParcelableExtra("KEY_IMAGE");

        save.findViewById(R.id.camera_save_share).performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString(), stream.toString().endsWith(new File(shot.getPath()).getName()));

        save.findViewById(R.id.camera_save_edit).performClick();
        CameraScreens.settle();
        Intent edit = shadowOf(save).getNextStartedActivity();
        assertEquals(FUEditActivity.class.getName(), edit.getComponent().getClassName());
        // Edit passes the same path on to FUEditActivity. settle runs first because the screen may
        // prepare the photo on a worker.
        assertEquals(shot.getPath(), ((ImageEntity) edit.getParcelableExtra("KEY_IMAGE")).getPath());

        save.findViewById(R.id.camera_save_download).performClick();
        CameraScreens.settle();
        assertEquals(save.getString(R.string.save_photo_success), ShadowToast.getTextOfLatestToast());
        assertTrue(save.isFinishing());
        List<String> files = CameraScreens.savedFiles();
        assertEquals(1, files.size());
        // Save shows the success toast, closes the screen and writes one file named with 8 digits,
        // an underscore, 6 digits and .jpg.
        assertTrue(files.get(0), files.get(0).matches("\\d{8}_\\d{6}\\.jpg"));
        // the stand-in engine adds no effect: the saved photo is the shot
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(new File(FileStorage.getSaveDir(), files.get(0))));
        // The decoded saved file has the entity's width and height, and the temporary shot still
        // exists after the save.
        assertEquals(shot.getWidth(), saved.getWidth());
        assertEquals(shot.getHeight(), saved.getHeight());
        assertTrue(new File(shot.getPath()).isFile());
    }

    @Test
    public void aShotWhoseFileIsGoneIsNotSaved() {
        FUSaveActivity save = takeAndReview();
        ImageEntity shot = save.getIntent().getParcelableExtra("KEY_IMAGE");
        // the temporary file is removed (say the cache was cleared) before the save
        assertTrue(new File(shot.getPath()).delete());

        save.findViewById(R.id.camera_save_download).performClick();
        CameraScreens.settle();
        // With its source gone, save shows the error toast, keeps the screen open and writes
        // nothing to the save folder.
        assertEquals(save.getString(R.string.save_error_message), ShadowToast.getTextOfLatestToast());
        assertFalse(save.isFinishing());
        assertTrue(CameraScreens.savedFiles().isEmpty());
    }

    @Test
    public void aPictureThatCannotBeShownClosesTheScreen() {
        File missing = new File(CameraScreens.app().getCacheDir(), "taken/missing.jpg");
        Intent intent = new Intent(CameraScreens.app(), FUSaveActivity.class);
        // The entity points at a file in the cache folder that was never written, so the screen
        // finishes while it starts.
        intent.putExtra("KEY_IMAGE", CameraScreens.photoEntity(missing, 480, 640));
        FUSaveActivity save = CameraScreens.start(FUSaveActivity.class, intent);
        assertTrue(save.isFinishing());
    }

    @Test
    public void compareShowsTheShotWithoutItsFilter() {
        FUSaveActivity save = takeAndReview();
        View compare = save.findViewById(R.id.fu_save_compare);
        // Right after a shot, the compare button is hidden, and so is the play button, since this
        // is a photo.
        assertEquals(View.GONE, compare.getVisibility());
        assertEquals(View.GONE, save.findViewById(R.id.camera_video_play).getVisibility());

        // the filter button opens the filter panel; a filter chosen there brings the compare button
        save.findViewById(R.id.camera_save_filter).performClick();
        CameraScreens.settle();
        List<FilterItem> filters = RenderHelper.getInstance().getCameraParams(1).getBeautyParams(0);
        FilterItem original = filters.get(0);
        FilterItem filter = filters.get(filters.size() - 1);
        // Filters come from camera params 1. The first is empty and acts as no filter, and the
        // last is a real one. Posting FuFilterEvent on the bus is how a choice from the panel
        // reaches the screen.
        assertTrue(original.isEmpty());
        EventBus.getInstance().post(new FuFilterEvent(filter));
        CameraScreens.settle();
        assertEquals(View.VISIBLE, compare.getVisibility());

        // held down, the shot shows without its effects; let go, with them again
        Object renderer = ReflectionHelpers.getField(save, "mPhotoRenderer");
        long now = SystemClock.uptimeMillis();
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(false, ReflectionHelpers.getField(renderer, "effectEnabled"));
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(true, ReflectionHelpers.getField(renderer, "effectEnabled"));

        // Choosing the empty filter hides the compare button again.
        EventBus.getInstance().post(new FuFilterEvent(original));
        CameraScreens.settle();
        assertEquals(View.GONE, compare.getVisibility());
    }
}
