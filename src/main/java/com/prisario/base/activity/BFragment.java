/*
 * Base class for fragments hosted by a BActivity. It inflates a root view from getViewLayoutId,
 * passes it to onBindView, tracks orientation and resumed state, and starts background loads.
 * Tasks given to runAfterResumed run at once when the fragment is resumed and the call is on the
 * main thread. Otherwise they queue in a lazily created ResumeTaskHelper, which onResume drains
 * and onDestroyView clears. mDestroyed spans the view's lifetime and gates the delivery of load
 * results through DataLoadTask and DataLoadedNotifier.
 */
package com.prisario.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lb.library.DisplayUtils;
import com.lb.library.MainHandler;

import executor.BackgroundExecutor;

public abstract class BFragment<T extends BActivity> extends Fragment {
    protected T mActivity;
    /**
     * True until onCreateView and again after onDestroyView; DataLoadedNotifier drops results
     * while it is set.
     */
    private boolean mDestroyed = true;
    protected boolean mLandscape;
    private ResumeTaskHelper mResumeTaskHelper;
    protected boolean mResumed;
    protected View mRootView;

    public BFragment() {
    }

    protected View createRootView(LayoutInflater inflater) {
        // Inflated with no parent, so the fragment container attaches it later.
        return inflater.inflate(this.getViewLayoutId(), null);
    }

    public BFragment<T> findChildFragmentById(int id) {
        // Returns null when there is no host, because getChildFragmentManager throws without one;
        // a child that is not a BFragment causes a ClassCastException.
        return this.getHost() == null ? null : (BFragment) this.getChildFragmentManager().findFragmentById(id);
    }

    public BFragment<T> findChildFragmentByTag(String tag) {
        return this.getHost() == null ? null : (BFragment) this.getChildFragmentManager().findFragmentByTag(tag);
    }

    public FragmentManager getActivityFragmentManager() {
        return this.mActivity.getSupportFragmentManager();
    }

    public Context getContext() {
        return this.mActivity;
    }

    public ResumeTaskHelper getResumeTaskHelper() {
        // Created on first use, so fragments that never queue a task never allocate one.
        if (this.mResumeTaskHelper == null) {
            this.mResumeTaskHelper = new ResumeTaskHelper();
        }

        return this.mResumeTaskHelper;
    }

    protected abstract int getViewLayoutId();

    public boolean isDestroyed() {
        return this.mDestroyed;
    }

    protected void loadData() {
        this.loadData((Object) null);
    }

    protected Object loadDataInBackgroundThread(Object data) {
        return null;
    }

    public void onAttach(Activity activity) {
        this.mActivity = (T) activity;
        super.onAttach(activity);
    }

    public void onBackPressed() {
        this.mActivity.onBackPressed();
    }

    protected abstract void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState);

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        boolean landscape = DisplayUtils.isLandscape(configuration);
        if (this.mLandscape != landscape) {
            this.mLandscape = landscape;
            this.onScreenOrientationChanged(landscape);
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fallback in case onAttach did not set mActivity, so it is available before any view
        // work.
        if (this.mActivity == null) {
            this.mActivity = (T) this.getActivity();
        }

    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.mActivity == null) {
            this.mActivity = (T) this.getActivity();
        }

        this.mLandscape = DisplayUtils.isLandscape(this.mActivity.getResources().getConfiguration());
        this.mRootView = this.createRootView(inflater);
        // Cleared before onBindView, so a loadData call made from onBindView is not discarded.
        this.mDestroyed = false;
        this.onBindView(this.mRootView, inflater, savedInstanceState);
        return this.mRootView;
    }

    public void onDestroyView() {
        this.mDestroyed = true;
        if (this.mResumeTaskHelper != null) {
            // Drops queued resume tasks, so none run against a destroyed view.
            this.mResumeTaskHelper.clear();
        }

        super.onDestroyView();
    }

    protected void onDataLoaded(Object data, Object result) {
    }

    public void onPause() {
        super.onPause();
        this.mResumed = false;
    }

    public void onResume() {
        super.onResume();
        this.mResumed = true;
        if (this.mResumeTaskHelper != null) {
            this.mResumeTaskHelper.resume();
        }

    }

    protected void onScreenOrientationChanged(boolean landscape) {
    }

    protected void runAfterResumed(final ResumeTaskHelper.ResumeTask task, final boolean replace) {
        // Off the main thread the call is posted to the main handler and evaluated again there, so
        // mResumed is only read on the main thread.
        if (!BackgroundExecutor.isMainThread()) {
            MainHandler.getInstance().post(new Runnable() {
                public void run() {
                    BFragment.this.runAfterResumed(task, replace);
                }
            });
        } else if (this.mResumed) {
            task.run();
        } else {
            // While paused, the task waits until onResume calls resume on the helper.
            this.getResumeTaskHelper().add(task, replace);
        }

    }

    protected void loadData(Object data) {
        BackgroundExecutor.getInstance().execute(new DataLoadTask(this, data));
    }
}
