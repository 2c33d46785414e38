/*
 * Connects the generic rotate menu to the photo in the selected poster cell. Each control is
 * forwarded to the matching single-photo call on the view group. Keep commits the pending turn and
 * zoom through saveSingleOperation, and discard rolls them back through resetSingleOperation.
 * Close hides the menu through the activity.
 */
package com.prisario.photoeditor.ui.template;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.ui.base.RotateMenu;
import com.prisario.photoeditor.view.template.TemplateViewGroup;

/**
 * Turns, flips and zooms the photo of the selected poster cell. Flips apply at once; turns and
 * zoom stay pending until done.
 */
public class TemplateSingleRotateMenu extends RotateMenu {
    private final TemplateActivity activity;
    private final TemplateViewGroup viewGroup;

    public TemplateSingleRotateMenu(TemplateActivity activity, TemplateViewGroup viewGroup) {
        super(activity, true);
        this.activity = activity;
        this.viewGroup = viewGroup;
    }

    @Override
    protected void setAngle(float degrees) {
        // The free angle from the slider goes to the view group in degrees, while rotate90 uses
        // the no-argument overload instead.
        viewGroup.setSingleRotate(degrees);
    }

    @Override
    protected void rotate90() {
        viewGroup.setSingleRotate();
    }

    @Override
    protected void flip(boolean horizontal) {
        if (horizontal) {
            viewGroup.setSingleFlipH();
        } else {
            viewGroup.setSingleFlipV();
        }
    }

    @Override
    protected void zoom(boolean in) {
        if (in) {
            viewGroup.setSingleZoomIn();
        } else {
            viewGroup.setSingleZoomOut();
        }
    }

    @Override
    protected void keep() {
        viewGroup.saveSingleOperation();
    }

    @Override
    protected void discard() {
        viewGroup.resetSingleOperation();
    }

    @Override
    protected void close() {
        activity.hideMenu();
    }
}
