/*
 * Hooks the base pen menu into the collage activity. DrawPenMenu does the drawing on the given
 * DrawView, while starting and ending the colour picker and closing the menu are passed on to the
 * activity.
 */
package com.prisario.photoeditor.ui.collage;

import com.lfj.draw.DrawView;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.ui.base.DrawPenMenu;

/**
 * Doodle menu of the collage editor, drawing on the layer over the collage.
 */
public class CollageDrawMenu extends DrawPenMenu {
    private final CollageActivity activity;

    public CollageDrawMenu(CollageActivity activity, DrawView drawView) {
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
