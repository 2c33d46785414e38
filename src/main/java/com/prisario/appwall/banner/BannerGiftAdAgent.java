/*
 * Shows one gift from the app wall pool as a banner inside a caller's container and reports what
 * happens to it to an optional AdListener. attach queries a gift only when none is held and
 * inflates the banner only once, binds the gift on every call, and adds the view only while it has
 * no parent, so repeated calls reuse the same view. handleGiftChanged replaces a shown featured
 * gift with a fresh query, or releases the banner when the pool has none left. release detaches
 * the view and clears the gift, so the next attach queries again; clicks on the banner open the
 * current gift.
 */
package com.prisario.appwall.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.adv.AdIdRes;
import com.prisario.adv.AdLayoutRes;
import com.prisario.adv.ColorRes;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtil;
import com.lb.library.ViewUtil;

import imageloader.PosterLoader;

import giftquery.SingleGiftQuery;

import agent.AdListener;

public class BannerGiftAdAgent implements View.OnClickListener {
    private final Context mContext;
    private View mBannerView;
    private ImageView mIconView;
    private TextView mTitleView;
    private TextView mDesView;
    /**
     * Kept between attach calls and cleared by release, so null means the next attach must query
     * the pool again.
     */
    private GiftEntity mGiftEntity;
    private AdListener mOnAdListener;

    public BannerGiftAdAgent(Context context) {
        this.mContext = context;
    }

    private void bindGift(GiftEntity giftEntity) {
        PosterLoader.load(mIconView, giftEntity.getBannerUrl());
        mTitleView.setText(giftEntity.getTitle());
        mDesView.setText(giftEntity.getIconUrl());
    }

    private View createBannerView() {
        // Inflated with no parent so attach can add it later with its own layout params; the whole
        // banner is the click target.
        View view = LayoutInflater.from(mContext).inflate(AdLayoutRes.bannerLayout, null);
        view.setOnClickListener(this);
        mIconView = view.findViewById(AdIdRes.bannerIcon);
        mTitleView = view.findViewById(AdIdRes.bannerTitle);
        mDesView = view.findViewById(AdIdRes.bannerDescription);
        // Gives the icon frame a rounded background with a 4 dp corner radius in the banner
        // background color.
        ViewUtil.setBackgroundDrawable(view.findViewById(AdIdRes.bannerIconFrame), DrawableUtil.createRoundRect(DensityUtils.dpToPx(mContext, 4.0f), mContext.getResources().getColor(ColorRes.bannerBackground)));
        return view;
    }

    /**
     * Returns false only when the pool yields no gift; in that case no view is inflated or added.
     */
    public boolean attach(ViewGroup container) {
        if (mGiftEntity == null) {
            mGiftEntity = AppWallManager.getInstance().getGiftPool().queryGifts(new SingleGiftQuery());
            if (mGiftEntity == null) return false;
        }
        if (mBannerView == null) {
            mBannerView = createBannerView();
        }
        bindGift(mGiftEntity);
        // A view can have only one parent, so an already attached banner is rebound in place
        // rather than added again.
        if (mBannerView.getParent() == null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the banner fills the width and is as
            // tall as its content.
            container.addView(mBannerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // The listener gets all three events on every successful attach, even when the banner was
        // already showing.
        if (mOnAdListener != null) {
            mOnAdListener.onVisibilityChanged(true);
            mOnAdListener.onAdLoaded();
            mOnAdListener.onAdShown();
        }
        return true;
    }

    public GiftEntity getGiftEntity() {
        return mGiftEntity;
    }

    /**
     * Returns true only when it acted on a shown banner that holds a featured gift; any other
     * state is left alone.
     */
    public boolean handleGiftChanged() {
        if (isShown() && mGiftEntity != null && mGiftEntity.isFeatured()) {
            mGiftEntity = AppWallManager.getInstance().getGiftPool().queryGifts(new SingleGiftQuery());
            if (mGiftEntity != null) {
                bindGift(mGiftEntity);
            } else {
                // Reached when the pool has no gift left; mGiftEntity is already null at this
                // point.
                release();
            }
            return true;
        }
        return false;
    }

    public boolean isShown() {
        return mBannerView != null && mBannerView.getParent() != null;
    }

    @Override
    public void onClick(View v) {
        if (mGiftEntity != null) {
            AppWallManager.getInstance().openGift(mGiftEntity);
        }
    }

    public void release() {
        // instanceof is false for a null parent, so a banner that was never attached leaves the
        // gift and the listener untouched.
        if (mBannerView != null && mBannerView.getParent() instanceof ViewGroup) {
            mGiftEntity = null;
            ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
            if (mOnAdListener != null) {
                mOnAdListener.onAdReleased();
            }
        }
    }

    public void setOnAdListener(AdListener onAdListener) {
        mOnAdListener = onAdListener;
    }
}
