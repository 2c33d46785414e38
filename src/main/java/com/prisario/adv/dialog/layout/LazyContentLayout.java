package com.prisario.adv.dialog.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class LazyContentLayout {
    protected Context mContext;
    protected View mContentView;

    public LazyContentLayout(Context context) {
        mContext = context;
    }

    protected abstract View onCreateView(LayoutInflater inflater, boolean portrait);

    /**
     * Builds the view on the first call and caches it, so the portrait flag reaches onCreateView
     * only once. A null result is not cached, and creation is retried on the next call.
     */
    public View getContentView(boolean portrait) {
        if (mContentView == null) {
            mContentView = onCreateView(LayoutInflater.from(mContext), portrait);
        }
        return mContentView;
    }
}
