/*
 * Gathers the layout resource ids of the ad, exit, rate, gift and app wall screens into one class,
 * so code in this package refers to them without importing the app's R class. Each field holds the
 * id that R has when this class is initialised; it is an id to inflate, not a view.
 */
package com.prisario.adv;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Layout ids of the ad, exit, rate and app wall screens.
 */
public abstract class AdLayoutRes {
    public static final int appwall_icon_view = R.layout.appwall_icon_view;
    public static final int bannerLayout = R.layout.banner_layout;
    public static final int BOTTOM_DIALOG = R.layout.bottom_dialog;
    public static final int dialog_exit = R.layout.dialog_exit;
    public static final int dialog_rate = R.layout.dialog_rate;
    /**
     * Portrait and landscape layouts have separate ids here, so the caller picks the _land one
     * itself; one name does not switch between them by resource qualifier.
     */
    public static final int dialog_rate_land = R.layout.dialog_rate_land;
    public static final int dialogGiftLayout = R.layout.dialog_gift_layout;
    public static final int exitAppDialogLayout = R.layout.exit_app_dialog_layout;
    public static final int gameItemLayout = R.layout.game_item_layout;
    public static final int GIFT = R.layout.gift;
    /**
     * gift_activity and gift_image_activity follow the same pattern, each with a _land twin.
     */
    public static final int gift_activity = R.layout.gift_activity;
    public static final int gift_activity_land = R.layout.gift_activity_land;
    public static final int GIFT_ADMOB = R.layout.gift_admob;
    public static final int gift_dialog = R.layout.gift_dialog;
    public static final int gift_image_activity = R.layout.gift_image_activity;
    public static final int gift_image_activity_land = R.layout.gift_image_activity_land;
    public static final int gift_image_dialog = R.layout.gift_image_dialog;
    public static final int giftPageLayout = R.layout.gift_page_layout;
    public static final int LAYOUT_ACTIVITY_GIFT = R.layout.activity_gift;
    public static final int LAYOUT_GIFT_ITEM = R.layout.gift_item;
    public static final int leavingDialogAltLayout = R.layout.leaving_dialog_alt_layout;
    public static final int leavingDialogLayout = R.layout.leaving_dialog_layout;
    public static final int NATIVE_CONTAINER = R.layout.native_container;
    public static final int smallLoadingLayout = R.layout.small_loading_layout;
}
