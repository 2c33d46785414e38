/*
 * A ViewPager page that owns its content view and can load data through AsyncDataLoader.
 * PagePagerAdapter attaches it to the pager container on instantiate and detaches it on destroy.
 * Subclasses must set mContentView, since attaching, the visibility check and the pager's view
 * matching all rely on it.
 */
package com.prisario.photoeditor.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BasePage extends AsyncDataLoader {
    public View mContentView;
    private AtomicBoolean destroyed = new AtomicBoolean(true);

    public BasePage(AppCompatActivity activity) {
        super(activity);
        this.mActivity = activity;
    }

    public void attachToParent(ViewGroup parent) {
        this.destroyed.set(false);
        // Adds the view only when it has no parent, so a repeat attach does not make addView
        // throw. A null view adds nothing.
        if (this.mContentView != null && this.mContentView.getParent() == null) {
            parent.addView(this.mContentView);
        }
    }

    public void detachFromParent() {
        this.destroyed.set(true);
        if (this.mContentView != null && this.mContentView.getParent() != null) {
            ((ViewGroup) this.mContentView.getParent()).removeView(this.mContentView);
        }
    }

    public View getContentView() {
        return this.mContentView;
    }

    public void refreshData() {
    }

    public boolean onBackPressed() {
        return false;
    }

    protected boolean isVisible(int position) {
        try {
            // True only when the parent pager shows this position and the view is shown. A null
            // view or parent, or a parent that is not a ViewPager, ends in the catch and gives
            // false.
            return ((ViewPager) this.mContentView.getParent()).getCurrentItem() == position && this.mContentView.isShown();
        } catch (Exception e) {
            return false;
        }
    }
}
