package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.ClickUtil;
import com.lfj.common.view.navigation.NavigationLayout;
import com.prisario.photoeditor.dialog.DialogExit;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.view.sticker.StickerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import app.database.FontDao;
import config.EditorConfig;
import config.art.EditMenuConfig;
import editor.MenuItem;
import editorbase.MenuConfig;
import java.util.concurrent.ThreadPoolExecutor;

import executor.BackgroundExecutor;
import photo.selfie.camera.makeup.beauty.R;

/**
 * What a user of the single-photo editor does, as the editor tests use it: make a photo, pick it
 * in the photo picker, tap tools and buttons, type with the soft keyboard, and wait until the
 * editor's background work is done.
 */
public final class EditorHarness {
    private EditorHarness() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The storage permission the welcome screen asks for, and free space on the device. */
    static void prepareDevice() {
        shadowOf(app()).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);
        // The click debounce is a static of the app's process: a new process starts with none.
        ReflectionHelpers.setStaticField(ClickUtil.class, "sLastClickTime", -500L);
        // So is the font database's connection, opened for the app of the test before.
        ReflectionHelpers.setStaticField(FontDao.class, "instance", null);
    }

    /** Prepares the device, which may also still write to shared storage by path (a legacy-storage device). */
    static void prepareLegacyDevice() {
        prepareDevice();
        ShadowEnvironment.setIsExternalStorageLegacy(true);
    }

    /**
     * Installs, as an app does at its start (ActivityNavigator.initConfig), an editor config whose
     * single-photo editor bar also offers the tools this app's own bar leaves out: filter (100),
     * sticker (3) and fit (4).
     */
    static void offerAllTools() {
        installMenus(() -> new EditMenuConfig() {
            @Override
            public List getDoodleMenu() {
                List list = super.getDoodleMenu();
                list.add(new MenuItem(100, R.drawable.vector_p_function_filter, R.string.p3_filter_tab));
                list.add(new MenuItem(3, R.drawable.vector_p_function_add, R.string.p_photo));
                list.add(new MenuItem(4, R.drawable.vector_p_function_ratio, R.string.p_ratio));
                return list;
            }
        });
    }

    /**
     * As offerAllTools, for the other tools this app's single-photo editor bar leaves out (blur 7,
     * cutout 8, decorate 10, companion app 12, system editor 13).
     */
    static void offerExtraTools(int... tags) {
        installMenus(() -> new EditMenuConfig() {
            @Override
            public List getDoodleMenu() {
                List list = super.getDoodleMenu();
                for (int tag : tags) {
                    list.add(new MenuItem(tag, R.drawable.vector_p_function_add, R.string.p_photo));
                }
                return list;
            }
        });
    }

    /** Installs an editor config with the given menus that keeps the extra groups of the app's own config. */
    static void installMenus(Supplier<MenuConfig> menus) {
        EditorConfig appConfig = ActivityNavigator.getConfig();
        EditorConfig config = new EditorConfig() {
            @Override
            public MenuConfig getMenuConfig() {
                return menus.get();
            }
        };
        config.getLocalConfig().getExtraGroups().addAll(appConfig.getLocalConfig().getExtraGroups());
        ActivityNavigator.initConfig(app(), config);
    }

    /** A photo whose left half is one colour and right half another. */
    static File writePhoto(String name, int width, int height, int left, int right) throws Exception {
        File file = new File(app().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(left);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(width / 2, 0, width, height);
        canvas.drawColor(right);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    static Photo photo(File file) {
        Photo photo = new Photo();
        photo.setData(file.getAbsolutePath());
        return photo;
    }

    /** The photo picker with the given params hands the photos to its callback; returns the picker. */
    static PhotoSelectActivity pickPhotos(PhotoSelectParams params, List<Photo> photos) {
        Intent pickerIntent = new Intent(app(), PhotoSelectActivity.class).putExtra(PhotoSelectParams.TAG, params);
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, pickerIntent).get();
        new PhotoSelectCallback().onPhotosSelected(picker, photos, params);
        return picker;
    }

    /**
     * The photo picker hands the picked photo to its editor callback (rows 0); the editor screen
     * it starts is then run up to the loaded photo.
     */
    static ActivityController<PhotoEditorActivity> openFromPicker(File photoFile) {
        PhotoSelectActivity picker = pickPhotos(new PhotoSelectParams().setRows(0).setColumns(1),
                Collections.singletonList(photo(photoFile)));
        Intent editorIntent = shadowOf(picker).getNextStartedActivity();
        assertNotNull("the picker started nothing", editorIntent);
        return open(editorIntent);
    }

    /** The editor opened from the picker on a red | blue 400 x 300 photo, with the tool of the tag tapped. */
    static ActivityController<PhotoEditorActivity> openOnTool(String photoName, int tag) throws Exception {
        ActivityController<PhotoEditorActivity> controller = openFromPicker(writePhoto(photoName, 400, 300, Color.RED, Color.BLUE));
        tapTool(controller.get(), tag);
        return controller;
    }

    /** The editor opened by a caller with its own params (ActivityNavigator.openEditor). */
    static ActivityController<PhotoEditorActivity> open(EditorParams params) {
        return open(new Intent(app(), PhotoEditorActivity.class).putExtra(EditorParams.TAG, params));
    }

    static ActivityController<PhotoEditorActivity> open(Intent intent) {
        return start(PhotoEditorActivity.class, intent);
    }

    /** A screen started with the intent, run up to its first frame and the work it starts. */
    static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.setup().windowFocusChanged(true);
        settle();
        return controller;
    }

    /** The screen the host started for a result, started as start() does. */
    static <T extends Activity> ActivityController<T> startForResult(Activity host, Class<T> type) {
        return start(type, shadowOf(host).getNextStartedActivityForResult().intent);
    }

    /** The open tool panel of the editor, or null. */
    static Fragment tool(FragmentActivity editor) {
        return editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** A view of the open tool panel of the editor; fails when no tool is open. */
    static View toolView(FragmentActivity editor, int id) {
        Fragment fragment = tool(editor);
        assertNotNull("no tool open", fragment);
        return fragment.getView().findViewById(id);
    }

    /** The exit dialog the screen shows when back would lose work, or null. */
    static DialogFragment exitDialog(FragmentActivity screen) {
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(DialogExit.class.getSimpleName());
    }

    /** A button of the open exit dialog: edit_exit_confirm (leave) or edit_exit_cancel (save draft). */
    static View exitButton(FragmentActivity screen, int id) {
        DialogFragment dialog = exitDialog(screen);
        assertNotNull("no exit dialog", dialog);
        return dialog.getDialog().getWindow().getDecorView().findViewById(id);
    }

    /** Taps save on a screen started for a result; returns the file it hands back under the extra. */
    static File resultFile(Activity screen, int saveId, String extra) {
        tap(screen, saveId);
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return new File(shadowOf(screen).getResultIntent().getStringExtra(extra));
    }

    /** Taps the save button of the screen, which opens the share screen; returns the share intent. */
    static Intent saveAndShare(Activity screen, int saveId) {
        tap(screen, saveId);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        return share;
    }

    /** Waits until the save task is done; returns the paths it wrote. */
    static List<?> savedPaths() {
        await(() -> SaveTaskManager.getInstance().isFinished());
        return SaveTaskManager.getInstance().getSavedPaths();
    }

    /** The one file the save task wrote, once it is done. */
    static String savedPath() {
        List<?> paths = savedPaths();
        assertEquals(1, paths.size());
        return (String) paths.get(0);
    }

    /** The image type of the file (e.g. "image/png"), as its bytes tell. */
    static String mimeType(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outMimeType;
    }

    /**
     * Runs the main looper and the worker and download pools until they have nothing left to do; work that
     * crashed on a worker thread (the app's crash handler writes files/crash.log) fails the test.
     */
    static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundExecutor.getExecutor();
        ThreadPoolExecutor downloads = (ThreadPoolExecutor) BackgroundExecutor.getDownloadExecutor();
        int quiet = 0;
        for (int i = 0; i < 1000 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // A task handed to a new worker is briefly neither queued nor active: look again a
            // little later before taking the pools as idle.
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                    && downloads.getActiveCount() == 0 && downloads.getQueue().isEmpty();
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(idle ? 2 : 10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        File crashLog = new File(app().getFilesDir(), "crash.log");
        if (crashLog.exists()) {
            try {
                fail("the app crashed: " + new String(Files.readAllBytes(crashLog.toPath()), StandardCharsets.UTF_8));
            } catch (java.io.IOException e) {
                fail("the app crashed");
            }
        }
    }

    /** Waits (up to 5 s) for work the app hands to the image loader's own threads, until the condition holds. */
    static void await(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            settle();
        }
        if (!condition.getAsBoolean()) {
            fail("the app did not get there");
        }
    }

    /** A user's tap, later than the app's click debounce allows after the one before. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        if (!view.performClick()) {
            fail("nothing handled the tap on " + view);
        }
        settle();
    }

    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id) + " on screen", view);
        tap(view);
    }

    /** Taps the item of a list. */
    static void tapItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no item " + position + " in " + list, holder);
        tap(holder.itemView);
    }

    /** Taps the tool of the editor's bottom bar that carries the given tag. */
    static void tapTool(Activity activity, int tag) {
        tapTool((NavigationLayout) activity.findViewById(R.id.navigation_layout), tag);
    }

    /** Taps the tool of the bar that carries the given tag. */
    static void tapTool(NavigationLayout layout, int tag) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (Integer.valueOf(tag).equals(layout.getChildAt(i).getTag())) {
                tap(layout.getChildAt(i));
                return;
            }
        }
        fail("no tool " + tag + " on the bar");
    }

    /** The soft keyboard opening or closing: the window's visible frame loses or gets back 250 px. */
    static void keyboard(Activity activity, boolean show) {
        Display display = ShadowDisplay.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        shadowOf(display).setHeight(size.y + (show ? -250 : 250));
        activity.getWindow().getDecorView().requestLayout();
        settle();
    }

    /** A finger going down at (x1, y1), moving to (x2, y2) and lifting, in the view's coordinates. */
    static void drag(View view, float x1, float y1, float x2, float y2) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x2, y2, 0));
        settle();
    }

    /** A tap of one finger at (x, y), well apart from the touch before it. */
    static void touch(View view, float x, float y) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        drag(view, x, y, x, y);
    }

    /** Taps a handle of the selected sticker: 0 left top, 1 right top, 2 left bottom, 3 right bottom. */
    static void tapHandle(StickerView view, int corner) {
        draw(view);
        float[] points = view.getCurrentSticker().getMappedBoundPoints();
        touch(view, points[corner * 2], points[corner * 2 + 1]);
    }

    /** Drags a handle of the selected sticker (corners as in tapHandle) by (dx, dy). */
    static void dragHandle(StickerView view, int corner, float dx, float dy) {
        draw(view);
        float[] points = view.getCurrentSticker().getMappedBoundPoints();
        float x = points[corner * 2];
        float y = points[corner * 2 + 1];
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        drag(view, x, y, x + dx, y + dy);
    }

    /** Drags the selected sticker by its middle by (dx, dy). */
    static void dragSticker(StickerView view, float dx, float dy) {
        PointF centre = view.getCurrentSticker().getMappedCenterPoint();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        drag(view, centre.x, centre.y, centre.x + dx, centre.y + dy);
    }

    /** Draws the sticker view once, as the screen does, so the handles of the selected sticker have their places. */
    static void draw(StickerView view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static int pixel(Bitmap bitmap, float fx, float fy) {
        return bitmap.getPixel(Math.min(bitmap.getWidth() - 1, (int) (bitmap.getWidth() * fx)),
                Math.min(bitmap.getHeight() - 1, (int) (bitmap.getHeight() * fy)));
    }

    /** Sum of the red, green and blue levels. */
    static int level(int color) {
        return Color.red(color) + Color.green(color) + Color.blue(color);
    }

    /** True when the two colours differ by at most tolerance in every channel. */
    public static boolean near(int expected, int actual, int tolerance) {
        return Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance
                && Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance;
    }

    /** Closes the screen as the system does, so its listeners and the shared undo history go. */
    static void close(ActivityController<?> controller) {
        if (controller != null) {
            controller.pause().stop().destroy();
            settle();
        }
    }
}
