/*
 * Shows one gift at a time from the app wall's gift pool and moves through gifts on a background
 * carousel. Two child holders take turns inside the flipper. A new gift is written into the hidden
 * holder and the flipper switches to it, so the in and out animations play. Data changes and the
 * repeated switch task both query the pool through one shared carousel finder and pass the result
 * to setGiftEntity, which ends by calling onViewStateChanged. That method schedules or cancels the
 * switch task from the attach, window visibility, view visibility, screen and enabled state kept
 * in the fields.
 */
package com.prisario.appwall;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.prisario.appwall.model.switcher.AnimParams;
import com.prisario.appwall.model.switcher.GiftChildHolder;
import com.prisario.appwall.model.switcher.ScheduledTask;
import com.prisario.appwall.util.AppWallLog;
import com.lb.library.ViewUtil;
import com.lb.library.ObjectUtil;

import giftload.AppWallDataListener;
import app.wall.data.GiftDataSource.DataChangeListener;
import giftload.GiftListenerRegistry;
import executor.TaskExecutor;
import giftquery.GiftCarouselFinder;
import giftquery.GiftCarouselFinder.CarouselResult;

public class AppWallAnimLayout extends ViewFlipper implements DataChangeListener, AppWallDataListener {
    /**
     * Built from the layout attributes. It supplies the animations, the carousel type and
     * category, the touch duration, the default content and the enabled flag.
     */
    private final AnimParams mAnimParams;
    /**
     * The two holders alternate. Which one is current is not stored; it is found from the
     * flipper's displayed child.
     */
    private GiftChildHolder mChildHolder1;
    private GiftChildHolder mChildHolder2;
    /**
     * Shared by onDataChanged, reset and the switch task, so each of them sets includeCurrent just
     * before querying. Its current gift is also what onViewStateChanged and onAttachedToWindow
     * check.
     */
    private final GiftCarouselFinder mGiftForCarouselFinder;
    private final ScheduledTask mScheduledTask;
    private GiftChildHolder mTouchHolder;
    private AppWallAnimOnGiftChangedListener mOnGiftChangedListener;

