/*
 * Loads one native ad with the Google Mobile Ads AdLoader and builds its view only when show() is
 * called. The order is load, then attachView, then show, with release at the end. load records the
 * result in mState and passes it to the callback. show wraps the container's layout in a
 * NativeAdView, registers the asset views it finds, binds the ad, and replaces the view of any
 * earlier show. release destroys both the view and the ad.
 */
package agent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.prisario.adv.AdIdRes;
import com.prisario.adv.AdLayoutRes;
import com.prisario.adv.NativeAdsContainer;
import com.lb.library.ViewUtil;

/**
 * A native ad (types 4, 8 and 10). show() inflates the container's layout inside a NativeAdView
 * and fills the title, description, action and icon views that the layout has.
 */
public class NativeAdAgent extends AdAgent {
    /**
     * Set only when a load succeeds, and cleared by release, so show returns early both before
     * loading and after release.
     */
    private NativeAd mNativeAd;
    private NativeAdsContainer mContainer;
    /**
     * The view added by the latest show, kept so that a later show or release can destroy it and
     * take it out of the container.
     */
    private NativeAdView mAdView;

    public NativeAdAgent(String groupName, String adUnitId, int type) {
        super(groupName, adUnitId, type);
    }

    @Override
    public void load(Context context, final LoadCallback callback) {
        mState = STATE_LOADING;
        new AdLoader.Builder(context, mAdUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        mNativeAd = nativeAd;
                        mState = STATE_LOADED;
                        callback.onAdLoaded(NativeAdAgent.this);
                    }
                })
                .withAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        mState = STATE_FAILED;
                        callback.onAdFailed(NativeAdAgent.this);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public void attachView(NativeAdsContainer container) {
        mContainer = container;
    }

    @Override
    public void show() {
        // Only STATE_RELEASED is refused, not STATE_SHOWN, so calling show again rebuilds the view
        // for the same ad.
        if (mNativeAd == null || mContainer == null || mState == STATE_RELEASED) {
            return;
        }
        Context context = mContainer.getContext();
        // An inflate layout id of 0 means the container names no layout, so the default native
        // layout is used.
        int layoutId = mContainer.getInflateLayoutId() != 0 ? mContainer.getInflateLayoutId() : AdLayoutRes.NATIVE_CONTAINER;
        // Passing false takes layout params from the container without adding the view to it; the
        // view goes into the NativeAdView instead.
        View content = LayoutInflater.from(context).inflate(layoutId, mContainer, false);
        NativeAdView adView = new NativeAdView(context);
        adView.addView(content);

        // Each asset view is whatever setText returns, which is null when the layout has no view
        // with that id.
        adView.setHeadlineView(setText(content, AdIdRes.ad_title, mNativeAd.getHeadline()));
        adView.setBodyView(setText(content, AdIdRes.ad_description, mNativeAd.getBody()));
        adView.setCallToActionView(setText(content, AdIdRes.ad_action, mNativeAd.getCallToAction()));
        ImageView icon = content.findViewById(AdIdRes.ICON);
        if (icon != null && mNativeAd.getIcon() != null) {
            icon.setImageDrawable(mNativeAd.getIcon().getDrawable());
            adView.setIconView(icon);
        }
        // Called after the asset views are set, so those views are the ones registered for the ad.
        adView.setNativeAd(mNativeAd);

        // Removing the previous view first leaves at most one NativeAdView from this agent in the
        // container.
        removeAdView();
        mAdView = adView;
        mContainer.addView(adView);
        notifyShown();
    }

    /**
     * Fills the layout's text view of that id, if it has one, and returns it (else null).
     */
    private static TextView setText(View content, int id, String text) {
        TextView view = content.findViewById(id);
        if (view != null) {
            view.setText(text);
        }
        return view;
    }

    @Override
    public void release() {
        // A second release does nothing, so the ad is destroyed only once and the listener hears
        // one release.
        if (mState == STATE_RELEASED) {
            return;
        }
        removeAdView();
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
        mContainer = null;
        notifyReleased();
    }

    private void removeAdView() {
        if (mAdView != null) {
            mAdView.destroy();
            ViewUtil.removeFromParent(mAdView);
            mAdView = null;
        }
    }
}
