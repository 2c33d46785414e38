/*
 * Shared base for screens. When a screen that is not the first starts before the app is
 * initialized, it relaunches the launcher screen if storage permission is missing, and otherwise
 * runs the launch callback once. It also routes the camera flow: openCamera starts the camera or
 * asks for permission, the answer returns through onRequestPermissionsResult to
 * onPermissionsGranted or onPermissionsDenied, and a trip to the settings dialog comes back to
 * onActivityResult under REQUEST_CAMERA_PERMISSIONS. setContentView creates the loading drawable
 * and may register with EventBus, and onDestroy undoes that registration.
 */
package com.prisario.photoeditor.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prisario.base.activity.BActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.lb.library.AppContext;
import com.lb.library.DebugLog;
import com.lb.library.StatusBarUtil;
import com.lb.library.VersionUtils;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.PermissionSettingsDialog;
import com.lb.library.permission.PermissionHelper;

import java.util.List;

import hook.ActivityHook;
import bus.EventBus;
import app.media.AppBusManager;

import photo.editor.support.PhotoIntents;
import photo.editor.support.UiUtils;

import app.resources.ResourceIds;
import app.resources.ResourceIds2;


import drawable.LoadingDrawable;

/**
 * Base for app screens. It covers storage and camera permissions, system bar styling, optional
 * EventBus registration and a loading overlay.
 */
