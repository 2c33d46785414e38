/*
 * Connects the shared pen menu to the poster screen: the base draws on the screen's DrawView,
 * while colour picking and closing go to the TemplateActivity.
 */
package com.prisario.photoeditor.ui.template;

import com.lfj.draw.DrawView;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.ui.base.DrawPenMenu;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Doodle menu of the poster editor, drawing on the screen's draw layer over the poster.
 */
public class TemplateDrawMenu extends DrawPenMenu {
    private final TemplateActivity activity;

    public TemplateDrawMenu(TemplateActivity activity) {
        // The view is looked up before the activity field is set, since the super call must come
        // first.
        super(activity, (DrawView) activity.findViewById(R.id.draw_view));
        this.activity = activity;
    }

    @Override
    protected void startColorPicker() {
        activity.onColorPickerStart();
    }

    @Override
    protected void endColorPicker() {
        activity.onColorPickerEnd();
    }

    @Override
    protected void close() {
        activity.hideMenu();
    }
}
