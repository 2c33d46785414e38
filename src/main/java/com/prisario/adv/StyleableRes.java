/*
 * Attribute arrays and indices of the app wall view and the gift corner image view, for reading
 * their XML attributes through obtainStyledAttributes.
 */
package com.prisario.adv;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Styleable arrays and attribute indices of the app wall views.
 */
public abstract class StyleableRes {
    /**
     * The appWallView indices below apply only to a TypedArray obtained with appWallView.
     */
    public static final int[] appWallView = R.styleable.AppWallView;
    public static final int appWallViewImage = R.styleable.AppWallView_appWallImage;
    public static final int appWallViewImageLength = R.styleable.AppWallView_appWallImageLength;
    public static final int appWallViewText = R.styleable.AppWallView_appWallText;
    public static final int appWallViewTextBackground = R.styleable.AppWallView_appWallTextBackground;
    public static final int appWallViewTextMargin = R.styleable.AppWallView_appWallTextMargin;
    public static final int appWallViewTextPadding = R.styleable.AppWallView_appWallTextPadding;
    public static final int appWallViewTextSize = R.styleable.AppWallView_appWallTextSize;
    /**
     * giftCornerImageViewCornerRadius indexes only the array obtained with giftCornerImageView.
     */
    public static final int[] giftCornerImageView = R.styleable.GiftCornerImageView;
    public static final int giftCornerImageViewCornerRadius = R.styleable.GiftCornerImageView_giftCornerRadius;
}
