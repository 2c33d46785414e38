/*
 * Base activity whose final onCreate runs a fixed chain of hooks. First it marks itself alive,
 * records the orientation and registers for the startup callback. It then calls
 * setFeatureBeforeSuperOnCreate, super.onCreate and interceptBeforeSetContentView, and unless that
 * intercepts, setSystemUiFlags and prepareContentView, which sets the content view, then
 * prepareData, bindView and onContentViewReady. Lifecycle overrides keep the mDestroyed, mResumed
 * and mAfterSaveInstanceState flags, which touch dispatch, runAfterResumed and the background load
 * path read. That load path runs loadData, then LoadTask on an executor, then UiCallback, then
 * onDataLoaded.
 */
package com.prisario.base.activity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.prisario.base.popup.PopupDispatcher;
import com.lb.library.AppContext;
import com.lb.library.DebugLog;
import com.lb.library.MainHandler;
import com.lb.library.DisplayUtils;
import com.lb.library.StatusBarUtil;
import com.lb.library.ViewUtil;

import java.util.concurrent.Executor;

import appopen.AppOpenAdGate;
import executor.BackgroundExecutor;

public abstract class BActivity extends AppCompatActivity implements AppContext.StartupCallback {
    protected View mContentView;
    protected boolean mLandscape;
    protected boolean mResumed;
    private ResumeTaskHelper mResumeTaskHelper;
    /**
     * Starts true, so the activity counts as destroyed until onCreate clears it. isDestroyed
     * returns this flag, which also turns true as soon as finish is called, not only in onDestroy.
     */
    private boolean mDestroyed = true;
    protected boolean mCanBackPressed = true;
    /**
     * True from onSaveInstanceState until the next onStart, onResume or onRestoreInstanceState
     * clears it.
     */
    private boolean mAfterSaveInstanceState;
    protected boolean mDisableAllClick = false;

    /**
     * Receives the pause, resume, window-focus and activity-launch events from the overrides
     * below; allowAppOpenAdShown only reports what it decides.
     */
    protected final AppOpenAdGate mAllowAppOpenAdShown = new AppOpenAdGate();

    public boolean allowAppOpenAdShown() {
        return mAllowAppOpenAdShown.isAllowed();
    }

