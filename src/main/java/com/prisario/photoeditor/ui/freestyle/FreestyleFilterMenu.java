/*
 * Builds a tab pager of filter, adjust and glitch pages, each working on the FreeStyleView,
 * registered under codes 100, 101 and 102 before setupPages. TabPagerMenu decides when a strength
 * bar shows; this class only routes that request to the page's own seek-bar layout. Closing hides
 * the menu in the activity.
 */
package com.prisario.photoeditor.ui.freestyle;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.ui.base.TabPagerMenu;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Filter, adjust and glitch pages of the freestyle editor; they apply to the selected photo, or to
 * every photo when none is selected.
 */
public class FreestyleFilterMenu extends TabPagerMenu {
    private final FreestyleActivity activity;
    private final FreestyleFilterPager filterPager;
    private final FreestyleAdjustPager adjustPager;
    private final FreestyleGlitchPager glitchPager;

    public FreestyleFilterMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.activity = activity;
        filterPager = new FreestyleFilterPager(activity, freeStyleView);
        adjustPager = new FreestyleAdjustPager(activity, freeStyleView);
        glitchPager = new FreestyleGlitchPager(activity, freeStyleView);
        addPage(100, R.string.p1b_filter, filterPager);
        addPage(101, R.string.p_adjust, adjustPager);
        addPage(102, R.string.p1b_glitch, glitchPager);
        // Runs after every addPage so the pager is set up with all three pages.
        setupPages();
    }

    @Override
    protected void showSeekBar(BasePage page, boolean show) {
        if (page == filterPager) {
            filterPager.showSeekBarLayout(show);
        } else if (page == adjustPager) {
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
