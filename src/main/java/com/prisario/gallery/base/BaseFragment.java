/*
 * Base fragment that inflates its layout, hands it to onBindView and keeps itself registered on
 * the event bus between onCreateView and onDestroyView. It also runs a simple load cycle. load
 * queues the fragment itself on BackgroundExecutor, run calls loadInBackground off the main
 * thread, and onLoadEnded receives the result on the UI thread.
 */
package com.prisario.gallery.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import bus.EventBus;
import executor.BackgroundExecutor;

public abstract class BaseFragment extends Fragment implements Runnable {

    /**
     * The host must be a BaseActivity, or the casts here throw ClassCastException.
     */
    protected BaseActivity mActivity;
    private View mRootView;
    private boolean mDestroyed;

    @Override
    public void onAttach(@NonNull Activity activity) {
        mActivity = (BaseActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fallback for when onAttach(Activity) did not set the field; onCreateView repeats it.
        if (mActivity == null) mActivity = (BaseActivity) getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mActivity == null) mActivity = (BaseActivity) getActivity();
        mRootView = createRootView(inflater);
        // Reset here because a fragment can get a new view after onDestroyView set it to true.
        mDestroyed = false;
        onBindView(mRootView, inflater, savedInstanceState);
        EventBus.getInstance().register(this);
        return mRootView;
    }

    protected FragmentManager getActivityFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }

    protected abstract void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState);

    protected abstract int getViewLayoutId();

    protected View createRootView(LayoutInflater inflater) {
        return inflater.inflate(getViewLayoutId(), null);
    }

    public View getRootView() {
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // isDestroyed reports true from here until the next onCreateView.
        mDestroyed = true;
        EventBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public void onBackPressed() {
        mActivity.onBackPressed();
    }

    protected void load() {
        BackgroundExecutor.getInstance().execute(this);
    }

    protected Object loadInBackground() {
        return null;
    }

    protected void onLoadEnded(Object result) {

    }

    @Override
    public void run() {
        final Object result = this.loadInBackground();
        // mActivity must still be set when loading finishes, since the result is posted through
        // it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseFragment.this.onLoadEnded(result);
            }
        });
    }

}
