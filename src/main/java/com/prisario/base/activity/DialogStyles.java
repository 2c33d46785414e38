package com.prisario.base.activity;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Style ids of BDialog: the theme used with transparent system bars and the window animations
 * of bottom and centred dialogs.
 */
public final class DialogStyles {
    public static final int dialogTransparentTheme = R.style.dialog_transparent_theme;
    public static final int dialogBottomAnimation = R.style.dialog_bottom_animation;
    public static final int dialogCenterAnimation = R.style.dialog_center_animation;

    private DialogStyles() {
    }
}
