/*
 * Common base for the app's screens. It wraps the context through the language hook, passes
 * permission results to PermissionHelper, registers with the event bus when a subclass opts in, and
 * sends any screen opened before setup is complete to WelcomeActivity. That redirect copies the
 * launching intent, records the requested class name under KEY_TARGET_CLASS_NAME and finishes the
 * original, so WelcomeActivity can reopen it once setup ends. Subclasses adjust this behaviour
 * through isFirstActivity, isCameraActivity, isBusNeeded and isBlackStatusText.
 */
package com.prisario.camera.activity.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.prisario.base.activity.BActivity;
import com.prisario.camera.activity.WelcomeActivity;
import com.lb.library.AppContext;
import com.lb.library.IntentUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.permission.PermissionHelper;

import bus.EventBus;

import helper.CameraPermissions;

import java.util.List;

import hook.ActivityHook;

import beauty.filter.RenderHelper;

public abstract class BaseActivity extends BActivity implements PermissionHelper.PermissionCallbacks {
    /**
     * The context exactly as received, stored before the language hook wraps it.
     */
    protected Context mBaseContext;
    public static final String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Used for the redirect check on API 33 (TIRAMISU) and up. Unlike WelcomeActivity's list, it
     * leaves out ACCESS_MEDIA_LOCATION.
     */
    public static final String[] STORAGE_PERMISSIONS_34 = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};

    /**
     * Intent extra holding the fully qualified class name of the screen to reopen after setup.
     */
    public static final String KEY_TARGET_CLASS_NAME = "KEY_TARGET_CLASS_NAME";

    @Override
    protected void attachBaseContext(Context newBase) {
        mBaseContext = newBase;
        super.attachBaseContext(ActivityHook.wrapContext(newBase));
    }

    protected boolean isCameraActivity() {
        return false;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        ActivityHook.onActivityCreate(this, savedInstanceState);
        CameraPermissions.handleIntent(getIntent());
        // Any screen other than the first activity is redirected when setup is unfinished, the AI
        // models are not ready, or storage or media permissions are missing. For example, a screen
        // launched directly in a fresh process has initialized false and goes through
        // WelcomeActivity first.
        if (!isFirstActivity() && (!AppContext.getInstance().isInitialized()
                || !RenderHelper.getInstance().isAiReady()
                || !PermissionHelper.hasPermissions(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? STORAGE_PERMISSIONS_34 : STORAGE_PERMISSIONS))) {
            Intent intent = IntentUtil.copyIntent(getIntent());
            intent.setClass(this, WelcomeActivity.class);
            intent.putExtra(KEY_TARGET_CLASS_NAME, getClass().getName());
            // setFlags replaces every flag the copied intent carried with NEW_TASK alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return true;
        }
        return false;
    }

    public void showDescription(String tag) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing this object as the callback means PermissionHelper reports back through
        // onPermissionsGranted and onPermissionsDenied. The empty defaults below let subclasses
        // override only the ones they need.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    protected void onContentViewReady() {
        super.onContentViewReady();
        // Registration is paired with unregister in onDestroy under the same isBusNeeded check, so
        // that hook must return the same value for the whole life of the activity.
        if (isBusNeeded()) {
            EventBus.getInstance().register(this);
        }
        if (isBlackStatusText()) {
            StatusBarUtil.setLightStatusBar(this, true);
        }
    }

    protected boolean isBlackStatusText() {
        return false;
    }

    /**
     * 导航栏的颜色
     */
    public void changeNavigationBarColor(int color, boolean lightStatusBarTextColor) {
        // Works only on API 26 and up. The boolean sets or clears
        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR and leaves the other visibility flags as they were.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setNavigationBarColor(color);
            View decor = getWindow().getDecorView();
            int ui = decor.getSystemUiVisibility();
            if (lightStatusBarTextColor) {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decor.setSystemUiVisibility(ui);
        }
    }

    @Override
    protected void onDestroy() {
        if (isBusNeeded()) {
            EventBus.getInstance().unregister(this);
        }
        ActivityHook.onActivityDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The configuration goes through the language hook first, so the base class receives the
        // hook's version of it.
        super.onConfigurationChanged(ActivityHook.updateConfiguration(this, newConfig));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera screens skip the language hook's resume step.
        if (!isCameraActivity()) {
            ActivityHook.onActivityResume(this);
        }
    }

    protected boolean isBusNeeded() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent goes to CameraPermissions before the base class handles it, the same as
        // interceptBeforeSetContentView does for the first intent.
        CameraPermissions.handleIntent(intent);
        super.onNewIntent(intent);
    }
}
