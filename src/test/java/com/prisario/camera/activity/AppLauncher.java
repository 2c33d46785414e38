package com.prisario.camera.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import photo.selfie.camera.makeup.beauty.R;

/**
 * The app's start command (README, "Start the app"): starts the app from its launcher entry under
 * Robolectric as a user would, agreeing to the privacy policy and allowing the media permissions
 * when asked, and follows it to the home screen and its four tabs. It prints each screen it
 * reaches and writes a PNG of each to target/screens/ (or the folder in -Dscreens.dir); a tab whose
 * page scrolls gets a second PNG of the whole page. The region is Germany, so the privacy bar
 * shows. Not a test: surefire's name pattern leaves it out of `mvn test`; -Dtest=AppLauncher runs
 * it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rDE-w360dp-h720dp-xhdpi")
public class AppLauncher {
    private final File screensDir = new File(System.getProperty("screens.dir", "target/screens"));
    private int shot;

    @Test
    public void start() throws Exception {
        screensDir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("app: " + app.getClass().getName() + " created");

        Activity welcome = open(StartFlow.launcherIntent(app));
        View agree = welcome.findViewById(R.id.privacy_bottom_agree);
        if (agree != null && agree.isShown()) {
            screen(welcome, "privacy bar");
            System.out.println("  privacy: agree");
            agree.performClick();
        }
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        if (request != null) {
            screen(welcome, "permission request " + Arrays.toString(request.requestedPermissions));
            System.out.println("  permissions: allow");
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        screen(welcome, "setup");
        Intent next = StartFlow.nextScreen(welcome);
        if (next == null) {
            System.out.println("  no next screen");
            return;
        }
        // The AndroidUtil.end after it is the integrity check, which has no native library here.
        System.out.println("  next: " + next.getComponent().getShortClassName() + " (AndroidUtil.end not run: no native library)");

        Activity main = open(next);
        int[] tabIds = {R.id.home_btn, R.id.editor_btn, R.id.template_btn, R.id.me_btn};
        String[] names = {"home", "editor", "template", "me"};
        View[] tabs = new View[tabIds.length];
        for (int i = 0; i < tabIds.length; i++) {
            tabs[i] = main.findViewById(tabIds[i]);
        }
        for (int i = 0; i < tabs.length && tabs[i] != null; i++) {
            tabs[i].performClick();
            settle();
            screen(main, names[i] + " tab");
            page(main, names[i] + " page");
        }
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> clazz = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(clazz, intent).setup().get();
        settle();
        System.out.println("screen: " + clazz.getSimpleName());
        return activity;
    }

    /**
     * Gives worker threads (data loaders, image loading) half a second to post their results, and
     * runs them.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void screen(Activity activity, String what) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getResources().getDisplayMetrics().widthPixels;
        int height = decor.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        write(bitmap, activity, what);
    }

    /**
     * The whole scrolling content of the tab now shown, top to bottom, when it is longer than its
     * view.
     */
    private void page(Activity activity, String what) throws Exception {
        ScrollView scroll = findScrollView(activity.findViewById(R.id.container_layout));
        if (scroll == null || scroll.getChildCount() == 0) {
            return;
        }
        View content = scroll.getChildAt(0);
        int width = scroll.getWidth();
        content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = content.getMeasuredHeight();
        if (height <= scroll.getHeight()) {
            return;
        }
        content.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        content.draw(new Canvas(bitmap));
        write(bitmap, activity, what);
    }

    private static ScrollView findScrollView(View view) {
        if (view instanceof ScrollView) {
            return (ScrollView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ScrollView found = findScrollView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void write(Bitmap bitmap, Activity activity, String what) throws Exception {
        String name = String.format("%02d-%s-%s.png", ++shot, activity.getClass().getSimpleName(),
                what.replaceAll(" \\[.*", "").replace(' ', '-'));
        File file = new File(screensDir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  " + what + " -> " + file.getPath());
    }
}
