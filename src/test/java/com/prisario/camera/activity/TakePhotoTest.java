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
import android.view.View;

import com.prisario.gallery.entity.ImageEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;
import settings.CameraSettings;
import storage.FileStorage;

/**
 * Taking a photo on the camera screen as the home tab opens it: with auto-save on the photo is a
 * JPEG in the save folder, recorded in the app's media table and MediaStore, and becomes the
 * gallery thumbnail; with auto-save off it goes to the save screen instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestMediaStore.Scanner.class)
public class TakePhotoTest {

    @Before
    public void setUp() {
        CameraScreens.setUp(true, false);
    }

    @After
    public void tearDown() {
        CameraScreens.tearDown();
    }

    private ActivityFuCamera openCamera() {
        ActivityFuCamera.open(CameraScreens.app(), ActivityFuCamera.START_FOR_NONE);
        Intent intent = shadowOf(CameraScreens.app()).getNextStartedActivity();
        assertEquals(ActivityFuCamera.class.getName(), intent.getComponent().getClassName());
        ActivityFuCamera camera = CameraScreens.start(ActivityFuCamera.class, intent);
        // the shutter ignores taps in the first half second
        CameraScreens.advance(1000);
        return camera;
    }

    private static String thumbnailModel(ActivityFuCamera camera) {
        Object request = camera.findViewById(R.id.camera_gallery).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        return String.valueOf(request);
    }

    @Test
    public void autoSaveKeepsTheJpegRecordsItAndShowsItAsThumbnail() throws Exception {
        CameraScreens.photoInSaveFolder("20240101_100000.jpg", 60, 80, 0xff0000ff);
        File newest = CameraScreens.photoInSaveFolder("20240102_100000.jpg", 60, 80, 0xff00ff00);
        newest.setLastModified(newest.lastModified() + 60000);
        CameraSettings.getInstance().putBoolean("auto_save", true);

        ActivityFuCamera camera = openCamera();
        assertTrue(thumbnailModel(camera), thumbnailModel(camera).contains(newest.getPath()));

        camera.findViewById(R.id.fu_base_take_pic).performClick();
        CameraScreens.settle();

        List<String> files = CameraScreens.savedFiles();
        assertEquals(files.toString(), 3, files.size());
        String name = files.get(2);
        assertTrue(name, name.matches("\\d{8}_\\d{6}\\.jpg"));
        File photo = new File(FileStorage.getSaveDir(), name);
        // the front camera's 640x480 preview, turned upright
        Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(photo));
        assertEquals(480, bitmap.getWidth());
        assertEquals(640, bitmap.getHeight());

        SQLiteDatabase db = SQLiteDatabase.openDatabase(CameraScreens.app().getDatabasePath("gallery_media.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT path FROM media_info", null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(photo.getAbsolutePath(), cursor.getString(0));
        } finally {
            db.close();
        }
        assertTrue(thumbnailModel(camera), thumbnailModel(camera).contains(photo.getPath()));
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    @Test
    public void withoutAutoSaveThePhotoGoesToTheSaveScreen() {
        ActivityFuCamera camera = openCamera();
        View shutter = camera.findViewById(R.id.fu_base_take_pic);
        shutter.performClick();
        CameraScreens.settle();

        assertTrue(CameraScreens.savedFiles().isEmpty());
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(FUSaveActivity.class.getName(), next.getComponent().getClassName());
        ImageEntity shot = next.getParcelableExtra("KEY_IMAGE");
        assertTrue(shot.isImage());
        assertTrue(new File(shot.getPath()).isFile());
        assertEquals(480, shot.getWidth());
        assertEquals(640, shot.getHeight());
        View surface = camera.getCameraSurfaceView();
        assertEquals(surface.getWidth(), next.getIntExtra("KEY_EXTRA_WIDTH", -1));
        assertEquals(surface.getHeight(), next.getIntExtra("KEY_EXTRA_HEIGHT", -1));

        // until the camera screen comes back, the shutter takes nothing more
        CameraScreens.advance(1000);
        shutter.performClick();
        CameraScreens.settle();
        assertNull(shadowOf(camera).getNextStartedActivity());
        assertEquals(1, new File(shot.getPath()).getParentFile().list().length);
    }
}
