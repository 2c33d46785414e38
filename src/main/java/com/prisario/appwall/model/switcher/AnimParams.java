package com.prisario.appwall.model.switcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Settings of the app wall carousel views, read from their XML attributes (AppWallAnimParams):
 * the in and out animations, which gifts the carousel walks through, the texts and icon shown
 * while there is no gift, and whether switching is enabled.
 */
public class AnimParams {
    private boolean mSwitchEnabled;
    private final Animation mInAnimation;
    private final Animation mOutAnimation;
    private final int mCarouselType;
    private final String mCarouselCategory;
    private final boolean mHideWhenEmpty;
    private final int mTouchDuration;
    private Drawable mDefaultIcon;
    private String mDefaultTitle;
    private String mDefaultDescription;
    private String mAppType;

    public AnimParams(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppWallAnimParams);
        mSwitchEnabled = a.getBoolean(R.styleable.AppWallAnimParams_appWallSwitchEnabled, true);
        mInAnimation = AnimationUtils.loadAnimation(context,
                a.getResourceId(R.styleable.AppWallAnimParams_appWallInAnimation, android.R.anim.fade_in));
        mOutAnimation = AnimationUtils.loadAnimation(context,
                a.getResourceId(R.styleable.AppWallAnimParams_appWallOutAnimation, android.R.anim.fade_out));
        mCarouselType = a.getInt(R.styleable.AppWallAnimParams_appWallCarouselType, 0);
        mCarouselCategory = a.getString(R.styleable.AppWallAnimParams_appWallCarouselCategory);
        mHideWhenEmpty = a.getBoolean(R.styleable.AppWallAnimParams_appWallHideWhenEmpty, false);
        mTouchDuration = a.getInt(R.styleable.AppWallAnimParams_appWallTouchDuration, 150);
        mDefaultIcon = a.getDrawable(R.styleable.AppWallAnimParams_appWallDefaultIcon);
        mDefaultTitle = a.getString(R.styleable.AppWallAnimParams_appWallDefaultTitle);
        mDefaultDescription = a.getString(R.styleable.AppWallAnimParams_appWallDefaultDescription);
        a.recycle();
    }

    /**
     * Whether the carousel may switch gifts and react to touches.
     */
    public boolean isEnabled() {
        return mSwitchEnabled;
    }

    public void setSwitchEnabled(boolean enabled) {
        mSwitchEnabled = enabled;
    }

    public Animation getInAnimation() {
        return mInAnimation;
    }

    public Animation getOutAnimation() {
        return mOutAnimation;
    }

    /**
     * A GiftCarouselFinder type: 0 every gift, 1 only hot gifts.
     */
    public int getCarouselType() {
        return mCarouselType;
    }

    /**
     * The gift category the carousel keeps to; null for every category.
     */
    public String getCarouselCategory() {
        return mCarouselCategory;
    }

    public boolean shouldHideWhenEmpty() {
        return mHideWhenEmpty;
    }

    /**
     * Length in ms of the press feedback played before a touched gift opens.
     */
    public int getTouchDuration() {
        return mTouchDuration;
    }

    public Drawable getDefaultIcon() {
        return mDefaultIcon;
    }

    public void setDefaultIcon(Drawable defaultIcon) {
        mDefaultIcon = defaultIcon;
    }

    public String getDefaultTitle() {
        return mDefaultTitle;
    }

    public void setDefaultTitle(String defaultTitle) {
        mDefaultTitle = defaultTitle;
    }

    public String getDefaultDescription() {
        return mDefaultDescription;
    }

    public void setDefaultDescription(String defaultDescription) {
        mDefaultDescription = defaultDescription;
    }

    public String getAppType() {
        return mAppType;
    }

    public void setAppType(String appType) {
        mAppType = appType;
    }
}