    /**
     * Both start false until onWindowVisibilityChanged and onAttachedToWindow set them. mScreenOn
     * is set true in the constructor because no screen-state callback has arrived at construction.
     */
    private boolean mWindowVisible;
    private boolean mAttachedWindow;
    private boolean mScreenOn;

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
                if (AppWallLog.isLogEnabled()) {
                    Log.i("AppWallAnimLayout", "switch:" + result.hasGift());
                }
                if (result.hasGift()) {
                    setGiftEntity(result.getGift());
                } else {
                    onViewStateChanged();
                }
            }
        }
    };

    public AppWallAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAnimParams = new AnimParams(context, attrs);
        setInAnimation(mAnimParams.getInAnimation());
        setOutAnimation(mAnimParams.getOutAnimation());
        mChildHolder1 = new GiftChildHolder(this, mAnimParams);
        mChildHolder2 = new GiftChildHolder(this, mAnimParams);
        mScreenOn = true;
        mGiftForCarouselFinder = new GiftCarouselFinder(mAnimParams.getCarouselType(),
                mAnimParams.getCarouselCategory());
        // mSwitchTask is a field initializer, so it is already set when the constructor body runs.
        mScheduledTask = new ScheduledTask(mSwitchTask, TaskExecutor.getExecutor("carousel"));
    }

    /**
     * Returns the holder whose child index equals the displayed child. getNextHolder uses the
     * opposite test, so the two methods always return different holders.
     */
    private GiftChildHolder getCurrentHolder() {
        return mChildHolder1.getChildIndex() == getDisplayedChild() ? mChildHolder1 : mChildHolder2;
    }

    private GiftChildHolder getNextHolder() {
        return mChildHolder1.getChildIndex() != getDisplayedChild() ? mChildHolder1 : mChildHolder2;
    }

    // Runs the carousel only while the view is actually shown and has a gift
    private void onViewStateChanged() {
        if (mScheduledTask != null) {
            // If any condition fails, the task is cancelled rather than left pending.
            if (mWindowVisible && getVisibility() == View.VISIBLE && mAttachedWindow && mScreenOn
                    && mGiftForCarouselFinder.getCurrentGift() != null && mAnimParams.isEnabled()) {
                mScheduledTask.schedule();
            } else {
                mScheduledTask.cancel();
            }
        }
    }

    /**
     * Writes a gift so that the flipper animates only when a shown gift is replaced. Example: the
     * current holder is empty and gift A arrives, so A goes into the current holder in place with
     * no flip. Then B arrives, so B goes into the hidden holder and the flipper switches to it. A
     * repeat of A while A is shown changes nothing, but visibility and scheduling are still
     * re-evaluated below.
     */
    private void setGiftEntity(GiftEntity giftEntity) {
        GiftEntity entity = getCurrentHolder().getGift();
        if (!ObjectUtil.equals(giftEntity, entity)) {
            if (entity == null) {
                getCurrentHolder().setGift(giftEntity);
            } else {
                getNextHolder().setGift(giftEntity);
                // getNextHolder is read again after setGift. The displayed child has not changed
                // yet, so it still returns the holder just filled.
                setDisplayedChild(getNextHolder().getChildIndex());
            }
        }
        // This runs even when the gift is unchanged, so the view is gone while there is no gift
        // and visible again once one arrives.
        if (mAnimParams.shouldHideWhenEmpty()) {
            ViewUtil.setGone(this, giftEntity == null);
        }
        onViewStateChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedWindow = true;
        onDataChanged();
        if (mAnimParams.shouldHideWhenEmpty()) {
            ViewUtil.setGone(this, mGiftForCarouselFinder.getCurrentGift() == null);
        }
        GiftListenerRegistry listener = AppWallManager.getInstance().getGiftPool().getListenerRegistry();
        listener.addDataListener(this);
        listener.addStateListener(this);
    }

    @Override
    public void onDataChanged() {
        mGiftForCarouselFinder.setIncludeCurrent(false);
        CarouselResult result = (CarouselResult) AppWallManager.getInstance().getGiftPool()
                .queryGifts(mGiftForCarouselFinder);
        if (AppWallLog.isLogEnabled()) {
            Log.e("AppWallAnimLayout", "onDataChanged:" + result.hasGift());
        }
        if (result.hasGift()) {
            if (mScheduledTask != null) {
                mScheduledTask.cancelPending();
            }
            setGiftEntity(result.getGift());
            return;
        }
        onViewStateChanged();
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
    public void onGiftBitmapLoaded(GiftEntity info) {
        onDataChanged();
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Any state but View.SCREEN_STATE_ON stops the carousel.
        mScreenOn = screenState == View.SCREEN_STATE_ON;
        onViewStateChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // When disabled, returns false so no touch is consumed. When enabled, ACTION_DOWN
        // remembers the shown holder, so ACTION_UP goes to the gift that was pressed even if a
        // flip happened meanwhile. ACTION_CANCEL forgets it.
        boolean enabled = mAnimParams.isEnabled();
        if (!enabled) {
            return enabled;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchHolder = getCurrentHolder();
            return enabled;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (mTouchHolder != null) {
                mTouchHolder.onTouchUp(mAnimParams.getTouchDuration());
            }
            mTouchHolder = null;
            return enabled;
        } else {
            if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                mTouchHolder = null;
            }
            return enabled;
        }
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
     * Resets the shared finder and queries again. includeCurrent is not set here, so the query
     * uses whatever state the finder holds after reset. The result is handled as in onDataChanged.
     */
    public void reset() {
        mGiftForCarouselFinder.reset();
        CarouselResult result = (CarouselResult) AppWallManager.getInstance().getGiftPool()
                .queryGifts(mGiftForCarouselFinder);
        if (AppWallLog.isLogEnabled()) {
            Log.e("AppWallAnimLayout", "reset:" + result.hasGift());
        }
        if (result.hasGift()) {
            if (mScheduledTask != null) {
                mScheduledTask.cancelPending();
            }
            setGiftEntity(result.getGift());
            return;
        }
        onViewStateChanged();
    }

    /**
     * Stores the default content, then resets both holders, the shown one and the hidden one.
     */
    public void setDefault(Drawable defaultIcon, String defaultTitle, String defaultDescription) {
        mAnimParams.setDefaultIcon(defaultIcon);
        mAnimParams.setDefaultTitle(defaultTitle);
        mAnimParams.setDefaultDescription(defaultDescription);
        mChildHolder1.reset();
        mChildHolder2.reset();
    }

    /**
     * Only stores the app type. Nothing is re-queried here.
     */
    public void setGiftAppType(String appType) {
        mAnimParams.setAppType(appType);
    }

    public void setOnGiftChangedListener(AppWallAnimOnGiftChangedListener listener) {
    }

    /**
     * The flag is stored first so the calls below see it. Enabling re-queries the pool. Disabling
     * makes the check in onViewStateChanged fail, which cancels the switch task, and then clears
     * the shown holder.
     */
    public void setSwitchEnabled(boolean enabled) {
        mAnimParams.setSwitchEnabled(enabled);
        if (enabled) {
            onDataChanged();
        } else {
            onViewStateChanged();
            getCurrentHolder().clear();
        }
    }

    public interface AppWallAnimOnGiftChangedListener {
    }
}
