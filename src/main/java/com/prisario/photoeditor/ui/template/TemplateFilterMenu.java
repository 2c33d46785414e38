package com.prisario.photoeditor.ui.template;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.ui.base.TabPagerMenu;
import com.prisario.photoeditor.view.template.TemplateViewGroup;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Adjust page of the poster editor; it applies to the selected photo, or to every photo when none
 * is selected.
 */
public class TemplateFilterMenu extends TabPagerMenu {
    private final TemplateActivity activity;
    private final TemplateAdjustPager adjustPager;

    public TemplateFilterMenu(TemplateActivity activity, TemplateViewGroup viewGroup) {
        super(activity);
        this.activity = activity;
        adjustPager = new TemplateAdjustPager(activity, viewGroup);
        addPage(101, R.string.p_adjust, adjustPager);
        setupPages();
    }

    @Override
    protected void showSeekBar(BasePage page, boolean show) {
        adjustPager.showSeekBarLayout(show);
    }

    @Override
    protected void close() {
        activity.hideMenu();
    }
}
