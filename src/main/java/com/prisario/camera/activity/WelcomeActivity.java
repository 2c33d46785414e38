/*
 * Acts as the launch gate for the app. It shows the privacy policy view when needed, then asks for
 * the media permissions for this SDK level, then runs one-time setup and AI model loading on a
 * worker thread before opening the next screen. Control passes from bindView to
 * openMainActivityWithPrivacy, executeAfterPrivacyPolicySucceed and executeAfterPermissionSucceed,
 * then to CacheInitThread or a delayed post, then to DataReadyRunnable and
 * executeAfterDataSucceed. The AppContext initialized flag is the shared state: it is set only at
 * the end of that chain, and it decides whether a later launch skips setup. Other screens that
 * redirect here leave their class name under KEY_TARGET_CLASS_NAME so they can be reopened
 * afterwards.
 */
package com.prisario.camera.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.privacy.PrivacyPolicyHelper;
import com.prisario.privacy.PrivacyPolicyListener;
import com.prisario.privacy.PrivacyPolicyParams;
import com.lb.library.AndroidUtil;
import com.lb.library.AppContext;
import com.lb.library.DebugLog;
import com.lb.library.IntentUtil;
import com.lb.library.CollectionUtils;
import com.lb.library.MainHandler;
import com.lb.library.StatusBarUtil;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionSettingsDialog;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.PermissionHelper;

import attribute.AttributeManager;

import helper.CameraPermissions;
import settings.CameraSettings;
import helper.DialogFactory;

import resource.ResourceManager;

import java.io.File;
import java.util.List;

import beauty.filter.RenderHelper;

import photo.selfie.camera.makeup.beauty.R;

public class WelcomeActivity extends BaseActivity {
    private static final int REQUEST_CODE_FOR_STORAGE = 1;
    /**
     * Chosen once when the class loads, based on the running SDK level. Every permission check in
     * this activity uses this same array, so all of its entries must be granted before setup can
     * go on.
     */
    public static String[] PERMISSIONS;
    /**
     * Minimum time in milliseconds the welcome screen stays visible. It is also the fixed delay
     * used when setup was already done.
     */
    private static final int INTERVAL_TIME = 1500;

    static {
        // From API 33 the broad storage permissions give way to image and video read permissions.
        // From API 30 ACCESS_MEDIA_LOCATION is added. Older devices get only the two storage
        // permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PERMISSIONS = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.ACCESS_MEDIA_LOCATION};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION};
        } else {
            PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
    }

    @Override
    protected boolean isFirstActivity() {
        // Returning true stops BaseActivity from redirecting this screen back to itself while
        // setup is unfinished.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // A second instance that is not the task root ends at once when setup has already
        // finished. Returning true stops the rest of creation.
        if (!isTaskRoot() && AppContext.getInstance().isInitialized()) {
            AndroidUtil.end(this);
            return true;
        }
        StatusBarUtil.setTransparent(this);
        // The super call still runs BaseActivity's language hook and intent handling. Its redirect
        // is skipped because isFirstActivity returns true.
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // Starts the startup chain; every later step is reached only through callbacks that begin
        // here.
        openMainActivityWithPrivacy();
    }

    private void openMainActivityWithPrivacy() {
        // While the policy still has to be shown, progress waits for the user's choice. Disagree
        // ends the activity and agree moves on to the permission step. When no policy is needed,
        // the permission step runs straight away.
        if (PrivacyPolicyHelper.shouldShowPolicy(this)) {
            PrivacyPolicyHelper.showPolicyBottomView(this, true, getResources().getColor(R.color.color_theme), new PrivacyPolicyListener() {

                @Override
                public PrivacyPolicyParams getParams() {
                    return new PrivacyPolicyParams()
                            .setUrl("https://privacy.example/camera/AppPrivacy.html")
                            .setCnUrl("https://privacy.example/camera/AppPrivacy_cn.html");
                }

                @Override
                public void onDisagree() {
                    AndroidUtil.end(WelcomeActivity.this);
                }

                @Override
                public void onAgree() {
                    executeAfterPrivacyPolicySucceed();
                }
            });
        } else {
            executeAfterPrivacyPolicySucceed();
        }
    }

