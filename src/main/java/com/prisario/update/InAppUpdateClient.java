/*
 * Wraps the Play in-app update manager. One AppUpdateManager is created on first use from the
 * application and registers this client for install-state changes. checkUpdate fetches update info
 * asynchronously and hands it, or null on failure, to a callback; startUpdateFlow launches a
 * flexible or immediate flow from an activity. Install progress arrives in onStateUpdate, which
 * either completes a downloaded update or forwards the state as an app-wide notification.
 */
package com.prisario.update;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.lb.library.AppContext;
import com.lb.library.AppStateNotifier;
import com.lb.library.DebugLog;
import com.lb.library.ThrowableUtil;

public class InAppUpdateClient implements InstallStateUpdatedListener {
    /**
     * Created only through getAppUpdateManager; use that method rather than reading this field,
     * which stays null until then.
     */
    private AppUpdateManager updateManager;

    /**
     * Receives the update info, or null when the request failed or returned nothing.
     */
    interface UpdateInfoCallback {
        void onUpdateInfo(AppUpdateInfo info);
    }

    void checkUpdate(UpdateInfoCallback callback) {
        // The Task completes later; success passes the info through unchanged and failure passes
        // null, so callers need only one null check.
        Task<AppUpdateInfo> task = getAppUpdateManager().getAppUpdateInfo();
        task.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (DebugLog.enabled) {
                    if (appUpdateInfo != null) {
                        Log.i("UpdateManager", "checkUpdate onSuccess flexibleAllowed: " + appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) + " immediateAllowed: " + appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) + " versionCode: " + appUpdateInfo.availableVersionCode() + " downloadSize: " + appUpdateInfo.totalBytesToDownload() + " installStatus: " + appUpdateInfo.installStatus() + " updateAvailability: " + appUpdateInfo.updateAvailability());
                    } else {
                        Log.i("UpdateManager", "checkUpdate onSuccess: null");
                    }
                }
                callback.onUpdateInfo(appUpdateInfo);
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (DebugLog.enabled) {
                    Log.i("UpdateManager", "checkUpdate onFailure:" + ThrowableUtil.stackTrace(e));
                }
                // The exception is only logged; the callback cannot tell a failure from an empty
                // result.
                callback.onUpdateInfo(null);
            }
        });
    }

    /**
     * Asks Play to install an update that has already been downloaded; true means only that the
     * call returned, and an exception thrown by it is logged and gives false.
     */
    public boolean completeUpdate2() {
        try {
            getAppUpdateManager().completeUpdate();
            return true;
        } catch (Exception e) {
            DebugLog.error("UpdateManager", e);
        }
        return false;
    }

    public AppUpdateManager getAppUpdateManager() {
        if (updateManager == null) {
            // Built from the application held by AppContext, not from an activity, so it is not
            // tied to a single screen.
            updateManager = AppUpdateManagerFactory.create(AppContext.getInstance().getApplication());
            // Registered once, right after creation, so this client gets every install-state
            // change for the manager's lifetime.
            updateManager.registerListener(this);
        }
        return updateManager;
    }

    @Override
    public void onStateUpdate(@NonNull InstallState installState) {
        if (DebugLog.enabled) {
            Log.i("UpdateManager", "onStateUpdate installStatus: " + installState.installStatus() + " bytesDownloaded: " + installState.bytesDownloaded() + " totalBytesToDownload: " + installState.totalBytesToDownload() + " installErrorCode: " + installState.installErrorCode());
        }
        // A downloaded update is installed and the app restarted right away, with no prompt.
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            if (DebugLog.enabled) {
                Log.i("UpdateManager", "completeUpdate");
            }
            // The field is set here because this listener is registered only right after the
            // manager is created.
            updateManager.completeUpdate();
        } else if (installState.installStatus() == InstallStatus.PENDING) {
            // Each of these states is broadcast through AppStateNotifier with its own message id;
            // without an application in AppContext the state is dropped.
            Application application = AppContext.getInstance().getApplication();
            if (application != null) {
                AppStateNotifier.notifyState(application, UpdateMessageIds.PENDING);
            }
        } else if (installState.installStatus() == InstallStatus.DOWNLOADING) {
            Application application = AppContext.getInstance().getApplication();
            if (application != null) {
                AppStateNotifier.notifyState(application, UpdateMessageIds.DOWNLOADING);
            }
        } else if (installState.installStatus() == InstallStatus.UNKNOWN) {
            Application application = AppContext.getInstance().getApplication();
            if (application != null) {
                AppStateNotifier.notifyState(application, UpdateMessageIds.UNKNOWN);
            }
        } else if (installState.installStatus() == InstallStatus.FAILED) {
            // Statuses that match no branch, such as INSTALLING, INSTALLED or CANCELED, send no
            // notification.
            Application application = AppContext.getInstance().getApplication();
            if (application != null) {
                AppStateNotifier.notifyState(application, UpdateMessageIds.FAILED);
            }
        }
    }

    /**
     * mode is AppUpdateType.FLEXIBLE or IMMEDIATE, and the flow's outcome reaches the activity's
     * result callback with requestCode. Returns false when the flow did not start, including when
     * the call throws.
     */
    public boolean startUpdateFlow(AppUpdateInfo appUpdateInfo, @AppUpdateType int mode, Activity activity, int requestCode) {
        try {
            return getAppUpdateManager().startUpdateFlowForResult(appUpdateInfo, mode, activity, requestCode);
        } catch (Exception e) {
            DebugLog.error("UpdateManager", e);
        }
        return false;
    }
}
