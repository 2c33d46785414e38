package com.prisario.privacy;

import photo.selfie.camera.makeup.beauty.R;

/**
 * String ids of the privacy screens. bottomTips and dialogDescription take the privacyPolicy text
 * as their argument.
 */
public abstract class PrivacyStrings {
    public static final int privacyPolicy = R.string.privacy_policy_link;
    public static final int loading = R.string.privacy_loading;
    public static final int loadFailed = R.string.privacy_load_failed;
    public static final int bottomTips = R.string.privacy_bottom_tips;
    public static final int dialogDescription = R.string.privacy_dialog_description;
}