    private void executeAfterPrivacyPolicySucceed() {
        if (DebugLog.DEBUG) {
            Log.e("WelcomeActivity", "executeAfterPrivacyPolicySucceed");
        }
        String[] permissions = PERMISSIONS;
        // If any entry of PERMISSIONS is missing, a request is made with a dialog. On API 33 and
        // up the dialog text is replaced by the media-specific message. The chain then resumes
        // only through onPermissionsGranted, onPermissionsDenied or onActivityResult.
        if (!PermissionHelper.hasPermissions(this, permissions)) {
            CommenMaterialDialog.Builder builder = DialogFactory.createBuilder(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                builder.content = getString(R.string.permission_storage_ask_sdk33);
            }
            PermissionHelper.requestPermissions(
                    new PermissionRequest.Builder(this, REQUEST_CODE_FOR_STORAGE, permissions)
                            .setDialogBuilder(builder).build());
            return;
        }
        executeAfterPermissionSucceed();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        String[] permissions = PERMISSIONS;
        if (PermissionHelper.hasPermissions(this, permissions)) {
            executeAfterPermissionSucceed();
        } else if (CollectionUtils.size(perms) == permissions.length) {
            onPermissionsDenied(requestCode, perms);
        }
    }

    private void executeAfterPermissionSucceed() {
        if (DebugLog.DEBUG) {
            Log.e("WelcomeActivity", "executeAfterPermissionSucceed");
        }
        // On first launch, the permission-dependent helpers are set up and assets are copied, then
        // CacheInitThread loads the models and posts the next step. If setup is done but the AI
        // models are not ready, only the thread runs again. If both are ready, the code just waits
        // INTERVAL_TIME.
        if (!AppContext.getInstance().isInitialized()) {
            CameraPermissions.init(getApplication());
            CameraPermissions.setupWindow(this);
            ResourceManager.getInstance().copyAssets();
            new CacheInitThread(getApplicationContext(), new DataReadyRunnable(this)).start();
        } else {
            if (!RenderHelper.getInstance().isAiReady()) {
                new CacheInitThread(getApplicationContext(), new DataReadyRunnable(this)).start();
                return;
            }
            // Everything is already ready, so only the fixed 1500 ms delay keeps the welcome
            // screen visible.
            MainHandler.getInstance().postDelayed(new DataReadyRunnable(this), INTERVAL_TIME);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // On API 33 and up, a second line asking again is added to the dialog text. The dialog
        // carries the original request code back to this activity.
        CommenMaterialDialog.Builder builder = DialogFactory.createBuilder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            builder.content = getString(R.string.permission_storage_ask_sdk33) + "\n" + getString(R.string.permission_storage_ask_again_sdk33);
        }
        new PermissionSettingsDialog.Builder(this)
                .setDialogBuilder(builder)
                .setRequestCode(requestCode)
                .build().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return with REQUEST_CODE_FOR_STORAGE the permissions are checked again. If all are
        // held, setup resumes; if any is missing, this screen closes.
        if (requestCode == REQUEST_CODE_FOR_STORAGE) {
            if (PermissionHelper.hasPermissions(this, PERMISSIONS)) {
                executeAfterPermissionSucceed();
            } else {
                finish();
            }
        }
    }

