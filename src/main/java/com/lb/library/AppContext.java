package com.lb.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of the Application. It tracks the live activities through
 * ActivityLifecycleCallbacks, keeps the app flags (initialized, started) and runs the startup
 * callbacks once the app is marked initialized.
 */
public class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    private Application mApplication;
    private boolean mInitialized;
    private boolean mStarted;
    // Most recently resumed activity last.
    private final List<Activity> mActivities = new ArrayList<>();
    private final List<Activity> mStartedActivities = new ArrayList<>();
    private final List<ActivityStateListener> mListeners = new ArrayList<>();
    private final List<StartupCallback> mStartupCallbacks = new ArrayList<>();
    private final LifecycleCallbacks mLifecycleCallbacks = new LifecycleCallbacks();

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the application and starts tracking its activities. Calling it again with the same
     * application does nothing.
     */
    public void init(Application application) {
        if (application == null || application == mApplication) {
            return;
        }
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
        }
        mApplication = application;
        application.registerActivityLifecycleCallbacks(mLifecycleCallbacks);
    }

    /**
     * Initializes from any context. An activity is tracked at once, which covers one that was
     * created before init ran. A non-null callback is registered as by registerStartupCallback.
     */
    public void attach(Context context, StartupCallback callback) {
        if (context instanceof Application) {
            init((Application) context);
        } else if (context != null && context.getApplicationContext() instanceof Application) {
            init((Application) context.getApplicationContext());
        }
        if (context instanceof Activity) {
            addActivity((Activity) context);
        }
        if (callback != null) {
            boolean runNow;
            synchronized (mStartupCallbacks) {
                runNow = mInitialized;
                if (!runNow && !mStartupCallbacks.contains(callback)) {
                    mStartupCallbacks.add(callback);
                }
            }
            if (runNow) {
                callback.startupAfterApplicationInitialized(mApplication);
            }
        }
    }

    /**
     * The callback runs at once when the app is already initialized, otherwise when
     * setInitialized(true) is called. A callback that is an activity is dropped when it is
     * destroyed before that.
     */
    public void registerStartupCallback(Context context, StartupCallback callback) {
        attach(context, callback);
    }

    public Application getApplication() {
        return mApplication;
    }

    public Context getContext() {
        return mApplication;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * Setting true runs and clears every pending startup callback.
     */
    public void setInitialized(boolean initialized) {
        List<StartupCallback> pending;
        synchronized (mStartupCallbacks) {
            mInitialized = initialized;
            if (!initialized || mStartupCallbacks.isEmpty()) {
                return;
            }
            pending = new ArrayList<>(mStartupCallbacks);
            mStartupCallbacks.clear();
        }
        for (StartupCallback callback : pending) {
            callback.startupAfterApplicationInitialized(mApplication);
        }
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void setStarted(boolean started) {
        mStarted = started;
    }

    /**
     * Copies the flag into every DebugLog switch.
     */
    public void setDebug(boolean debug) {
        DebugLog.setDebug(debug);
    }

    /**
     * Installs the handler as the default handler for uncaught exceptions.
     */
    public void setCrashHandler(Thread.UncaughtExceptionHandler handler) {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * A copy, so callers may finish activities while iterating.
     */
    public List<Activity> getActivities() {
        return new ArrayList<>(mActivities);
    }

    public int getActivityCount() {
        return mActivities.size();
    }

    /**
     * The live activity resumed last, or null when there is none.
     */
    public Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    public void registerListener(ActivityStateListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(ActivityStateListener listener) {
        mListeners.remove(listener);
    }

    private void addActivity(Activity activity) {
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
            notifyStateChanged(activity);
        }
    }

    private void notifyStateChanged(Activity activity) {
        ActivityState state = new ActivityState(mStartedActivities.size(),
                mActivities.size() - mStartedActivities.size(), activity);
        for (ActivityStateListener listener : new ArrayList<>(mListeners)) {
            listener.onActivityStateChanged(state);
        }
    }

    private class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            addActivity(activity);
            if (!mStartedActivities.contains(activity)) {
                mStartedActivities.add(activity);
                notifyStateChanged(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Moves the activity to the end, so it becomes the top activity.
            mActivities.remove(activity);
            mActivities.add(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (mStartedActivities.remove(activity)) {
                notifyStateChanged(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            mStartedActivities.remove(activity);
            synchronized (mStartupCallbacks) {
                mStartupCallbacks.remove(activity);
            }
            if (mActivities.remove(activity)) {
                notifyStateChanged(activity);
            }
        }
    }

    /**
     * Snapshot of the activity counts taken when an activity changed state. Foreground activities
     * are started and not yet stopped; background ones are alive but stopped.
     */
    public static class ActivityState {
        private final int mForegroundCount;
        private final int mBackgroundCount;
        private final Activity mLastActivity;

        ActivityState(int foregroundCount, int backgroundCount, Activity lastActivity) {
            mForegroundCount = foregroundCount;
            mBackgroundCount = backgroundCount;
            mLastActivity = lastActivity;
        }

        public int getForegroundCount() {
            return mForegroundCount;
        }

        public int getBackgroundCount() {
            return mBackgroundCount;
        }

        /**
         * The activity whose change produced this snapshot.
         */
        public Activity getLastActivity() {
            return mLastActivity;
        }
    }

    public interface ActivityStateListener {
        void onActivityStateChanged(ActivityState state);
    }

    public interface StartupCallback {
        void startupAfterApplicationInitialized(Application application);
    }
}
