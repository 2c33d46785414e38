/*
 * Lays out a home page lazily: the first show asks the subclass to build its view, and later shows
 * reuse it. Release does nothing unless a subclass overrides it.
 */
package com.prisario.camera.activity.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.camera.activity.base.BaseActivity;

public abstract class BasePageItem implements PageItem {
    protected final BaseActivity mActivity;
    protected View mContentView;

    public BasePageItem(BaseActivity activity) {
        mActivity = activity;
    }

    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    @Override
    public void release() {

    }

    @Override
    public void show(ViewGroup parent) {
        if (mContentView == null) {
            mContentView = onCreateView(mActivity.getLayoutInflater(), parent);
        }
        // The view is attached only when it has no parent, and the container is cleared first so
        // this page is its only child.
        if (mContentView.getParent() == null) {
            parent.removeAllViews();
            parent.addView(mContentView);
        }
    }
}
