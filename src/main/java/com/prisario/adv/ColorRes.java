/*
 * Colour resource ids for the ad, exit, rate and app wall screens, kept in one class apart from
 * the app's R.
 */
package com.prisario.adv;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Colour ids of the ad, exit, rate and app wall screens.
 */
public abstract class ColorRes {
    /**
     * These are ids, not colour values: resolve them, for example with ContextCompat.getColor,
     * before passing them to a view. The Day/Night and light/dark names come in pairs.
     */
    public static final int accentDay = R.color.accent_day;
    public static final int accentNight = R.color.accent_night;
    public static final int bannerBackground = R.color.banner_background;
    public static final int button_dark = R.color.button_dark;
    public static final int button_light = R.color.button_light;
    public static final int description_dark = R.color.description_dark;
    public static final int description_light = R.color.description_light;
    public static final int descriptionDay = R.color.description_day;
    public static final int descriptionNight = R.color.description_night;
    public static final int gift_action_color = R.color.gift_action_color;
    public static final int title_dark = R.color.title_dark;
    public static final int title_light = R.color.title_light;
    public static final int titleDay = R.color.title_day;
    public static final int titleNight = R.color.title_night;
}
