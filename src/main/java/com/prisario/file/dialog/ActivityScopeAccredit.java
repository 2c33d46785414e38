/*
 * A mostly invisible activity that obtains one of three storage permissions for a FileTask and
 * reports back to it. The permission type comes in the intent. For delete and write, the static
 * request methods hand the URI list over through TempDataStore, and onCreate at once launches the
 * matching MediaStore confirmation. For manage-all, the view from the AccreditScopeApi provider is
 * shown, with callbacks that open the settings screen or quit. onActivityResult maps each request
 * code to an exit method, which completes the task with mTaskId if it still exists and then
 * finishes.
 */
package com.prisario.file.dialog;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import app.accredit.AccreditScopeApi;
import app.accredit.AccreditScopeDelegate;

import helper.ManageStorageHelper;

import com.lb.library.DebugLog;
import com.lb.library.DisplayUtils;
import com.lb.library.TempDataStore;

import java.util.List;

import theme.ThemeManager;

import app.fileop.FileTask;

public class ActivityScopeAccredit extends BaseActivity {
    /**
     * Permission types are read from KEY_PERMISSION_TYPE; a missing extra defaults to manage-all.
     */
    public static final int PERMISSION_TYPE_MANAGE_ALL = 0;
    public static final int PERMISSION_TYPE_DELETE = 1;
    public static final int PERMISSION_TYPE_WRITE = 2;
    public static final String KEY_TASK_ID = "key_task_id";
    public static final String KEY_PERMISSION_TYPE = "key_permission_type";
    public static final String KEY_SCOPE_DELETE_URIS = "key_scope_delete_uris";
    public static final String KEY_SCOPE_WRITE_URIS = "key_scope_write_uris";
    public static final int REQUEST_MANAGE_ALL_FILE_RESULT = 111;
    public static final int REQUEST_SCOPE_DELETE_RESULT = 222;
    public static final int REQUEST_SCOPE_WRITE_RESULT = 333;

    private int mTaskId;
    /**
     * Recomputed on every configuration change and handed to the provider so it can relayout the
     * view.
     */
    public boolean isLandscape;
    /**
     * Comes from the theme when one is set; otherwise onCreate falls back to
     * AccreditScopeDelegate.
     */
    AccreditScopeApi mUIProvider;

    /**
     * Unlike the other exits it passes no granted flag; it is also the view's cancel callback, so
     * backing out completes the task the same way.
     */
    private void exitManageAllFilePermission() {
        FileTask task = FileTask.getTask(mTaskId);
        if (task != null) {
            task.completeManageAllFile();
        }
        finish();
    }

    private void exitScopeDeletePermission(boolean granted) {
        FileTask task = FileTask.getTask(mTaskId);
        if (task != null) {
            task.completeScopeDelete(granted);
        }
        finish();
    }

    private void exitScopeWritePermission(boolean granted) {
        FileTask task = FileTask.getTask(mTaskId);
        if (task != null) {
            task.completeScopeWrite(granted);
        }
        finish();
    }

    public static void requestDeletePermission(Context context, int taskId, List<Uri> uris) {
        requestDeletePermission(context, taskId, uris, false);
    }

    public static void requestManageAllFilePermission(Context context, int taskId) {
        requestManageAllFilePermission(context, taskId, false);
    }

    public static void requestManageAllFilePermissionForResult(Activity activity, int requestCode) {
        requestManageAllFilePermissionForResult(activity, requestCode, false);
    }

