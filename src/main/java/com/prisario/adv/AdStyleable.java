/*
 * Re-exports the attribute arrays of the native and rectangle ad containers and the indices of
 * their attributes, for reading them with obtainStyledAttributes.
 */
package com.prisario.adv;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Styleable arrays and attribute indices of the ad containers.
 */
public abstract class AdStyleable {
    /**
     * Indices without the RECTANGLE_ prefix index the TypedArray obtained with
     * NATIVE_ADS_CONTAINER; using one with the other array reads the wrong attribute.
     */
    public static final int AD_ENABLE = R.styleable.NativeAdsContainer_adEnable;
    public static final int AD_LABEL = R.styleable.NativeAdsContainer_adLabel;
    public static final int AUTO_CONTROL = R.styleable.NativeAdsContainer_autoControl;
    public static final int GROUP_NAME = R.styleable.NativeAdsContainer_groupName;
    public static final int INFLATE_LAYOUT_ID = R.styleable.NativeAdsContainer_inflateLayoutId;
    public static final int LOAD_NEXT_AD = R.styleable.NativeAdsContainer_loadNextAd;
    public static final int[] NATIVE_ADS_CONTAINER = R.styleable.NativeAdsContainer;
    public static final int[] RECTANGLE_ADS_CONTAINER = R.styleable.RectangleAdsContainer;
    /**
     * RECTANGLE_ indices go only with RECTANGLE_ADS_CONTAINER, even where the attribute name
     * matches a native one.
     */
    public static final int RECTANGLE_AUTO_CONTROL = R.styleable.RectangleAdsContainer_autoControl;
    public static final int RECTANGLE_GROUP_NAME = R.styleable.RectangleAdsContainer_groupName;
    public static final int RECTANGLE_LOAD_NEXT_AD = R.styleable.RectangleAdsContainer_loadNextAd;
    public static final int SHOW_EVEN_IF_HIDE_ADS = R.styleable.NativeAdsContainer_showEvenIfHideAds;
}
