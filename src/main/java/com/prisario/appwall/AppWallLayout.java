/*
 * Shows a single gift from the app wall's gift pool in one holder and, while visible, swaps in the
 * next gift from a background carousel without any flip animation. The holder only exists once
 * inflation finishes, so each path that uses it checks for null first. Data changes, loaded
 * bitmaps and the repeated switch task all query the pool through one shared carousel finder and
 * hand the result to setGiftEntity. setGiftEntity ends by re-evaluating the schedule in
 * onViewStateChanged from the attach, window visibility, view visibility, screen and enabled
 * state.
 */
package com.prisario.appwall;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.prisario.appwall.model.switcher.AnimParams;
import com.prisario.appwall.model.switcher.GiftHolder;
import com.prisario.appwall.model.switcher.ScheduledTask;

import giftload.AppWallDataListener;
import app.wall.data.GiftDataSource.DataChangeListener;
import giftload.GiftListenerRegistry;
import giftquery.GiftCarouselFinder;
import giftquery.GiftCarouselFinder.CarouselResult;
import executor.TaskExecutor;

public class AppWallLayout extends RelativeLayout implements DataChangeListener, AppWallDataListener {
    private AnimParams mAnimParams;
    /**
     * Null until onFinishInflate runs. Until then setGiftEntity, setDefault and touch clicks do
     * nothing, and the scheduling check fails.
     */
    private GiftHolder mChildHolder;
    private final GiftCarouselFinder mGiftForCarouselFinder;
    private final ScheduledTask mScheduledTask;

    private boolean mWindowVisible;
    private boolean mAttachedWindow;
    /**
     * Starts true because no screen-state callback has arrived at construction. The other two
     * flags start false.
     */
    private boolean mScreenOn = true;

    // Carousel step: moves on to the next gift while switching is enabled
    private final Runnable mSwitchTask = new Runnable() {
        @Override
        public void run() {
            if (mAnimParams.isEnabled()) {
                // Set on every run because onDataChanged leaves the shared finder with
                // includeCurrent false.
                mGiftForCarouselFinder.setIncludeCurrent(true);
                CarouselResult result = (CarouselResult) AppWallManager.getInstance().getGiftPool()
                        .queryGifts(mGiftForCarouselFinder);
                // With no gift nothing is done, so the schedule is left as it was.
                if (result.hasGift()) {
                    setGiftEntity(result.getGift());
                }
            }
        }
    };

    public AppWallLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAnimParams = new AnimParams(context, attrs);
        // mSwitchTask is a field initializer, so it is already set when this line runs.
        mScheduledTask = new ScheduledTask(mSwitchTask, TaskExecutor.getExecutor("carousel"));
        mGiftForCarouselFinder = new GiftCarouselFinder(mAnimParams.getCarouselType(),
                mAnimParams.getCarouselCategory());
    }

    // Runs the carousel only while the view is actually shown and has a gift
    private void onViewStateChanged() {
        if (mScheduledTask != null) {
            // This checks the holder's own gift, not the finder's current gift.
            if (mWindowVisible && getVisibility() == View.VISIBLE && mAttachedWindow && mScreenOn && mChildHolder != null
                    && mChildHolder.getGift() != null && mAnimParams.isEnabled()) {
                mScheduledTask.schedule();
            } else {
                mScheduledTask.cancel();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // The flag is set before onDataChanged so the scheduling check inside it can already pass.
        super.onAttachedToWindow();
        mAttachedWindow = true;
        onDataChanged();
        GiftListenerRegistry listener = AppWallManager.getInstance().getGiftPool().getListenerRegistry();
        listener.addDataListener(this);
        listener.addStateListener(this);
        onViewStateChanged();
    }

    @Override
    public void onDataChanged() {
        mGiftForCarouselFinder.setIncludeCurrent(false);
        CarouselResult result = (CarouselResult) AppWallManager.getInstance().getGiftPool()
                .queryGifts(mGiftForCarouselFinder);
        if (result.hasGift()) {
            if (mScheduledTask != null) {
                mScheduledTask.cancelPending();
            }
            setGiftEntity(result.getGift());
        } else {
            onViewStateChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        GiftListenerRegistry listener = AppWallManager.getInstance().getGiftPool().getListenerRegistry();
        listener.removeDataListener(this);
        listener.removeStateListener(this);
        mAttachedWindow = false;
        onViewStateChanged();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        // The children exist only now, so the holder is built here and the first query runs before
        // attach. The scheduling check then fails on mAttachedWindow and cancels.
        super.onFinishInflate();
        mChildHolder = new GiftHolder(this, mAnimParams);
        onDataChanged();
    }

    @Override
    public void onGiftBitmapLoaded(GiftEntity info) {
        onDataChanged();
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        mScreenOn = screenState == View.SCREEN_STATE_ON;
        onViewStateChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isEnabled = mAnimParams.isEnabled();
        // Clicks only on ACTION_UP. Returning true for ACTION_DOWN while enabled is what makes the
        // UP event arrive.
        if (isEnabled && event.getAction() == MotionEvent.ACTION_UP && mChildHolder != null) {
            mChildHolder.performClick();
        }
        return isEnabled;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        onViewStateChanged();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mWindowVisible = visibility == View.VISIBLE;
        onViewStateChanged();
    }

    /**
     * Stores the default content. The holder is reset only if inflation has already created it.
     */
    public void setDefault(Drawable defaultIcon, String defaultTitle, String defaultDescription) {
        mAnimParams.setDefaultIcon(defaultIcon);
        mAnimParams.setDefaultTitle(defaultTitle);
        mAnimParams.setDefaultDescription(defaultDescription);
        if (mChildHolder != null) {
            mChildHolder.reset();
        }
    }

    /**
     * Public, so callers can place a gift directly. Scheduling is re-evaluated even when the
     * holder is not yet built.
     */
    public void setGiftEntity(GiftEntity giftEntity) {
        if (mChildHolder != null) {
            mChildHolder.setGift(giftEntity);
        }
        onViewStateChanged();
    }

    /**
     * Enabling re-queries the pool. Disabling only stores the flag: the switch task skips its
     * query while the flag is false, and the next onViewStateChanged call cancels.
     */
    public void setSwitchEnabled(boolean enabled) {
        mAnimParams.setSwitchEnabled(enabled);
        if (enabled) {
            onDataChanged();
        }
    }
}
