package com.prisario.appwall.model.switcher;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdIdRes;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;

import imageloader.PosterLoader;

/**
 * Binds one gift to the icon, title and description views (ids icon, title, description) found
 * in an item view; views the item lacks are skipped. Without a gift the defaults of the
 * AnimParams are shown.
 */
public class GiftHolder {
    protected final View mItemView;
    protected final AnimParams mAnimParams;
    private final ImageView mIconView;
    private final TextView mTitleView;
    private final TextView mDescriptionView;
    private GiftEntity mGift;

    public GiftHolder(View itemView, AnimParams animParams) {
        mItemView = itemView;
        mAnimParams = animParams;
        mIconView = itemView.findViewById(AdIdRes.ICON);
        mTitleView = itemView.findViewById(AdIdRes.TITLE);
        mDescriptionView = itemView.findViewById(AdIdRes.DESCRIPTION);
        bind();
    }

    public GiftEntity getGift() {
        return mGift;
    }

    public void setGift(GiftEntity gift) {
        mGift = gift;
        bind();
    }

    /**
     * Binds again, so changed defaults show while there is no gift.
     */
    public void reset() {
        bind();
    }

    /**
     * Opens the bound gift, if any.
     */
    public void performClick() {
        if (mGift != null) {
            AppWallManager.getInstance().openGift(mGift);
        }
    }

    private void bind() {
        if (mGift == null) {
            if (mIconView != null) {
                mIconView.setImageDrawable(mAnimParams.getDefaultIcon());
            }
            setText(mTitleView, mAnimParams.getDefaultTitle());
            setText(mDescriptionView, mAnimParams.getDefaultDescription());
        } else {
            if (mIconView != null) {
                PosterLoader.display(mIconView, mGift.getBannerUrl());
            }
            setText(mTitleView, mGift.getTitle());
            // Like the other gift views, the details text travels in the icon url field.
            setText(mDescriptionView, mGift.getIconUrl());
        }
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }
}