    private void executeAfterDataSucceed() {
        if (DebugLog.DEBUG) {
            Log.e("WelcomeActivity", "executeAfterDataSucceed");
        }
        // Setup is marked finished before any navigation, so BaseActivity no longer redirects on
        // that flag, and later non-root launches of this activity end at once.
        AppContext.getInstance().setInitialized(true);
        // The copied launch intent keeps the extras the redirecting screen put there, so the
        // reopened target gets its original data.
        Intent intent = IntentUtil.copyIntent(getIntent());
        String className = intent.getStringExtra(BaseActivity.KEY_TARGET_CLASS_NAME);
        // A redirected launch reopens the screen that asked for setup, but only when the name
        // resolves to a BaseActivity subclass other than this one. A missing or bad name falls
        // through to the default screen.
        if (className != null && isTargetActivity(className)) {
            intent.setClassName(this, className);
            startActivity(intent);
            AndroidUtil.end(this);
            return;
        }
        // Overwrites the width App measured in the background with the decor view's current width.
        App.screenWidth = getWindow().getDecorView().getWidth();
        // Once the camera is ready, the render helper is released and two stored settings are
        // cleared. The saved enter_camera flag then picks the camera screen or the main screen,
        // and IS_FIRST_ENTER_KEY marks this as the first entry.
        CameraPermissions.runWithCameraReady(this, new Runnable() {
            @Override
            public void run() {
                RenderHelper.getInstance().release();
                CameraSettings.getInstance().putString("EDIT_LOCATION", null);
                CameraSettings.getInstance().removeKey("continuous_shooting");
                Intent intent;
                if (CameraSettings.getInstance().getBoolean("enter_camera", false)) {
                    intent = new Intent(WelcomeActivity.this, ActivityFuCamera.class);
                } else {
                    intent = new Intent(WelcomeActivity.this, MainActivity.class);
                }
                intent.putExtra("IS_FIRST_ENTER_KEY", true);
                startActivity(intent);
                AndroidUtil.end(WelcomeActivity.this);
            }
        });
    }

    private boolean isTargetActivity(String className) {
        try {
            // The false argument loads the class through the app's loader without running its
            // static initialisers.
            Class<?> clazz = Class.forName(className, false, getClassLoader());
            return BaseActivity.class.isAssignableFrom(clazz) && clazz != WelcomeActivity.class;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /**
     * Runs the disk and model setup off the main thread, then hands DataReadyRunnable back to the
     * main handler.
     */
    private static final class CacheInitThread extends Thread {
        private final Context context;
        private final DataReadyRunnable callback;

        public CacheInitThread(Context ctx, DataReadyRunnable runnable) {
            context = ctx;
            callback = runnable;
        }

        @Override
        public void run() {
            long start = SystemClock.elapsedRealtime();
            File cacheDirectory = context.getCacheDir();
            // Uses the cache directory, or the files directory when getCacheDir returns null, and
            // appends the attribute subfolder.
            final String path = (cacheDirectory == null ? context.getFilesDir() : cacheDirectory).getPath() + File.separator + "attribute";
            File attribute = new File(path);
            if (!attribute.exists()) {
                attribute.mkdirs();
            }
            AttributeManager.getInstance().setPath(path);
            RenderHelper.getInstance().initAiModels();
            // Keep the welcome screen shown for at least INTERVAL_TIME in total
            long diff = SystemClock.elapsedRealtime() - start;
            // The post waits for whatever is left of INTERVAL_TIME. For example, setup taking 400
            // ms posts after 1100 ms, while setup taking 2000 ms gives -500, which is clamped to 0
            // so the post runs at once.
            long delay = Math.max(0, INTERVAL_TIME - diff);
            MainHandler.getInstance().postDelayed(callback, delay);
        }
    }

    private static final class DataReadyRunnable implements Runnable {
        private final WelcomeActivity activity;

        @Override
        public void run() {
            // Skips the final navigation if the activity was destroyed while setup ran, so no
            // screen is started from a dead activity.
            if (activity != null && !activity.isDestroyed()) {
                activity.executeAfterDataSucceed();
            }
        }

        private DataReadyRunnable(WelcomeActivity activity) {
            this.activity = activity;
        }
    }
}
