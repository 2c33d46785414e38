package com.prisario.gallery.adapter;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;

import java.util.List;

import picker.PictureSelector;

/**
 * A picking grid with date headers: every tap selects or unselects, through a selector that
 * may be shared with other grids.
 */
public class SelectAdapter extends BaseImageAdapter {

    /**
     * The grid sizes its cells from the RecyclerView it is attached to, which is recyclerView.
     */
    public SelectAdapter(BaseActivity activity, GalleryRecyclerView recyclerView, PictureSelector selector) {
        super(activity, selector);
    }

    public void setImageGroups(List<ImageGroupEntity> groups) {
        setGroups(groups);
    }

    public List<ImageEntity> getImageList() {
        return getImages();
    }

    @Override
    protected boolean isSelectable() {
        return true;
    }

    @Override
    protected boolean onImageLongClick(ImageEntity entity) {
        return false;
    }
}
