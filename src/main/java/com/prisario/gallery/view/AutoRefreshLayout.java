/*
 * Wraps a list and watches the touches that pass through it. onInterceptTouchEvent takes the
 * gesture away from the list once the finger moves down past the touch slop while the list is at
 * its top, and onTouchEvent then decides on release whether the pull was long enough. A refresh
 * sets the refreshing state, shows the spinner and calls MediaBrowserHelper; the spinner stays
 * until a caller passes false to setRefreshing. Pulling is blocked while refreshing, in select
 * mode, or before a list is bound.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;

import browser.MediaBrowserHelper;

/**
 * Pull to refresh around a list: pulling down from the top of the list by more than 64dp asks
 * the gallery to reload and shows a spinner until setRefreshing(false). Disabled in select mode.
 */
public class AutoRefreshLayout extends FrameLayout {
    /**
     * System touch slop in pixels: the smallest movement that counts as a drag.
     */
    private final int mTouchSlop;
    /**
     * 64dp converted to pixels; releasing farther than this below the down point triggers a
     * refresh.
     */
    private final int mTriggerDistance;
    private final ProgressBar mProgressBar;
    private RecyclerView mRecyclerView;
    private boolean mSelectModel;
    private boolean mRefreshing;
    /**
     * True from the move that passes the slop until up or cancel; while it is true this layout
     * handles the events itself.
     */
    private boolean mPulling;
    /**
     * Y of the last down event, in this layout's coordinates.
     */
    private float mDownY;

    public AutoRefreshLayout(Context context) {
        this(context, null);
    }

    public AutoRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = DensityUtils.dp2px(context, 64f);
        mProgressBar = new ProgressBar(context);
        int size = DensityUtils.dp2px(context, 36f);
        LayoutParams params = new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        params.topMargin = DensityUtils.dp2px(context, 16f);
        // The spinner is added as a child centred at the top and stays hidden until refreshing.
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar, params);
    }

    public void bindWithRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mProgressBar.setVisibility(refreshing ? VISIBLE : GONE);
        // Children inflated from XML are added after the constructor's spinner and would be drawn
        // over it, so the spinner is moved to the front.
        mProgressBar.bringToFront();
    }

    public void setSelectModel(boolean selectModel) {
        mSelectModel = selectModel;
    }

    private boolean canPull() {
        // canScrollVertically(-1) is false when the list is at its top.
        return !mSelectModel && !mRefreshing && mRecyclerView != null && !mRecyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When pulling is not allowed, events go to the child unchanged.
        if (!canPull()) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - mDownY > mTouchSlop) {
            mPulling = true;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPulling) {
            // Without a pull in progress, the default handling applies.
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            mPulling = false;
            // Example: at density 3 the trigger is 192px. A down at 100 and an up at 350 give 250
            // and refresh; an up at 250 gives 150 and just ends the pull.
            if (ev.getY() - mDownY > mTriggerDistance) {
                setRefreshing(true);
                MediaBrowserHelper.getInstance().refresh();
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            mPulling = false;
        }
        // Every event of a pull is consumed.
        return true;
    }
}