    static {
        // Runs once when the class loads, before any subclass instance is created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are consumed without reaching any view after finish or destroy, when
        // PopupDispatcher takes them, or while mDisableAllClick is set. The popup check comes
        // first, so popups still get events while clicks are disabled.
        if (mDestroyed) {
            return true;
        }
        if (PopupDispatcher.dispatchTouchEvent(this, ev)) {
            return true;
        }
        if (mDisableAllClick) {
            return true;
        }
        // An IllegalArgumentException from the view hierarchy's dispatch is logged and the event
        // reported unhandled instead of crashing the activity.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            DebugLog.logException(getClass().getSimpleName(), e);
            return false;
        }
    }

    @Override
    public void finish() {
        // Setting the flag here, before onDestroy, stops touch handling at once and makes pending
        // LoadTask or UiCallback work drop its result.
        mDestroyed = true;
        super.finish();
    }

    public View getContentView() {
        return mContentView;
    }

    public ResumeTaskHelper getResumeTaskHelper() {
        // Created lazily, so onResume and onDestroy null-check it and activities that never queue
        // a task never build one.
        if (mResumeTaskHelper == null) {
            mResumeTaskHelper = new ResumeTaskHelper();
        }
        return mResumeTaskHelper;
    }

    public boolean isAfterSaveInstanceState() {
        return mAfterSaveInstanceState;
    }

    @Override
    public boolean isDestroyed() {
        return mDestroyed;
    }

    protected void loadData() {
        loadData(null);
    }

    @Override
    public void onBackPressed() {
        // With mCanBackPressed false, back presses are ignored entirely.
        if (mCanBackPressed) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean landscape = DisplayUtils.isLandscape(newConfig);
        // The hook fires only when the orientation actually flips, and not after the activity is
        // destroyed. A configuration change that stays landscape does nothing here.
        if (mLandscape != landscape) {
            mLandscape = landscape;
            if (!mDestroyed) {
                onScreenOrientationChanged(landscape);
            }
        }
    }

    protected void onScreenOrientationChanged(boolean landscape) {

    }

    @Override
    @SuppressLint("NewApi")
    protected final void onCreate(Bundle savedInstanceState) {
        mDestroyed = false;
        mLandscape = DisplayUtils.isLandscape(getResources().getConfiguration());
        AppContext.getInstance().registerStartupCallback(this, this);
        // Runs before super.onCreate, so window features requested here come before the
        // framework's own setup.
        setFeatureBeforeSuperOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Returning true skips the system UI flags and the whole content view chain, leaving
        // mContentView null.
        if (interceptBeforeSetContentView(savedInstanceState)) {
            return;
        }
        setSystemUiFlags(savedInstanceState);
        prepareContentView(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected View onCreateContentView() {
        int layoutId = getLayoutId();
        // A layout id of 0 means no content view. Inflating with a null parent leaves the root's
        // XML layout params unapplied.
        if (layoutId != 0) {
            return getLayoutInflater().inflate(layoutId, null);
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        // Queued resume tasks are cancelled here so none of them runs after destruction.
        if (mResumeTaskHelper != null) {
            mResumeTaskHelper.cancelAll();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // PopupDispatcher gets first chance at every key press; normal key handling runs only if
        // it declines.
        return PopupDispatcher.dispatchKeyDown(this, keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        mAllowAppOpenAdShown.onPause();
        super.onPause();
        // mResumed is cleared only after super.onPause, while the ad gate is told before it.
        mResumed = false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        mAfterSaveInstanceState = false;
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        mAllowAppOpenAdShown.onResume();
        super.onResume();
        mResumed = true;
        mAfterSaveInstanceState = false;
        // Runs tasks queued by runAfterResumed once mResumed is true, so a task that itself calls
        // runAfterResumed runs immediately instead of being queued again.
        if (mResumeTaskHelper != null) {
            mResumeTaskHelper.runPendingTasks();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mAfterSaveInstanceState = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAfterSaveInstanceState = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mAllowAppOpenAdShown.onWindowFocusChanged(hasFocus);
    }

    protected void prepareContentView(Bundle bundle) {
        // setContentView stores mContentView, which bindView then receives. prepareData runs
        // between them, so data is ready before binding.
        setContentView(onCreateContentView());
        prepareData(bundle);
        bindView(mContentView, bundle);
        onContentViewReady();
    }

    protected void prepareData(Bundle savedInstanceState) {

    }
    // ================= update ui start =====================

    protected abstract void bindView(View rootView, Bundle savedInstanceState);

    protected void onContentViewReady() {

    }
    // ================= update ui end =======================

    // ================= load data start =====================
    protected void loadData(Object data) {
        loadData(BackgroundExecutor.getExecutor(), data);
    }

    protected void loadData(Executor executor, Object data) {
        // The LoadTask holds the activity until it finishes and checks isDestroyed before and
        // after the load.
        executor.execute(new LoadTask(this, data));
    }

    /**
     * Runs on the executor thread. Its return value reaches onDataLoaded on the UI thread together
     * with the original data.
     */
    protected Object loadDataInBackgroundThread(Object data) {
        return null;
    }

    protected void onDataLoaded(Object data, Object result) {

    }
    // ================= load data end =====================

    protected void runAfterResumed(final ResumeTaskHelper.ResumeTask task, boolean showProgress) {
        // Re-post to the main thread when called from elsewhere
        if (!BackgroundExecutor.isMainThread()) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // The re-entrant call happens on the main thread, so it takes one of the two
                    // branches below.
                    runAfterResumed(task, showProgress);
                }
            });
            return;
        }
        // When resumed, the task runs synchronously now. Otherwise it is queued with its
        // showProgress flag until onResume runs it or onDestroy cancels it.
        if (mResumed) {
            task.run();
            return;
        }
        getResumeTaskHelper().addTask(task, showProgress);
    }

    public void setCanBackPressed(boolean canBackPressed) {
        mCanBackPressed = canBackPressed;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Routed through setContentView(View) so mContentView always tracks the installed view.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        View lastView = mContentView;
        mContentView = view;
        if (view != null) {
            super.setContentView(view);
        } else if (lastView != null) {
            mContentView = new View(this);
            super.setContentView(mContentView);
        }
        // The previous view, if any, is handed to ViewUtil.removeFromParent after the new one is
        // installed.
        ViewUtil.removeFromParent(lastView);
    }

    public void setDisableAllClick(boolean disableAllClick) {
        mDisableAllClick = disableAllClick;
    }

    protected void setFeatureBeforeSuperOnCreate(Bundle savedInstanceState) {

    }

    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        return false;
    }

    protected void setSystemUiFlags(Bundle savedInstanceState) {
        // isTranslucentStatusStyle defaults to true, so subclasses get the translucent status bar
        // unless they override it.
        if (isTranslucentStatusStyle()) {
            StatusBarUtil.makeTranslucentStatusBar(this, false);
        }
    }

    protected boolean isTranslucentStatusStyle() {
        return true;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        try {
            super.startActivityForResult(intent, requestCode, options);
            // The ad gate hears about a launch only if it succeeded. A SecurityException from the
            // launch is logged and swallowed, and the gate is not told.
            mAllowAppOpenAdShown.onStartActivityForResult(intent, requestCode, options);
        } catch (SecurityException e) {
            DebugLog.logException(getClass().getSimpleName(), e);
        }
    }

    protected boolean isFirstActivity() {
        return false;
    }

    @Override
    public void startupAfterApplicationInitialized(Application application) {

    }

    public void openFragment(BFragment fragment, boolean addToBackStack) {

    }
}
