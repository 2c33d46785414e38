/*
 * Builds an exit-screen view that shows one gift row above an optional native ad container, and
 * opens the gift when that row is tapped. onCreateView runs through the LazyContentLayout cache,
 * so it does not run again once a view exists. getContentView then passes the landscape flag to
 * ViewUtil.setGone for the poster and the gift row on every call, so a cached view still follows
 * the orientation of the current call. When no ads container can be created for the group name,
 * the view holds only the gift row.
 */
package com.prisario.adv.dialog.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.prisario.adv.AdIdRes;
import com.prisario.adv.AdLayoutRes;
import com.prisario.adv.AdvManager;
import com.prisario.adv.NativeAdsContainer;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.lb.library.ViewUtil;
import imageloader.PosterLoader;

public class ExitAdmobWithGiftLayout extends LazyContentLayout implements View.OnClickListener {
    /**
     * Set only when an ads container was created and null otherwise, which is why getContentView
     * checks it before use.
     */
    private AdmobNativeLayout mPosterView;
    private String mNativeGroupName;
    private final GiftEntity mGiftEntity;
    private ViewGroup mGiftContainerView;

    public ExitAdmobWithGiftLayout(Context context, String nativeName, GiftEntity entity) {
        super(context);
        this.mNativeGroupName = nativeName;
        mGiftEntity = entity;
    }

    @Override
    public View getContentView(boolean landscape) {
        View contentView = super.getContentView(landscape);
        if (mPosterView != null) {
            ViewUtil.setGone(mPosterView, landscape);
        }
        if (mGiftContainerView != null) {
            ViewUtil.setGone(mGiftContainerView, landscape);
        }
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Every click opens the same gift entity whichever view it came from; only the gift
        // container registers this listener.
        AppWallManager.getInstance().openGift(mGiftEntity);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, boolean landscape) {
        View contentView = inflater.inflate(AdLayoutRes.GIFT_ADMOB, null);
        mGiftContainerView = contentView.findViewById(AdIdRes.GIFT_CONTAINER);
        mGiftContainerView.setOnClickListener(this);
        ImageView iconView = mGiftContainerView.findViewById(AdIdRes.ICON);
        TextView titleView = mGiftContainerView.findViewById(AdIdRes.TITLE);
        TextView descView = mGiftContainerView.findViewById(AdIdRes.DESCRIPTION);
        // The gift fields are bound once at creation; later calls to getContentView do not refresh
        // them.
        PosterLoader.display(iconView, mGiftEntity.getBannerUrl());
        titleView.setText(mGiftEntity.getTitle());
        descView.setText(mGiftEntity.getIconUrl());

        NativeAdsContainer adsContainer = AdvManager.getInstance().createNativeAdsContainer(
                mNativeGroupName, AdLayoutRes.NATIVE_CONTAINER);
        // A null container means no ad is added, and the gift row is still shown on its own.
        if (adsContainer != null) {
            mPosterView = adsContainer.findViewById(AdIdRes.AD_POSTER);
            adsContainer.setOnNativeViewChangedListener(new NativeAdsContainer.OnNativeViewChangedListener() {
                @Override
                public void onNativeAdViewChanged(NativeAdView adView) {
                }
            });
            ((LinearLayout) contentView.findViewById(AdIdRes.AD_CONTAINER))
                    .addView(adsContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return contentView;
    }
}
