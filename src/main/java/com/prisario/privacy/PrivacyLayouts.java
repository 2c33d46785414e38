/*
 * Collects the three layout resource ids used by the privacy screens into constants, so the
 * activity, dialog and bottom banner read them from one place.
 */
package com.prisario.privacy;

import photo.selfie.camera.makeup.beauty.R;

public abstract class PrivacyLayouts {
    public static final int activityLayout;
    public static final int dialogLayout;
    public static final int bottomLayout;

    static {
        activityLayout = R.layout.activity_privacy;
        dialogLayout = R.layout.dialog_privacy;
        bottomLayout = R.layout.dialog_privacy_bottom;
    }
}
