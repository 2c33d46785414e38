package com.prisario.camera.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.lb.library.AppContext;
import com.lb.library.ClickUtil;
import com.prisario.camera.activity.camera.popup.PopupCameraMore;
import com.prisario.camera.activity.camera.popup.PopupCameraResize;
import com.prisario.gallery.entity.ImageEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import beauty.filter.RenderHelper;
import executor.BackgroundExecutor;
import storage.FileStorage;

/**
 * The device and the app state the camera screens run on in these tests: a phone with a back
 * camera (id 0, sensor turned 90 degrees) and a front camera (id 1, 270 degrees), an app that went
 * through its launcher screen (set up, AI models loaded, storage permissions granted), and a
 * MediaStore that the media scanner fills. Screens are started with the intents the app makes.
 */
final class CameraScreens {

    static final String[] STORAGE = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final List<ActivityController<?>> CONTROLLERS = new ArrayList<>();

    private CameraScreens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The phone and the app as described above; the camera permission (and RECORD_AUDIO) only
     * when asked.
     */
    static void setUp(boolean camera, boolean microphone) {
        forgetClickTimes();
        // FileProvider keeps the folders of the first app it served, while each test has its own
        Map<?, ?> fileProviderRoots = ReflectionHelpers.getStaticField(FileProvider.class, "sCache");
        fileProviderRoots.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(app()).grantPermissions(STORAGE);
        if (camera) {
            shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        }
        if (microphone) {
            shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        AppContext.getInstance().setInitialized(true);
        RenderHelper.getInstance().initAiModels();
        TestMediaStore.install();
    }

    static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        CONTROLLERS.add(controller);
        settle();
        return controller.get();
    }

    static <T extends Activity> ActivityController<T> controllerOf(T activity) {
        for (ActivityController<?> controller : CONTROLLERS) {
            if (controller.get() == activity) {
                @SuppressWarnings("unchecked")
                ActivityController<T> c = (ActivityController<T>) controller;
                return c;
            }
        }
        throw new AssertionError("not started here: " + activity);
    }

    static void tearDown() {
        for (int i = CONTROLLERS.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = CONTROLLERS.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        CONTROLLERS.clear();
        settle();
        TestMediaStore.uninstall();
        forgetClickTimes();
    }

    /**
     * The camera popups keep the time they were last closed, and the click guard of
     * ActivityFuCamera.open the time of the last accepted tap, in static fields, while each test's
     * clock starts again from zero: those times are set back to their start, as in a new process.
     */
    private static void forgetClickTimes() {
        ReflectionHelpers.setStaticField(PopupCameraMore.class, "sDismissTime", 0L);
        ReflectionHelpers.setStaticField(PopupCameraResize.class, "sDismissTime", 0L);
        ReflectionHelpers.setStaticField(ClickUtil.class, "sLastClickTime", -1000L);
    }

    /**
     * Lets the looper time pass, running what falls due.
     */
    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /**
     * Lets exactly this much looper time pass on the main thread (settle runs running animations
     * to their end).
     */
    static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Waits until the app's worker pool is idle and the main thread ran what was posted to it.
     */
    static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundExecutor.getExecutor();
        int quiet = 0;
        for (int round = 0; round < 500 && quiet < 3; round++) {
            long deadline = System.currentTimeMillis() + 10000;
            while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < deadline) {
                sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            sleep(10);
        }
    }

    /**
     * Real time passing (for the threads that record a video), with the main thread kept running.
     */
    static void waitReal(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The names of the files in the camera's save folder, sorted.
     */
    static List<String> savedFiles() {
        String[] names = new File(FileStorage.getSaveDir()).list();
        List<String> list = new ArrayList<>(names == null ? new ArrayList<>() : Arrays.asList(names));
        list.sort(null);
        return list;
    }

    /**
     * A JPEG of the given size and colour, as a camera app would have written it ageMillis ago,
     * already in MediaStore.
     */
    static File photoInSaveFolder(String name, int width, int height, int color, long ageMillis) {
        File file = new File(FileStorage.getSaveDir(), name);
        writeJpeg(file, width, height, color);
        file.setLastModified(file.lastModified() - ageMillis);
        TestMediaStore.add(file.getAbsolutePath(), "image/jpeg");
        return file;
    }

    static void writeJpeg(File file, int width, int height, int color) {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A camera whose pictures have content: 640x480 as the sensor gives them, in quadrants of red,
     * green, blue and yellow from the top left.
     */
    @Implements(Camera.class)
    public static class QuadrantCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
            Paint paint = new Paint();
            for (int i = 0; i < 4; i++) {
                paint.setColor(colours[i]);
                new Canvas(picture).drawRect(i % 2 * 320, i / 2 * 240, i % 2 * 320 + 320, i / 2 * 240 + 240, paint);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    static ImageEntity photoEntity(File file, int width, int height) {
        ImageEntity entity = new ImageEntity();
        entity.setPath(file.getAbsolutePath());
        entity.setMimeType("image/jpeg");
        entity.setWidth(width);
        entity.setHeight(height);
        return entity;
    }
}
