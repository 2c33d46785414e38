package com.prisario.update;

/**
 * Exposes the update view layout resource id as a constant.
 */
public abstract class UpdateLayoutIds {
    public static final int updateLayoutId = R.layout.ga_view_update;
}
