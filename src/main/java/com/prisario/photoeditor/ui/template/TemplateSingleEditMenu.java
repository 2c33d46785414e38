/*
 * Builds the tool row for the photo in the selected poster cell and routes each tap. Replace opens
 * the add menu and rotate opens the rotate menu. The two flips act on the view group at once.
 * Crop, mosaic and adjust go to showFilterMenu with their item id. The photo handed to onItemClick
 * comes from the view group's current selection.
 */
package com.prisario.photoeditor.ui.template;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.entity.TemplatePhoto;
import com.prisario.photoeditor.ui.base.SingleEditMenu;
import com.prisario.photoeditor.view.template.TemplateViewGroup;

/**
 * Tools for the photo of the selected poster cell: replace, rotate, crop (result 65), mosaic
 * (result 66), adjust and flips.
 */
public class TemplateSingleEditMenu extends SingleEditMenu<TemplatePhoto> {
    private final TemplateActivity activity;
    private final TemplateViewGroup viewGroup;

    public TemplateSingleEditMenu(TemplateActivity activity, TemplateViewGroup viewGroup) {
        super(activity);
        this.activity = activity;
        this.viewGroup = viewGroup;
        addItem(REPLACE);
        addItem(ROTATE);
        addItem(CROP);
        addItem(MOSAIC);
        addItem(ADJUST);
        addItem(FLIP_HORIZONTAL);
        addItem(FLIP_VERTICAL);
        setupItems();
    }

    @Override
    protected TemplatePhoto getCurrentPhoto() {
        return viewGroup.getCurrentPhoto();
    }

    @Override
    protected void onItemClick(int id, TemplatePhoto photo) {
        switch (id) {
            case REPLACE:
                // Any add-menu mode but 2 replaces the photo of the selected cell.
                activity.showAddMenu(1);
                break;
            case ROTATE:
                activity.showSingleRotateMenu();
                break;
            case FLIP_HORIZONTAL:
                viewGroup.setSingleFlipH();
                break;
            case FLIP_VERTICAL:
                viewGroup.setSingleFlipV();
                break;
            default:
                // Crop, mosaic and adjust reach this branch. The item id is passed on unchanged,
                // so showFilterMenu picks the page to open from it.
                activity.showFilterMenu(id);
                break;
        }
    }

    @Override
    protected void close() {
        activity.hideMenu();
    }
}
