package com.prisario.gallery;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import executor.BackgroundExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * A user's media for the gallery tests: Robolectric's MediaStore provider, photos and videos
 * written into it the way a camera app would, and a wait for the app's background work.
 */
public final class GalleryTestMedia {
    private static final List<ActivityController<?>> CONTROLLERS = new ArrayList<>();
    private static FakeMediaProvider sMediaStore;

    private GalleryTestMedia() {
    }

    /**
     * Registers the MediaStore provider, grants the media permissions and lets the app's own start
     * work finish.
     */
    public static void setUp() {
        sMediaStore = Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        forgetFileProviderRoots();
        shadowOf(app()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.ACCESS_MEDIA_LOCATION", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        settle();
    }

    /**
     * FileProvider keeps the folders of the first app it served for the whole process, while each
     * test has an app with folders of its own.
     */
    private static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A JPEG photo in DCIM/folder taken at the given time; returns its file path.
     */
    public static String insertImage(String folder, String name, long dateTaken) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/" + folder);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, dateTaken);
        values.put(MediaStore.MediaColumns.WIDTH, 48);
        values.put(MediaStore.MediaColumns.HEIGHT, 32);
        ContentResolver resolver = app().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap bitmap = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(name.length() * 20 % 255, 90, 160));
        String path = pathOf(uri);
        try (OutputStream out = open(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return path;
    }

    /**
     * An mp4 video in DCIM/folder; returns its file path.
     */
    public static String insertVideo(String folder, String name, long dateTaken, long duration) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/" + folder);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, dateTaken);
        values.put(MediaStore.MediaColumns.DURATION, duration);
        ContentResolver resolver = app().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        String path = pathOf(uri);
        try (OutputStream out = open(path)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return path;
    }

    /**
     * The file of a new MediaStore row, written the way a camera app writes it.
     */
    private static OutputStream open(String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        return new FileOutputStream(file);
    }

    public static String pathOf(Uri uri) {
        try (Cursor cursor = app().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    /**
     * Starts the screen with the intent, as the code that opens it would, and lets its first load
     * finish. tearDown() destroys it again.
     */
    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        CONTROLLERS.add(controller);
        settle();
        return controller.get();
    }

    /**
     * Starts the screen the app last asked for, with the intent it used.
     */
    public static <T extends Activity> T follow(Class<T> activityClass) {
        Intent intent = nextStarted();
        if (intent == null || !activityClass.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + activityClass.getSimpleName() + ", started " + intent);
        }
        return start(activityClass, intent);
    }

    /**
     * The user leaves the screen for another one and comes back to it.
     */
    public static void leaveAndReturn(Activity activity) {
        for (ActivityController<?> controller : CONTROLLERS) {
            if (controller.get() == activity) {
                controller.pause().stop().restart().resume();
                settle();
                return;
            }
        }
        throw new AssertionError("not started by the test: " + activity);
    }

    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Destroys the screens the test started, so none of them stays registered on the app's bus,
     * and closes the media store.
     */
    public static void tearDown() {
        closeScreens();
        if (sMediaStore != null) {
            sMediaStore.shutdown();
            sMediaStore = null;
        }
    }

    /**
     * Destroys the screens started so far, as leaving them would.
     */
    public static void closeScreens() {
        for (int i = CONTROLLERS.size() - 1; i >= 0; i--) {
            try {
                ActivityController<?> controller = CONTROLLERS.get(i);
                // The app's own base screens report themselves destroyed from finish() on.
                Activity activity = controller.get();
                boolean destroyed = activity instanceof LifecycleOwner
                        ? ((LifecycleOwner) activity).getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED
                        : activity.isDestroyed();
                if (!destroyed) {
                    controller.pause().stop().destroy();
                }
            } catch (RuntimeException | LinkageError ignored) {
                // a screen that cannot end cleanly here must not hide the test's own result
            }
        }
        CONTROLLERS.clear();
        settle();
    }

    /**
     * Taps the entry of the open popup menu whose text starts with the string.
     */
    public static void clickPopup(int titleId) {
        clickPopupText(app().getString(titleId));
    }

    public static void clickPopupText(String title) {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            throw new AssertionError("no popup menu is open");
        }
        ViewGroup content = (ViewGroup) popup.getContentView();
        for (int i = 0; i < content.getChildCount(); i++) {
            TextView item = (TextView) content.getChildAt(i);
            if (item.getText().toString().startsWith(title)) {
                item.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no popup entry " + title);
    }

    /**
     * Taps the positive button of the dialog in front.
     */
    public static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    public static void cancelDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
    }

    /**
     * Taps an entry of the list dialog in front.
     */
    public static void chooseInDialog(int which) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(null, which, which);
        settle();
    }

    /**
     * Lays the list out on a phone-sized area, so its rows exist and can be tapped.
     */
    public static RecyclerView layOut(RecyclerView recyclerView) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView;
    }

    /**
     * Taps the row at the adapter position.
     */
    public static void tapRow(RecyclerView recyclerView, int position) {
        layOut(recyclerView).findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    public static void longPressRow(RecyclerView recyclerView, int position) {
        layOut(recyclerView).findViewHolderForAdapterPosition(position).itemView.performLongClick();
        settle();
    }

    /**
     * Waits until the app's worker pool is idle and the main thread has run what was posted to it,
     * until neither has anything left.
     */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundExecutor.getExecutor();
        int quiet = 0;
        for (int round = 0; round < 500 && quiet < 3; round++) {
            long deadline = System.currentTimeMillis() + 10000;
            while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < deadline) {
                pause(5);
            }
            shadowOf(Looper.getMainLooper()).idle();
            // A task handed to a new worker is briefly neither queued nor active: look a few times.
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
            quiet = idle ? quiet + 1 : 0;
            pause(10);
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
