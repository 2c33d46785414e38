/*
 * Registers the two pages with the tab menu base under ids 101 and 102 and then calls setupPages.
 * showSeekBar and close are hooks: the first routes seek-bar visibility to the matching page, the
 * second hands closing to the stitch screen.
 */
package com.prisario.photoeditor.ui.stitch;

import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.ui.base.TabPagerMenu;
import com.prisario.photoeditor.view.stitch.StitchView;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Adjust and glitch pages of the stitch editor; they apply to the selected photo, or to every
 * photo when none is selected.
 */
public class StitchFilterMenu extends TabPagerMenu {
    private final StitchActivity activity;
    private final StitchAdjustPager adjustPager;
    private final GlitchPager glitchPager;

    public StitchFilterMenu(StitchActivity activity, StitchView stitchView) {
        super(activity);
        this.activity = activity;
        adjustPager = new StitchAdjustPager(activity, stitchView);
        glitchPager = new GlitchPager(activity, stitchView);
        addPage(101, R.string.p_adjust, adjustPager);
        addPage(102, R.string.p1b_glitch, glitchPager);
        setupPages();
    }

    @Override
    protected void showSeekBar(BasePage page, boolean show) {
        // Any page other than the adjust page is treated as the glitch page, since only these two
        // were added.
        if (page == adjustPager) {
            adjustPager.showSeekBarLayout(show);
        } else {
            glitchPager.showSeekBarLayout(show);
        }
    }

    @Override
    protected void close() {
        activity.hideMenu();
    }
}
