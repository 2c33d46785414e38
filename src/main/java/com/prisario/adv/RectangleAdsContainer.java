/*
 * A LinearLayout that shows one rectangle ad agent, type 3, taken from the shared AdPool. It
 * follows the same attach, ready and detach cycle as NativeAdsContainer but has no enable or label
 * gate, and it asks the pool through load instead of requestAd. Unlike the native view, a
 * container built in code has auto control on. Attaching it to a window therefore loads an ad
 * straight away, so the group name must be set before that.
 */
package com.prisario.adv;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.lb.library.DebugLog;

import agent.AdAgent;
import agent.AdListener;
import agent.RectangleAdAgent;
import view.ViewRegistry;
import ad.cache.AdPool;
import ui.OnViewSizeChangeListener;

public class RectangleAdsContainer extends LinearLayout implements AdPool.ReadyListener {
    private RectangleAdAgent mRectangleAdAgent;
    private boolean mAutoControl;
    private boolean mLoadNextAd;
    private String mGroupName;
    private OnViewSizeChangeListener mOnViewSizeChangeListener;
    private AdListener mOnAdListener;

    public RectangleAdsContainer(Context context) {
        this(context, null);
    }

    /**
     * Counts as shown only with an agent, at least one child view, and a shown, playing, completed
     * or closed state.
     */
    public boolean isAdsShown() {
        if (mRectangleAdAgent != null && getChildCount() != 0) {
            int state = mRectangleAdAgent.getState();
            return state == AdAgent.STATE_SHOWN
                    || state == AdAgent.STATE_PLAYING
                    || state == AdAgent.STATE_COMPLETED
                    || state == AdAgent.STATE_CLOSED;
        }
        return false;
    }

    /**
     * Unlike the native view, nothing gates this request. The result comes back through
     * onAdmobAdReady with this view as listener.
     */
    public void loadNextAd() {
        AdPool mgr = AdvManager.getInstance().getAdRegistry();
        mgr.load(mGroupName, false, this);
    }

    @Override
    public void onAdmobAdReady(AdAgent adAgent) {
        if (adAgent == null) return;
        if (adAgent.getType() != 3) {
            if (DebugLog.enabled) {
                Log.e("RectangleAdsContainer", "mGroupName:" + mGroupName + " 不是Rectangle类型广告!");
            }
            return;
        }
        if (mRectangleAdAgent != null) mRectangleAdAgent.release();
        mRectangleAdAgent = (RectangleAdAgent) adAgent;
        // The listener is set before attachView and show so it catches their events.
        if (mOnAdListener != null) mRectangleAdAgent.setAdListener(mOnAdListener);
        mRectangleAdAgent.attachView(this);
        mRectangleAdAgent.show();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In the layout editor preview, no registration or loading happens.
        if (isInEditMode()) {
            return;
        }
        ViewRegistry.register(this);
        if (mAutoControl) loadNextAd();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isInEditMode()) {
            return;
        }
        ViewRegistry.unregister(this);
        // With auto control off, the owner must call release itself.
        if (mAutoControl) release();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOnViewSizeChangeListener != null) {
            mOnViewSizeChangeListener.onViewSizeChanged(w, h);
        }
    }

    /**
     * Unlike the native view, no listener is told that the view changed. The pool listener is
     * removed every time, even with no agent held.
     */
    public void release() {
        if (mRectangleAdAgent != null) mRectangleAdAgent.release();
        AdPool mgr = AdvManager.getInstance().getAdRegistry();
        mgr.removeListener(mGroupName, this);
    }

    public void setAutoControl(boolean autoControl) {
        this.mAutoControl = autoControl;
    }

    public void setGroupName(String groupName) {
        this.mGroupName = groupName;
    }

    public void setLoadNextAd(boolean loadNextAd) {
        this.mLoadNextAd = loadNextAd;
    }

    public void setOnAdListener(AdListener onAdListener) {
        this.mOnAdListener = onAdListener;
        // Also applied to the current agent, so a late listener still receives events.
        if (mRectangleAdAgent != null) mRectangleAdAgent.setAdListener(onAdListener);
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener onViewSizeChangeListener) {
        this.mOnViewSizeChangeListener = onViewSizeChangeListener;
    }

    public void show() {
        loadNextAd();
    }

    /**
     * Both the XML defaults and the code-built path turn auto control and load-next on. The
     * TypedArray is recycled once read, and software layer rendering is forced as in the native
     * view.
     */
    public RectangleAdsContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (attributeSet != null) {
            TypedArray a =
                    context.obtainStyledAttributes(
                            attributeSet, AdStyleable.RECTANGLE_ADS_CONTAINER);
            mGroupName = a.getString(AdStyleable.RECTANGLE_GROUP_NAME);
            mAutoControl = a.getBoolean(AdStyleable.RECTANGLE_AUTO_CONTROL, true);
            mLoadNextAd = a.getBoolean(AdStyleable.RECTANGLE_LOAD_NEXT_AD, true);
            a.recycle();
        } else {
            mAutoControl = true;
            mLoadNextAd = true;
        }
        if (getLayerType() != LAYER_TYPE_SOFTWARE) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }
}
