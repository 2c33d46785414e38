package com.prisario.update;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.lb.library.AppContext;
import com.lb.library.AppStateNotifier;
import com.lb.library.PackageHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import photo.selfie.camera.makeup.beauty.R;

/**
 * The app's entry to in-app updates through Google Play (InAppUpdateClient): checks for a newer
 * version, tells listeners whether there is one, and prompts the user to update. The user may
 * hide the prompt that the automatic check shows.
 */
public class UpdateManager {
    private static final int REQUEST_CODE_UPDATE = 5151;
    private static final String PREFS_NAME = "update_manager";
    private static final String KEY_HIDE_REMINDER = "hide_update_reminder";

    private static final UpdateManager INSTANCE = new UpdateManager();

    private final InAppUpdateClient mClient = new InAppUpdateClient();
    private final Map<UpdateResultListener, WeakReference<Activity>> mListeners = new LinkedHashMap<>();
    private UpdateInfoHolder mLastResult;
    private boolean mLifecycleRegistered;

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public boolean isHideUpdateReminder() {
        return prefs().getBoolean(KEY_HIDE_REMINDER, false);
    }

    public void setHideUpdateReminder(boolean hide) {
        prefs().edit().putBoolean(KEY_HIDE_REMINDER, hide).apply();
    }

    /**
     * The listener hears every result while its activity is alive, and the last known one at
     * once (a check is started when there is none yet).
     */
    public void addUpdateListener(Activity activity, UpdateResultListener listener) {
        if (!mLifecycleRegistered) {
            mLifecycleRegistered = true;
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    removeListenersOf(a);
                }
            });
        }
        mListeners.put(listener, new WeakReference<>(activity));
        if (mLastResult != null) {
            listener.onUpdateResult(mLastResult);
        } else {
            queryUpdate(activity, null);
        }
    }

    /**
     * Asks Play whether there is a newer version. The listener, when given, hears the result only
     * if the activity is still alive.
     */
    public void queryUpdate(final Activity activity, final UpdateResultListener listener) {
        mClient.checkUpdate(info -> {
            UpdateInfoHolder result = new UpdateInfoHolder(info);
            mLastResult = result;
            if (listener != null && isAlive(activity)) {
                listener.onUpdateResult(result);
            }
            notifyListeners(result);
        });
    }

    /**
     * The check made when a home screen starts fresh (not when it is recreated): prompts when
     * there is a newer version, unless the user hid the reminder.
     */
    public void checkUpdate(final Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return;
        }
        queryUpdate(activity, result -> {
            if (result.hasNewVersion() && !isHideUpdateReminder()) {
                showPrompt(activity, result);
            }
        });
    }

    /**
     * The check the user asked for: prompts, or says the app is up to date.
     */
    public void checkUpdate(final Activity activity) {
        queryUpdate(activity, result -> {
            if (result.hasNewVersion()) {
                showPrompt(activity, result);
            } else {
                AppStateNotifier.showToast(activity, R.string.ga_update_latest);
            }
        });
    }

    /**
     * Prompts with the last result when it offers a newer version; otherwise checks first.
     */
    public void showUpdate(Activity activity) {
        if (mLastResult != null && mLastResult.hasNewVersion()) {
            showPrompt(activity, mLastResult);
        } else {
            checkUpdate(activity);
        }
    }

    private void showPrompt(final Activity activity, UpdateInfoHolder result) {
        final AppUpdateInfo info = result.getAppUpdateInfo();
        int hint;
        Runnable action;
        if (result.isDownloaded()) {
            hint = UpdateStringIds.completeHintId;
            action = mClient::completeUpdate2;
        } else if (info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            hint = UpdateStringIds.flexibleHintId;
            action = () -> startUpdateFlow(activity, info, AppUpdateType.FLEXIBLE);
        } else if (info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            hint = UpdateStringIds.immediateHintId;
            action = () -> startUpdateFlow(activity, info, AppUpdateType.IMMEDIATE);
        } else {
            // Play knows of a newer version but offers no in-app flow: the store page is opened.
            hint = UpdateStringIds.flexibleHintId;
            action = () -> PackageHelper.openMarket(activity, PackageHelper.getMarketLink(activity.getPackageName()));
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        View view = activity.getLayoutInflater().inflate(UpdateLayoutIds.updateLayoutId, null);
        ((TextView) view.findViewById(R.id.ga_update_message)).setText(hint);
        view.findViewById(R.id.ga_update_later).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.ga_update_now).setOnClickListener(v -> {
            dialog.dismiss();
            action.run();
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private void startUpdateFlow(Activity activity, AppUpdateInfo info, int updateType) {
        if (!mClient.startUpdateFlow(info, updateType, activity, REQUEST_CODE_UPDATE)) {
            AppStateNotifier.showToast(activity, UpdateStringIds.failedHintId);
        }
    }

    private void notifyListeners(UpdateInfoHolder result) {
        for (Map.Entry<UpdateResultListener, WeakReference<Activity>> entry : new ArrayList<>(mListeners.entrySet())) {
            if (isAlive(entry.getValue().get())) {
                entry.getKey().onUpdateResult(result);
            } else {
                mListeners.remove(entry.getKey());
            }
        }
    }

    private void removeListenersOf(Activity activity) {
        Iterator<WeakReference<Activity>> it = mListeners.values().iterator();
        while (it.hasNext()) {
            Activity owner = it.next().get();
            if (owner == null || owner == activity) {
                it.remove();
            }
        }
    }

    private static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private static SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
