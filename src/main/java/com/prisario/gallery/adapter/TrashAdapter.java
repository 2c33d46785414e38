package com.prisario.gallery.adapter;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

import picker.PictureSelector;

/**
 * The trash grid. Trashed files are not previewed: a tap starts select mode with that item.
 */
public class TrashAdapter extends BaseImageAdapter {

    public TrashAdapter(BaseActivity activity) {
        super(activity, new PictureSelector());
    }

    public void setData(List<ImageEntity> data) {
        setImages(data);
    }

    public List<ImageEntity> getData() {
        return getImages();
    }

    @Override
    protected void onImageClick(ImageEntity entity) {
        if (isSelectable()) {
            mSelector.toggle(entity);
        } else {
            onImageLongClick(entity);
        }
    }
}
