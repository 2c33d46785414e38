/*
 * Exposes the app's update view layout resource id as a constant.
 */
package com.prisario.update;

import photo.selfie.camera.makeup.beauty.R;

public abstract class UpdateLayoutIds {
    public static final int updateLayoutId = R.layout.ga_view_update;
}
