package com.prisario.privacy;

import photo.selfie.camera.makeup.beauty.R;

/**
 * View ids of the privacy page, dialog and bottom bar. background also keys the tag by which a
 * container finds its bottom bar.
 */
public abstract class PrivacyIds {
    public static final int root = R.id.privacy_root;
    public static final int background = R.id.privacy_background;
    public static final int titleBar = R.id.privacy_title_bar;
    public static final int back = R.id.privacy_back;
    public static final int title = R.id.privacy_title;
    public static final int content = R.id.privacy_content;
    public static final int bottomAgree = R.id.privacy_bottom_agree;
    public static final int bottomDisagree = R.id.privacy_bottom_disagree;
    public static final int bottomTips = R.id.privacy_bottom_tips;
    public static final int dialogAgree = R.id.privacy_dialog_agree;
    public static final int dialogDisagree = R.id.privacy_dialog_disagree;
    public static final int dialogDescription = R.id.privacy_dialog_description;
}
