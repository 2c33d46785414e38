/*
 * Connects the shared pen menu to the freestyle screen: colour-picker start and end and closing
 * are passed to FreestyleActivity, while drawing stays with DrawPenMenu and the DrawView.
 */
package com.prisario.photoeditor.ui.freestyle;

import com.lfj.draw.DrawView;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.ui.base.DrawPenMenu;

/**
 * Doodle menu of the freestyle editor, drawing on the layer over the photos.
 */
public class FreestyleDrawMenu extends DrawPenMenu {
    private final FreestyleActivity activity;

    public FreestyleDrawMenu(FreestyleActivity activity, DrawView drawView) {
        super(activity, drawView);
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
