/*
 * Builds an exit-screen gift view in which the icon, title, description and two buttons all open
 * the same gift, plus a poster image that is shown only under set conditions. LazyContentLayout
 * caches the inflated view, but getContentView runs fillPosterView again on each call, so poster
 * visibility follows the landscape flag of that call.
 */
package com.prisario.adv.dialog.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdIdRes;
import com.prisario.adv.AdLayoutRes;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.music.view.square.SquareImageView;
import imageloader.PosterLoader;

public class ExitGiftLayout extends LazyContentLayout implements View.OnClickListener {
    private final GiftEntity mGiftEntity;
    /**
     * Found in onCreateView; getContentView uses it right after the super call and relies on that
     * call having inflated the layout.
     */
    private SquareImageView mPosterView;

    public ExitGiftLayout(Context context, GiftEntity entity) {
        super(context);
        mGiftEntity = entity;
    }

    /**
     * Shows the decoded description image only in portrait, for a hot gift, and only when it
     * decodes to a bitmap with non-zero width. Otherwise it returns false so the caller hides the
     * view.
     */
    private boolean fillPosterView(SquareImageView pictureView, boolean landscape) {
        if (!landscape && mGiftEntity.getDescription() != null && mGiftEntity.isHot()) {
            // Decoding happens again on every portrait call to getContentView, because the bitmap
            // is not cached.
            Bitmap bitmap = PosterLoader.decodeBitmap(mGiftEntity.getDescription());
            if (bitmap != null && bitmap.getWidth() > 0) {
                pictureView.setImageBitmap(bitmap);
                // Reuses the AdmobNativeLayout factor, so both layouts share one ratio constant.
                pictureView.setRatio(AdmobNativeLayout.RATIO);
                pictureView.setOnClickListener(this);
                return true;
            }
        }
        return false;
    }

    @Override
    public View getContentView(boolean landscape) {
        View contentView = super.getContentView(landscape);
        // Example: a hot gift with a description that decodes shows the poster in portrait; the
        // same gift in landscape, or a gift that is not hot, hides it.
        if (!fillPosterView(mPosterView, landscape)) {
            mPosterView.setVisibility(View.GONE);
        } else {
            mPosterView.setVisibility(View.VISIBLE);
        }
        return contentView;
    }

    @Override
    public void onClick(View v) {
        AppWallManager.getInstance().openGift(mGiftEntity);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, boolean landscape) {
        View contentView = inflater.inflate(AdLayoutRes.GIFT, null);
        mPosterView = contentView.findViewById(AdIdRes.POSTER_IMAGE);
        ImageView iconView = contentView.findViewById(AdIdRes.ICON);
        TextView titleView = contentView.findViewById(AdIdRes.TITLE);
        TextView descView = contentView.findViewById(AdIdRes.DESCRIPTION);
        PosterLoader.display(iconView, mGiftEntity.getBannerUrl());
        titleView.setText(mGiftEntity.getTitle());
        descView.setText(mGiftEntity.getIconUrl());
        iconView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        descView.setOnClickListener(this);
        // The two buttons share the listener used by the text views, so a tap on any of them opens
        // the gift.
        contentView.findViewById(AdIdRes.GIFT_BUTTON).setOnClickListener(this);
        contentView.findViewById(AdIdRes.EXIT_BUTTON).setOnClickListener(this);
        return contentView;
    }
}