public abstract class BaseActivity extends BActivity implements PermissionHelper.PermissionCallbacks {
    /**
     * Computed once when the class loads. It holds a single permission chosen by OS level: media
     * images on Android 13 and up, external storage write below that.
     */
    public static final String[] STORAGE_PERMISSIONS =
            new String[]{VersionUtils.isAndroid13OrHigher() ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Shared by the permission request, the denied-settings dialog and onActivityResult, so a
     * return from settings is recognised here.
     */
    public static final int REQUEST_CAMERA_PERMISSIONS = 80;
    public static final String[] CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA"};
    /**
     * Null until setContentView finds a view with the loadingView id. processing does nothing
     * while it is null.
     */
    private LoadingDrawable loadingDrawable;

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ActivityHook.wrapContext(base));
    }

    /**
     * Removes every fragment of the support manager in one transaction. When there are none,
     * nothing is committed.
     */
    public void clearFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment f : fragments) {
                trans.remove(f);
            }
            trans.commitAllowingStateLoss();
        }
    }

    /**
     * Returns true only after it has relaunched the launcher screen and finished this one. Every
     * other path runs ActivityHook.onCreate and returns false.
     */
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // Runs only when this is not the first screen and the app is not yet marked initialized.
        if (!(isFirstActivity() || AppContext.getInstance().isInitialized())) {
            if (!PermissionHelper.hasPermissions(this, STORAGE_PERMISSIONS)) { // 没有存储权限时，跳转到首页
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setPackage(getPackageName());
                // Resolves this package's own launcher activities. The first match is restarted
                // with this screen's intent data. If none resolves, no redirect happens and the
                // code goes on to the launch callback.
                List<ResolveInfo> apps = getPackageManager().queryIntentActivities(intent, 0);
                if (apps.size() > 0 && apps.get(0) != null) {
                    ResolveInfo resolveInfo = (ResolveInfo) apps.get(0);
                    intent = new Intent();
                    intent.setComponent(new ComponentName(this, resolveInfo.activityInfo.name));
                    intent.setFlags(268435456);
                    if (getIntent() != null) {
                        intent.setData(getIntent().getData());
                    }
                    startActivity(intent);
                    finish();
                    return true;
                }
            }
            // The app is marked initialized before the callback runs, so later screens skip this
            // whole block.
            if (ActivityNavigator.getConfig().getLaunchCallback() != null) {
                AppContext.getInstance().setInitialized(true);
                ActivityNavigator.getConfig().getLaunchCallback().onLaunch();
            }
        }
        ActivityHook.onCreate(this, savedInstanceState);
        return false;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the settings dialog opened by onPermissionsDenied. The camera starts only if
        // the permission was granted there.
        if (requestCode == REQUEST_CAMERA_PERMISSIONS) {
            if (PermissionHelper.hasPermissions(this, CAMERA_PERMISSIONS)) {
                PhotoIntents.startCamera(this);
            }
        } else if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            // A captured photo goes, in order, to the configured camera listener, an app bus scan
            // request, the onCameraResult hook and the system media scanner. A null photo skips
            // all four.
            Photo photo = PhotoIntents.getCameraPhoto();
            if (photo != null) {
                ActivityNavigator.getConfig().getCameraListener().onPhotoCaptured(photo);
                AppBusManager.getInstance().requestScan();
                onCameraResult(photo);
                MediaScannerConnection.scanFile(AppContext.getInstance().getContext(), new String[]{photo.getData()}, new String[]{"image/jpg"}, null);
            }
        }
    }

    public void onCameraResult(Photo photo) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
        ActivityHook.onConfigurationChanged(this, newConfig);
        super.onConfigurationChanged(newConfig);
    }

    protected void onDestroy() {
        ActivityHook.onDestroy(this);
        // Unregisters only when isRegisterAppBus is true, matching the register in setContentView.
        // A failure is printed in debug builds and otherwise ignored, so super.onDestroy still
        // runs.
        if (isRegisterAppBus()) {
            try {
                EventBus.getInstance().unregister(this);
            } catch (Exception e) {
                if (DebugLog.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        super.onDestroy();
    }

    /**
     * Whatever the request code, shows the camera-denied message in a settings dialog under
     * REQUEST_CAMERA_PERMISSIONS.
     */
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        CommenMaterialDialog.Params commenMaterialDialogBuilder = UiUtils.createDialogParams(this);
        commenMaterialDialogBuilder.message = getString(ResourceIds2.cameraPermissionDenied);
        new PermissionSettingsDialog.Builder(this).setDialogParams(commenMaterialDialogBuilder).setRequestCode(REQUEST_CAMERA_PERMISSIONS).build().show();
    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Rechecks all camera permissions before starting the camera. If any is still missing, the
        // denied path runs.
        if (PermissionHelper.hasPermissions(this, CAMERA_PERMISSIONS)) {
            PhotoIntents.startCamera(this);
        } else {
            onPermissionsDenied(requestCode, perms);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this activity as the callbacks, so the outcome lands in onPermissionsGranted or
        // onPermissionsDenied.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    protected void onResume() {
        ActivityHook.onResume(this);
        super.onResume();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // System bar styling is applied again each time the window regains focus, with no
            // saved state.
            setSystemUiFlags(null);
        }
    }

    public void openCamera() {
        if (PermissionHelper.hasPermissions(this, CAMERA_PERMISSIONS)) {
            PhotoIntents.startCamera(this);
            return;
        }
        CommenMaterialDialog.Params builder = UiUtils.createDialogParams(this);
        builder.message = getString(ResourceIds2.cameraPermissionRationale);
        // Shows a rationale from cameraPermissionRationale. The user's answer arrives in
        // onRequestPermissionsResult.
        PermissionHelper.requestPermissions(new PermissionRequest.Builder(this, REQUEST_CAMERA_PERMISSIONS, CAMERA_PERMISSIONS).setDialogParams(builder).build());
    }

    protected boolean isBlackNavigationIcon() {
        return true;
    }

    protected boolean isBlackStatusIcon() {
        return true;
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isRegisterAppBus() {
        return false;
    }

    protected int navigationColor() {
        return Color.WHITE;
    }

    // Shows the loading animation and blocks touches while processing.
    public void processing(boolean processing) {
        if (this.loadingDrawable == null) {
            return;
        }
        if (processing) {
            this.loadingDrawable.start();
            // FLAG_NOT_TOUCHABLE drops every touch on this window until processing(false) clears
            // it, so each true call needs a matching false.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            return;
        }
        this.loadingDrawable.stop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void removeFragment(BaseFragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commitAllowingStateLoss();
    }

    public void setContentView(View view) {
        super.setContentView(view);
        StatusBarUtil.setStatusBarPadding(mContentView.findViewById(ResourceIds.statusBarView));
        if (isRegisterAppBus()) {
            EventBus.getInstance().register(this);
        }
        View loadingContainer = findViewById(ResourceIds.loadingView);
        if (loadingContainer != null) {
            loadingDrawable = new LoadingDrawable();
            loadingContainer.setBackground(loadingDrawable);
        }
    }

    protected void setSystemUiFlags(Bundle savedInstanceState) {
        StatusBarUtil.initSystemBars(this);
        StatusBarUtil.setSystemBarStyle(this, isBlackStatusIcon(), 0, isBlackNavigationIcon(), navigationColor());
        if (isFullScreen()) {
            StatusBarUtil.enterFullScreen(this);
        }
    }

    public void startFragment(BaseFragment fragment) {
        startFragment(fragment, ResourceIds.fragmentContainer);
    }

    public void startFragment(BaseFragment fragment, int id) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        // Adds the fragment only when it is not added and no fragment carries its class's simple
        // name as a tag. Otherwise the same transaction just shows it.
        if (!fragment.isAdded() && fm.findFragmentByTag(fragment.getClass().getSimpleName()) == null) {
            fm.executePendingTransactions();
            trans.add(id, fragment, fragment.getClass().getSimpleName());
        }
        trans.show(fragment);
        // commitAllowingStateLoss lets this run after state is saved, at the cost of the change
        // possibly being lost on restore.
        trans.commitAllowingStateLoss();
    }
}
