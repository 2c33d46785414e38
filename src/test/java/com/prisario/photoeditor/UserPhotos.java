package com.prisario.photoeditor;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import com.lb.library.ClickUtil;

import executor.BackgroundExecutor;
import photo.editor.support.EditorSettings;
import photo.editor.support.StoragePaths;
import photo.editor.support.SyncExecutors;

import static org.robolectric.Shadows.shadowOf;

/**
 * A user's photos for the editor tests: Robolectric's MediaStore provider with JPEG photos written
 * into it the way a camera app writes them, taps on views, and a wait for the app's worker pools.
 */
public final class UserPhotos {

    private UserPhotos() {
    }

    /**
     * Mounts the shared storage, registers the MediaStore provider and grants the media and camera
     * permissions.
     */
    public static void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The app takes the shared storage root once, when it first runs: every test's phone has
        // that root, empty. As on a phone, DCIM, Pictures and the other public folders lie in it.
        File root = new File(StoragePaths.externalStorageRoot);
        deleteContents(root);
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        shadowOf(app()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        // The app's double-tap guard remembers the last tap process-wide: take one now, so that a
        // tap of an earlier test (on its own clock) does not count.
        while (!ClickUtil.canClick()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The photo picker has not been used yet: it opens on all photos.
        EditorSettings.getInstance().setLastOpenAlbum("");
        settle();
    }

    /**
     * Android 11+ scoped storage as most users have it: the app may not write shared folders by
     * path, since the user has not given it access to all files.
     */
    public static void scopedStorage() {
        allFilesAccess(AppOpsManager.MODE_ERRORED);
    }

    /**
     * The user has given the app access to all files, so it writes shared folders by path.
     */
    public static void allFilesAccess() {
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
    }

    private static void allFilesAccess(int mode) {
        // The primary volume the all-files check looks at.
        ShadowEnvironment.addExternalDir("emulated");
        AppOpsManager appOps = app().getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app().getApplicationInfo().uid, app().getPackageName(), mode);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A width x height JPEG photo in folder (e.g. "DCIM/Camera") taken at dateTaken; returns its
     * MediaStore uri.
     */
    public static Uri insertPhoto(String folder, String name, long dateTaken, int width, int height) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, dateTaken);
        values.put(MediaStore.MediaColumns.WIDTH, width);
        values.put(MediaStore.MediaColumns.HEIGHT, height);
        Uri uri = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String path = pathOf(uri);
        writeJpeg(path, width, height, Color.rgb(name.length() * 20 % 255, 90, 160));
        // The bucket of a photo is its folder, as MediaStore names it: "Camera" for DCIM/Camera.
        String parent = new File(path).getParent();
        ContentValues bucket = new ContentValues();
        bucket.put(MediaStore.MediaColumns.BUCKET_ID, parent.toLowerCase().hashCode());
        bucket.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, new File(parent).getName());
        app().getContentResolver().update(uri, bucket, null, null);
        app().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        return uri;
    }

    public static String insertPhoto(String folder, String name, long dateTaken) {
        return pathOf(insertPhoto(folder, name, dateTaken, 48, 32));
    }

    public static void writeJpeg(String path, int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static String pathOf(Uri uri) {
        try (Cursor cursor = app().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    /**
     * The MediaStore uri of a photo file.
     */
    public static Uri uriOf(String path) {
        try (Cursor cursor = app().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            cursor.moveToFirst();
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
        }
    }

    /**
     * A finger tap on the middle of a view.
     */
    public static void tap(View view) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the app notice a change of the media store (it waits up to 3 s for more changes) and
     * finish what it does about it.
     */
    public static void settleMedia() {
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
    }

    /**
     * Waits until the app's worker pools are idle and the main thread has run what was posted to
     * it, until none has anything left.
     */
    public static void settle() {
        int quiet = 0;
        for (int round = 0; round < 500 && quiet < 3; round++) {
            long deadline = System.currentTimeMillis() + 10000;
            while (!idle(BackgroundExecutor.getExecutor()) && System.currentTimeMillis() < deadline) {
                pause(5);
            }
            while (!idle(SyncExecutors.getExecutor()) && System.currentTimeMillis() < deadline) {
                pause(5);
            }
            shadowOf(Looper.getMainLooper()).idle();
            // A task handed to a new worker is briefly neither queued nor active: look a few times.
            quiet = idle(BackgroundExecutor.getExecutor()) && idle(SyncExecutors.getExecutor()) ? quiet + 1 : 0;
            pause(10);
        }
    }

    private static void deleteContents(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteContents(file);
                file.delete();
            }
        }
    }

    private static boolean idle(Executor executor) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
