/*
 * Base fragment for the gift pages. It keeps the hosting activity in mActivity, inflates the
 * layout that the subclass names, and hands the root view to onBindView. The destroyed flag starts
 * true, turns false just before onBindView and becomes true again in onDestroyView, so subclass
 * callbacks can check isDestroyed before touching views.
 */
package com.prisario.appwall.display;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class FragmentGiftBase extends Fragment {
    protected FragmentActivity mActivity;
    protected View mRootView;
    private boolean mDestroyed = true;

    /**
     * Inflated with no parent; the fragment framework attaches the returned view.
     */
    protected View createRootView(LayoutInflater inflater) {
        return inflater.inflate(getViewLayoutId(), null);
    }

    /**
     * Returns the cached activity, which is null before attach or onCreate has set it.
     */
    @Nullable
    @Override
    public Context getContext() {
        return mActivity;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    @Override
    public void onAttach(Activity activity) {
        mActivity = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Covers the case where onAttach(Activity) never ran and mActivity was not set.
        if (mActivity == null) {
            mActivity = getActivity();
        }
    }

    protected abstract void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState);

    protected abstract int getViewLayoutId();

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mActivity == null) {
            mActivity = getActivity();
        }
        mRootView = createRootView(inflater);
        mDestroyed = false;
        onBindView(mRootView, inflater, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        mDestroyed = true;
        super.onDestroyView();
    }
}
