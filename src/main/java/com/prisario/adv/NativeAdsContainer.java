/*
 * A FrameLayout that hosts one native ad agent at a time, fed by the shared AdPool. When auto
 * control is on, attaching to a window registers the view with ViewRegistry and asks the pool for
 * an ad. The pool answers through onAdmobAdReady, which releases any previous agent, attaches this
 * view and shows the new one. Detaching unregisters the view and drops both the agent and the pool
 * listener. Settings come from XML attributes or from setters.
 */
package com.prisario.adv;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.lb.library.DebugLog;

import agent.AdAgent;
import agent.AdListener;
import agent.NativeAdAgent;
import view.AdGate;
import view.ViewRegistry;
import ad.cache.AdPool;
import ui.OnViewSizeChangeListener;

public class NativeAdsContainer extends FrameLayout implements AdPool.ReadyListener {
    /**
     * These fields are protected so subclasses such as FullNativeAdsContainer can reach them.
     */
    protected NativeAdAgent mNativeAdAgent;
    protected OnNativeViewChangedListener mOnNativeViewChangedListener;
    protected OnViewSizeChangeListener mOnViewSizeChangeListener;
    protected String mGroupName;
    protected boolean mAutoControl;
    protected boolean mLoadNextAd;
    /**
     * Passed to the pool as the third argument of requestAd.
     */
    protected boolean mShowEvenIfHideAds;
    protected AdListener mOnAdListener;
    protected int mInflateLayoutId;
    private boolean mAdEnable = true;
    /**
     * Key for AdGate.getCounter in isAdAllowed; it stays null unless XML or setAdLabel sets it.
     */
    private String mAdLabel;

    /**
     * When built in code, mAutoControl stays false. Attaching this view then requests nothing
     * until setAutoControl(true) or show is called.
     */
    public NativeAdsContainer(Context context) {
        this(context, null);
    }

    public int getInflateLayoutId() {
        return mInflateLayoutId;
    }

    /**
     * Both switches must allow the ad: the local enable flag and AdGate's counter for the label,
     * which is queried with true as its second argument.
     */
    public boolean isAdAllowed() {
        return mAdEnable && AdGate.getCounter(mAdLabel, true);
    }

    /**
     * Counts as shown only if an agent is held, at least one child view exists, and the state is
     * shown, playing, completed or closed. Any other state, such as loading, gives false.
     */
    public boolean isAdsShown() {
        if (mNativeAdAgent != null && getChildCount() != 0) {
            int state = mNativeAdAgent.getState();
            return state == AdAgent.STATE_SHOWN
                    || state == AdAgent.STATE_PLAYING
                    || state == AdAgent.STATE_COMPLETED
                    || state == AdAgent.STATE_CLOSED;
        }
        return false;
    }

    /**
     * Returns quietly when ads are not allowed. Otherwise the result arrives later through
     * onAdmobAdReady, since this view is the pool's listener.
     */
    public void loadNextAd() {
        if (!isAdAllowed()) return;
        AdPool mgr = AdvManager.getInstance().getAdRegistry();
        mgr.requestAd(mGroupName, false, mShowEvenIfHideAds, this);
    }

    @Override
    public void onAdmobAdReady(AdAgent adAgent) {
        if (adAgent == null) {
            if (DebugLog.enabled) {
                Log.e("NativeAdsContainer", mGroupName + "没有找到Native类型广告!");
            }
            return;
        }
        if (adAgent.getType() != 4 && adAgent.getType() != 8 && adAgent.getType() != 10) {
            if (DebugLog.enabled) Log.e("NativeAdsContainer", adAgent.toString() + " 不是Native类型广告!");
            return;
        }
        if (!isAdAllowed()) return;
        // Releasing the old agent first keeps a single agent attached to this view.
        if (mNativeAdAgent != null) mNativeAdAgent.release();
        mNativeAdAgent = (NativeAdAgent) adAgent;
        mNativeAdAgent.attachView(this);
        // Set before show so the listener sees the events that show triggers.
        if (mOnAdListener != null) mNativeAdAgent.setAdListener(mOnAdListener);
        mNativeAdAgent.show();
        if (DebugLog.enabled) Log.v("NativeAdsContainer", adAgent.toString() + " show!");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skips registration and ad loading inside the layout editor preview.
        if (isInEditMode()) return;
        ViewRegistry.register(this);
        if (mAutoControl) show();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isInEditMode()) return;
        ViewRegistry.unregister(this);
        // Without auto control, the owner must call release itself.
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
     * The view-changed listener gets null only if an agent was held. Removing this view from the
     * pool's listeners for the group happens every time.
     */
    public void release() {
        if (mNativeAdAgent != null) {
            mNativeAdAgent.release();
            if (mOnNativeViewChangedListener != null) {
                mOnNativeViewChangedListener.onNativeAdViewChanged(null);
            }
        }
        AdPool mgr = AdvManager.getInstance().getAdRegistry();
        mgr.removeListener(mGroupName, this);
    }

    public void setAdEnable(boolean enable) {
        this.mAdEnable = enable;
    }

    public void setAdLabel(String label) {
        this.mAdLabel = label;
    }

    public void setAutoControl(boolean autoControl) {
        this.mAutoControl = autoControl;
    }

    public void setGroupName(String groupName) {
        this.mGroupName = groupName;
    }

    public void setInflateLayoutId(int inflateLayoutId) {
        this.mInflateLayoutId = inflateLayoutId;
    }

    public void setOnAdListener(AdListener onAdListener) {
        this.mOnAdListener = onAdListener;
        // Also updates the current agent, so a listener set after show still takes effect.
        if (mNativeAdAgent != null) mNativeAdAgent.setAdListener(onAdListener);
    }

    public void setOnNativeViewChangedListener(
            OnNativeViewChangedListener onNativeViewChangedListener) {
        this.mOnNativeViewChangedListener = onNativeViewChangedListener;
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener onViewSizeChangeListener) {
        this.mOnViewSizeChangeListener = onViewSizeChangeListener;
    }

    public void show() {
        loadNextAd();
    }

    /**
     * XML defaults: auto control and load-next are on, show-even-if-hide-ads is off, ad enable
     * keeps true, and the layout id is 0. Recycling the TypedArray after reading returns it to the
     * system.
     */
    public NativeAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a =
                    context.obtainStyledAttributes(attrs, AdStyleable.NATIVE_ADS_CONTAINER);
            mGroupName = a.getString(AdStyleable.GROUP_NAME);
            mAutoControl = a.getBoolean(AdStyleable.AUTO_CONTROL, true);
            mLoadNextAd = a.getBoolean(AdStyleable.LOAD_NEXT_AD, true);
            mShowEvenIfHideAds = a.getBoolean(AdStyleable.SHOW_EVEN_IF_HIDE_ADS, false);
            mAdEnable = a.getBoolean(AdStyleable.AD_ENABLE, mAdEnable);
            mInflateLayoutId = a.getResourceId(AdStyleable.INFLATE_LAYOUT_ID, 0);
            mAdLabel = a.getString(AdStyleable.AD_LABEL);
            a.recycle();
        } else {
            mLoadNextAd = true;
        }
        // Software layer rendering is forced for this view, and setLayerType is called only when
        // the type differs.
        if (getLayerType() != LAYER_TYPE_SOFTWARE) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    public interface OnNativeViewChangedListener {
        /**
         * Receives null when release drops a held agent.
         */
        public void onNativeAdViewChanged(NativeAdView adView);
    }
}
