/*
 * Adds the seven tools to the base menu and routes their clicks. Replace and rotate open other
 * menus of the activity, delete removes the selected cell's photo, and every other tool id is
 * handed to activity.showFilterMenu.
 */
package com.prisario.photoeditor.ui.collage;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.ui.base.SingleEditMenu;
import com.prisario.photoeditor.view.collage.CollageView;

/**
 * Tools for the photo of the selected collage cell: replace, rotate, crop (result 65), mosaic
 * (result 66), filter, adjust and delete. A collage keeps at least one photo.
 */
public class CollageSingleEditMenu extends SingleEditMenu<CollagePhoto> {
    private final CollageActivity activity;
    private final CollageView collageView;

    public CollageSingleEditMenu(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        addItem(REPLACE);
        addItem(ROTATE);
        addItem(CROP);
        addItem(MOSAIC);
        addItem(FILTER);
        addItem(ADJUST);
        addItem(DELETE);
        setupItems();
    }

    @Override
    protected CollagePhoto getCurrentPhoto() {
        // The base menu acts on the cell that the collage view has selected.
        return collageView.getCurrentPhoto();
    }

    @Override
    protected void onItemClick(int id, CollagePhoto photo) {
        switch (id) {
            case REPLACE:
                activity.showAddMenu(1);
                break;
            case ROTATE:
                activity.showSingleRotateMenu();
                break;
            case DELETE:
                // With a single photo, delete does nothing and the menu stays open; otherwise the
                // photo is removed and the menu closes.
                if (collageView.getCollagePhotos().size() > 1) {
                    collageView.deletePhoto(photo);
                    close();
                }
                break;
            default:
                // Crop, mosaic, filter and adjust all arrive here; the id tells the activity which
                // tool to open.
                activity.showFilterMenu(id);
                break;
        }
    }

    @Override
    protected void close() {
        activity.hideMenu();
    }
}
