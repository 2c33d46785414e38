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

    protected abstract View onCreateView(LayoutInflater inflater, boolean landscape);

    /**
     * Builds the view on the first call and caches it, so the landscape flag reaches onCreateView
     * only once. A null result is not cached, and creation is retried on the next call.
     */
    public View getContentView(boolean landscape) {
        if (mContentView == null) {
            mContentView = onCreateView(LayoutInflater.from(mContext), landscape);
        }
        return mContentView;
    }
}
