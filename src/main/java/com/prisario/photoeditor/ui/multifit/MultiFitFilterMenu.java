/*
 * Tab pager with a single adjust page, code 101, working on the shared MultiFitConfigure; every
 * strength-bar request goes to that page, and closing hides the menu in the activity.
 */
package com.prisario.photoeditor.ui.multifit;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.ui.base.TabPagerMenu;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Adjust page of the multi-fit editor; the settings apply to every photo.
 */
public class MultiFitFilterMenu extends TabPagerMenu {
    private final MultiFitActivity activity;
    private final MultiFitAdjustPager adjustPager;

    public MultiFitFilterMenu(MultiFitActivity activity, MultiFitConfigure configure) {
        super(activity);
        this.activity = activity;
        adjustPager = new MultiFitAdjustPager(activity, configure);
        addPage(101, R.string.p_adjust, adjustPager);
        setupPages();
    }

    @Override
    protected void showSeekBar(BasePage page, boolean show) {
        // Only one page exists, so the page argument is not checked.
        adjustPager.showSeekBarLayout(show);
    }

    @Override
    protected void close() {
        activity.hideMenu();
    }
}
