package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import ui.OnViewSizeChangeListener;

/**
 * Bottom banner of an editor screen. While attached it loads one standard banner (320x50 dp) and
 * shows it once loaded; with no ad it stays empty and takes no height. Its own size changes are
 * reported, so the screen can lay its canvas out again when the banner appears.
 */
public class BannerAdsContainer extends FrameLayout {
    /**
     * AdMob's sample banner ad unit: the app's own units are not in its source.
     */
    private static final String AD_UNIT = "ca-app-pub-3940256099942544/6300978111";
    private OnViewSizeChangeListener onViewSizeChangeListener;
    private AdView adView;

    public BannerAdsContainer(Context context) {
        this(context, null);
    }

    public BannerAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
        this.onViewSizeChangeListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adView != null) {
            return;
        }
        final AdView view = new AdView(getContext());
        view.setAdSize(new AdSize(320, 50));
        view.setAdUnitId(AD_UNIT);
        view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (adView == view && view.getParent() == null) {
                    addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (adView == view) {
                    removeAllViews();
                }
            }
        });
        adView = view;
        view.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onDetachedFromWindow() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        removeAllViews();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onViewSizeChangeListener != null) {
            onViewSizeChangeListener.onViewSizeChanged(w, h);
        }
    }
}