    public static void requestWritePermission(Context context, int taskId, List<Uri> uris) {
        requestWritePermission(context, taskId, uris, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Delete and write results count as granted only on RESULT_OK from the system
        // confirmation.
        if (requestCode == REQUEST_SCOPE_DELETE_RESULT) {
            exitScopeDeletePermission(resultCode == Activity.RESULT_OK);
        } else if (requestCode == REQUEST_MANAGE_ALL_FILE_RESULT) {
            // The settings screen's result code is ignored; the real state comes from
            // isExternalStorageManager(), and setResult must run before finish so a caller using
            // the ForResult request receives it.
            setResult(Environment.isExternalStorageManager() ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            exitManageAllFilePermission();
        } else if (requestCode == REQUEST_SCOPE_WRITE_RESULT) {
            exitScopeWritePermission(resultCode == Activity.RESULT_OK);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isLandscape = DisplayUtils.isLandscape(newConfig);
        if (this.mUIProvider != null) {
            this.mUIProvider.resizeView(this, isLandscape);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any view is built because it decides both the window dim and which branch
        // below runs.
        int permissionType = getIntent().getIntExtra(KEY_PERMISSION_TYPE, PERMISSION_TYPE_MANAGE_ALL);
        // only the manage-all screen dims the background
        if (permissionType != PERMISSION_TYPE_MANAGE_ALL) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        mUIProvider = ThemeManager.getInstance().getScopeUIProvider();
        if (mUIProvider == null) {
            mUIProvider = new AccreditScopeDelegate();
        }
        boolean hideNavigation = getIntent().getBooleanExtra(BaseActivity.KEY_HIDE_NAVIGATION, false);

        // The first callback opens the manage-storage settings with
        // REQUEST_MANAGE_ALL_FILE_RESULT, and the second exits without a grant.
        View contentView = mUIProvider.createView(this,
                () -> {
                    ManageStorageHelper.openSettings(ActivityScopeAccredit.this, REQUEST_MANAGE_ALL_FILE_RESULT);
                },
                this::exitManageAllFilePermission);
        setContentView(contentView);
        // Window setup runs after setContentView so the provider works on a window that already
        // holds its content.
        mUIProvider.setupWindow(this, hideNavigation);


        // Saved state wins over the intent; a missing extra, as with the ForResult request, leaves
        // the id at 0.
        if (savedInstanceState != null) {
            mTaskId = savedInstanceState.getInt(KEY_TASK_ID);
        } else {
            mTaskId = getIntent().getIntExtra(KEY_TASK_ID, 0);
        }

        // 全部由代码端控制，完全通过Intent传递过来决定permissionType
        contentView.setVisibility(View.GONE);

        // Manage-all is excluded here, so after recreation it reaches the branch further down and
        // shows its view again.
        if (savedInstanceState != null && permissionType != PERMISSION_TYPE_MANAGE_ALL) {
            // The confirmation launched before recreation still reports back through onActivityResult.
        } else if (permissionType == PERMISSION_TYPE_DELETE) {
            // Reads the list stored by requestDeletePermission; a null or empty list ends at once
            // with granted false and nothing shown.
            List<Uri> uris = (List<Uri>) TempDataStore.get(KEY_SCOPE_DELETE_URIS, false);
            if (uris != null && !uris.isEmpty()) {
                try {
                    // The system shows its own delete confirmation, and the answer returns under
                    // REQUEST_SCOPE_DELETE_RESULT; if building or launching it throws, the task is
                    // told the request was refused.
                    PendingIntent pendingIntent = MediaStore.createDeleteRequest(getContentResolver(), uris);
                    startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_SCOPE_DELETE_RESULT, null, 0, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    exitScopeDeletePermission(false);
                }
            } else {
                if (DebugLog.enabled) {
                    Log.e("FileOperation", "Collection<Uri> is empty when request permission");
                }
                exitScopeDeletePermission(false);
            }
        } else if (permissionType != PERMISSION_TYPE_WRITE) {
            contentView.setVisibility(View.VISIBLE);
        } else {
            // Mirrors the delete branch with the write list, createWriteRequest and
            // REQUEST_SCOPE_WRITE_RESULT.
            List<Uri> uris = (List<Uri>) TempDataStore.get(KEY_SCOPE_WRITE_URIS, false);
            if (uris != null && !uris.isEmpty()) {
                try {
                    PendingIntent pendingIntent = MediaStore.createWriteRequest(getContentResolver(), uris);
                    startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_SCOPE_WRITE_RESULT, null, 0, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    exitScopeWritePermission(false);
                }
            } else {
                if (DebugLog.enabled) {
                    Log.e("FileOperation", "Collection<Uri> is empty when request permission");
                }
                exitScopeWritePermission(false);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_TASK_ID, mTaskId);
        super.onSaveInstanceState(outState);
    }

    public static void requestDeletePermission(Context context, int taskId, List<Uri> uris, boolean hideNavigation) {
        // The URI list goes through TempDataStore rather than the intent; onCreate reads it back
        // under the same key.
        TempDataStore.put(KEY_SCOPE_DELETE_URIS, uris);
        Intent intent = new Intent(context, ActivityScopeAccredit.class);
        intent.putExtra(KEY_TASK_ID, taskId);
        intent.putExtra(KEY_PERMISSION_TYPE, PERMISSION_TYPE_DELETE);
        intent.putExtra(BaseActivity.KEY_HIDE_NAVIGATION, hideNavigation);
        // If the plain start throws, it retries with FLAG_ACTIVITY_NEW_TASK so it can start from a
        // context that is not an activity.
        try {
            context.startActivity(intent);
        } catch (Exception ignore) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void requestManageAllFilePermission(Context context, int taskId, boolean hideNavigation) {
        Intent intent = new Intent(context, ActivityScopeAccredit.class);
        intent.putExtra(KEY_TASK_ID, taskId);
        intent.putExtra(KEY_PERMISSION_TYPE, PERMISSION_TYPE_MANAGE_ALL);
        intent.putExtra(BaseActivity.KEY_HIDE_NAVIGATION, hideNavigation);
        try {
            context.startActivity(intent);
        } catch (Exception ignore) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * No task id is put, so the outcome reaches the caller only through the RESULT_OK or
     * RESULT_CANCELED set in onActivityResult.
     */
    public static void requestManageAllFilePermissionForResult(Activity activity, int requestCode, boolean hideNavigation) {
        Intent intent = new Intent(activity, ActivityScopeAccredit.class);
        intent.putExtra(KEY_PERMISSION_TYPE, PERMISSION_TYPE_MANAGE_ALL);
        intent.putExtra(BaseActivity.KEY_HIDE_NAVIGATION, hideNavigation);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void requestWritePermission(Context context, int taskId, List<Uri> uris, boolean hideNavigation) {
        // Same hand-over as requestDeletePermission, under the write key and type.
        TempDataStore.put(KEY_SCOPE_WRITE_URIS, uris);
        Intent intent = new Intent(context, ActivityScopeAccredit.class);
        intent.putExtra(KEY_TASK_ID, taskId);
        intent.putExtra(KEY_PERMISSION_TYPE, PERMISSION_TYPE_WRITE);
        intent.putExtra(BaseActivity.KEY_HIDE_NAVIGATION, hideNavigation);
        try {
            context.startActivity(intent);
        } catch (Exception ignore) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
