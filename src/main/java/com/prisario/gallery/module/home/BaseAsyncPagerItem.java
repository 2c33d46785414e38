/*
 * Base for a pager page that owns a content view, attaches it to a parent and loads data off the
 * UI thread. attachToParent clears the detached flag, adds the view once and calls load, which
 * runs this object on BackgroundExecutor. run calls loadInBackground there and hands the result to
 * onLoadEnded on the UI thread. The detached flag, read from both threads, drops work that starts
 * or finishes after detachFromParent.
 */
package com.prisario.gallery.module.home;

import android.view.View;
import android.view.ViewGroup;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.sharedElements.SharedElement;

import executor.BackgroundExecutor;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import popup.BasePopup;
import popup.PopupItem;

public abstract class BaseAsyncPagerItem implements Runnable, BasePopup.OnItemClickListener {

    protected BaseActivity mActivity;
    /**
     * Starts true, so a load run before the first attach does nothing; atomic because run reads it
     * on the background thread.
     */
    private final AtomicBoolean mDestoryed = new AtomicBoolean(true);
    protected View mContentView;

    public BaseAsyncPagerItem(BaseActivity activity) {
        this.mActivity = activity;
    }

    public void attachToParent(ViewGroup parent) {
        mDestoryed.set(false);
        // mContentView must be non-null after this step, either set by the subclass or supplied by
        // getContentView, or the getParent call below throws.
        if (mContentView == null) {
            mContentView = getContentView();
        }
        // Skips the add when the view already has a parent, so a second attach does not add it
        // again.
        if (mContentView.getParent() == null) {
            parent.addView(mContentView);
        }
        load();
    }

    public void detachFromParent() {
        mDestoryed.set(true);
        if (mContentView != null && mContentView.getParent() != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
    }

    public View getContentView() {
        return mContentView;
    }

    public void load() {
        BackgroundExecutor.get().execute(this);
    }

    protected Object loadInBackground() {
        return null;
    }

    protected void onLoadEnded(Object object) {

    }

    public abstract boolean onBackPressed();

    @Override
    public void onMenuItemClick(PopupItem item, View v) {

    }

    // Loads in the background and delivers the result on the UI thread unless detached meanwhile
    @Override
    public void run() {
        // Checked before the query so a detached page skips the load entirely.
        if (mDestoryed.get()) {
            return;
        }
        Object result = loadInBackground();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because the page may be detached while loadInBackground ran; the
                // result is then dropped.
                if (!mDestoryed.get()) {
                    onLoadEnded(result);
                }
            }
        });
    }

    public List<PopupItem> getMainPopupItem() {
        return null;
    }

    public List<PopupItem> getTopSubPopupItem() {
        return null;
    }

    public List<PopupItem> getFirstSubPopupItem() {
        return null;
    }

    public List<PopupItem> getSecondSubPopupItem() {
        return null;
    }

    public List<PopupItem> getThirdSubPopupItem() {
        return null;
    }

    public List<PopupItem> getForthSubPopupItem() {
        return null;
    }

    public List<PopupItem> getTopMorePopupItem() {
        return null;
    }

    public List<PopupItem> getBottomMorePopupItem() {
        return null;
    }

    public List<PopupItem> getBottomSubPopupItem() {
        return null;
    }

    public int scrollToItem(ImageEntity entity) {
        return -1;
    }

    public SharedElement getShareElement(int albumId) {
        return null;
    }
}
