/*
 * Shows one gift from the app wall's gift pool, chosen by an open-count request, and flips between
 * two child holders so a changed gift animates in. There is no timer: the gift changes only on
 * data changes, loaded bitmaps, touch-up and incrementOpenCount. Each of these paths queries the
 * pool and passes the result to setGiftEntity. setGiftEntity compares the result with the last
 * gift kept in mGiftEntity rather than reading the holders. While attached, the view listens
 * through AppWallManager's data listener methods.
 */
package com.prisario.appwall;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.prisario.appwall.model.switcher.AnimParams;
import com.prisario.appwall.model.switcher.GiftChildHolder;
import com.prisario.appwall.util.AppWallLog;
import com.lb.library.ObjectUtil;

import giftload.AppWallDataListener;
import app.wall.data.GiftDataSource.DataChangeListener;
import giftquery.OpenCountGiftRequest;

public class AppWallSidebarAnimLayout extends ViewFlipper implements DataChangeListener, AppWallDataListener {
    private AnimParams mAnimParams;
    private GiftChildHolder mChildHolder1;
    private GiftChildHolder mChildHolder2;
    private GiftChildHolder mTouchHolder;
    /**
     * Holds the last gift passed to setGiftEntity, null included. It decides whether a new gift
     * replaces the shown one in place or flips.
     */
    private GiftEntity mGiftEntity;
    private AppWallSidebarOnGiftChangedListener mOnGiftChangedListener;

    public AppWallSidebarAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAnimParams = new AnimParams(context, attrs);
        setInAnimation(mAnimParams.getInAnimation());
        setOutAnimation(mAnimParams.getOutAnimation());
        mChildHolder1 = new GiftChildHolder(this, mAnimParams);
        mChildHolder2 = new GiftChildHolder(this, mAnimParams);
    }

    /**
     * Because the two tests are opposites, this method and getNextHolder always return different
     * holders.
     */
    private GiftChildHolder getCurrentHolder() {
        return mChildHolder1.getChildIndex() == getDisplayedChild() ? mChildHolder1 : mChildHolder2;
    }

    private GiftChildHolder getNextHolder() {
        return mChildHolder1.getChildIndex() != getDisplayedChild() ? mChildHolder1 : mChildHolder2;
    }

    private void setGiftEntity(GiftEntity giftEntity) {
        // A null gift always passes this test. Trace: start empty and A arrives, so the current
        // holder gets A with no flip. B arrives, so the hidden holder gets B and the flipper
        // switches. Null arrives, so the hidden holder gets null, the view flips and mGiftEntity
        // becomes null. C arrives, so the now-current holder, which shows null, gets C in place.
        if (giftEntity == null || !ObjectUtil.equals(mGiftEntity, giftEntity)) {
            if (mGiftEntity == null) {
                getCurrentHolder().setGift(giftEntity);
            } else {
                getNextHolder().setGift(giftEntity);
                // getNextHolder is read again before the displayed child changes, so it still
                // returns the holder just filled.
                setDisplayedChild(getNextHolder().getChildIndex());
            }
            mGiftEntity = giftEntity;
        }
    }

    /**
     * Queries with OpenCountGiftRequest(true), where onDataChanged passes false, and shows the
     * result the same way. A repeat of the current non-null gift changes nothing.
     */
    public void incrementOpenCount() {
        GiftEntity giftEntity = (GiftEntity) AppWallManager.getInstance().getGiftPool()
                .queryGifts(new OpenCountGiftRequest(true));
        if (AppWallLog.isLogEnabled()) {
            Log.i("AppWallSidebar", "incrementOpenCount GiftEntity:" + giftEntity);
        }
        setGiftEntity(giftEntity);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Queries before registering, so a gift is shown at once. The listener is removed on
        // detach.
        onDataChanged();
        AppWallManager.getInstance().addDataListener(this);
    }

    @Override
    public void onDataChanged() {
        GiftEntity giftEntity = (GiftEntity) AppWallManager.getInstance().getGiftPool()
                .queryGifts(new OpenCountGiftRequest(false));
        if (AppWallLog.isLogEnabled()) {
            Log.i("AppWallSidebar", "onDataChanged GiftEntity:" + giftEntity);
        }
        setGiftEntity(giftEntity);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppWallManager.getInstance().removeDataListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onGiftBitmapLoaded(GiftEntity info) {
        onDataChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean enabled = mAnimParams.isEnabled();
        if (!enabled) {
            return enabled;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The holder shown at ACTION_DOWN receives the ACTION_UP, even if the gift flipped in
            // between. ACTION_CANCEL forgets it.
            mTouchHolder = getCurrentHolder();
            return enabled;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (mTouchHolder != null) {
                mTouchHolder.onTouchUp(mAnimParams.getTouchDuration());
                // Runs only when ACTION_DOWN stored a holder. After the press is handed to that
                // holder, the pool is queried again and the result is shown.
                onDataChanged();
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

    public void setOnGiftChangedListener(AppWallSidebarOnGiftChangedListener appWallSidebarOnGiftChangedListener) {
    }

    public interface AppWallSidebarOnGiftChangedListener {
    }
}
