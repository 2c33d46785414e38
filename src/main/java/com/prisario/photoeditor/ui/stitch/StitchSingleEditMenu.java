/*
 * Lists five tools for one photo of the stitch, in the order added; the photo comes from the
 * StitchView's current selection. Replace and delete are handled here, and every other tool id
 * goes to the stitch screen's filter menu.
 */
package com.prisario.photoeditor.ui.stitch;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.entity.StitchPhoto;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.base.SingleEditMenu;
import com.prisario.photoeditor.view.stitch.StitchView;

/**
 * Tools for the selected photo of the stitched image: replace (picker result 50), crop (result
 * 65), mosaic (result 66), adjust and delete. The stitch keeps at least one photo.
 */
public class StitchSingleEditMenu extends SingleEditMenu<StitchPhoto> {
    private final StitchActivity activity;
    private final StitchView stitchView;

    public StitchSingleEditMenu(StitchActivity activity, StitchView stitchView) {
        super(activity);
        this.activity = activity;
        this.stitchView = stitchView;
        addItem(REPLACE);
        addItem(CROP);
        addItem(MOSAIC);
        addItem(ADJUST);
        addItem(DELETE);
        setupItems();
    }

    @Override
    protected StitchPhoto getCurrentPhoto() {
        return stitchView.getCurrentPhoto();
    }

    @Override
    protected void onItemClick(int id, StitchPhoto photo) {
        switch (id) {
            case REPLACE:
                // Rows 6 returns one picked photo to this screen.
                PhotoSelectActivity.openActivity(activity, 50, new PhotoSelectCallback(), new PhotoSelectParams().setColumns(1).setRows(6));
                break;
            case DELETE:
                // Deleting is refused when only one photo is left; the menu then stays open and
                // nothing changes.
                if (stitchView.getPhotos().size() > 1) {
                    stitchView.deletePhoto(photo);
                    close();
                }
                break;
            // Covers CROP, MOSAIC and ADJUST, whose ids the screen receives unchanged.
            default:
                activity.showFilterMenu(id);
                break;
        }
    }

    @Override
    protected void close() {
        activity.hideMenu();
    }
}
