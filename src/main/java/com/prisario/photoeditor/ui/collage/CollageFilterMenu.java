package com.prisario.photoeditor.ui.collage;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.ui.base.TabPagerMenu;
import com.prisario.photoeditor.view.collage.CollageView;

import app.resources.ResourceIds;
import photo.selfie.camera.makeup.beauty.R;

/**
 * Filter and adjust pages of the collage editor; they apply to the selected cell, or to the whole
 * collage when no cell is selected.
 */
public class CollageFilterMenu extends TabPagerMenu {
    private final CollageActivity activity;
    private final CollageFilterPager filterPager;
    private final CollageAdjustPager adjustPager;

    public CollageFilterMenu(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.activity = activity;
        filterPager = new CollageFilterPager(activity, collageView);
        addPage(100, R.string.p1b_filter, filterPager);
        // The adjust page works with a seek bar row of the activity (ResourceIds.idLowerA3); it is
        // offered only when the screen has that row.
        if (activity.findViewById(ResourceIds.idLowerA3) != null) {
            adjustPager = new CollageAdjustPager(activity, collageView);
            addPage(101, R.string.p_adjust, adjustPager);
        } else {
            adjustPager = null;
        }
        setupPages();
    }

    @Override
    protected void showSeekBar(BasePage page, boolean show) {
        if (page == filterPager) {
            filterPager.showSeekBarLayout(show);
        } else if (page == adjustPager) {
            adjustPager.showSeekBarLayout(show);
        }
    }

    @Override
    protected void close() {
        activity.hideMenu();
    }
}
