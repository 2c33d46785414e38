/*
 * Drawable resource ids for the ad, exit, rate and app wall screens, gathered so this package does
 * not import the app's R directly.
 */
package com.prisario.adv;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Drawable ids of the ad, exit, rate and app wall screens.
 */
public abstract class DrawableRes {
    /**
     * Each value is an id to load, for example with ContextCompat.getDrawable, not a drawable.
     */
    public static final int DARK_BACKGROUND = R.drawable.dark_background;
    public static final int dialog_background_dark = R.drawable.dialog_background_dark;
    public static final int dialog_background_light = R.drawable.dialog_background_light;
    public static final int DRAWABLE_DIALOG_BACKGROUND = R.drawable.dialog_background;
    public static final int DRAWABLE_HOT_BADGE = R.drawable.hot_badge;
    public static final int DRAWABLE_NEW_BADGE = R.drawable.new_badge;
    /**
     * The five emoji ids are listed alphabetically, not from emoji_terrible to emoji_great, so
     * their order in this class carries no meaning.
     */
    public static final int emoji_bad = R.drawable.emoji_bad;
    public static final int emoji_good = R.drawable.emoji_good;
    public static final int emoji_great = R.drawable.emoji_great;
    public static final int emoji_okay = R.drawable.emoji_okay;
    public static final int emoji_terrible = R.drawable.emoji_terrible;
    public static final int gift_details_drawable = R.drawable.gift_details_drawable;
    public static final int LIGHT_BACKGROUND = R.drawable.light_background;
    public static final int newBadgeDefault = R.drawable.new_badge_default;
    public static final int newBadgeTop = R.drawable.new_badge_top;
}
