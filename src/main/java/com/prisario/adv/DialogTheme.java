package com.prisario.adv;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Themes of the bottom ad dialogs; TRANSPARENT also draws behind a transparent navigation bar.
 */
public abstract class DialogTheme {
    public static final int DEFAULT = R.style.ad_bottom_dialog;
    public static final int TRANSPARENT = R.style.ad_bottom_dialog_transparent;
}
