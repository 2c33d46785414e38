package com.prisario.gallery.adapter;

import android.app.Activity;
import android.content.Intent;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

import picker.PictureSelector;

/**
 * A plain grid of photos. In a screen opened for a result a tap picks the photo and returns its
 * path as "select_path"; elsewhere a tap opens the preview.
 */
public class PickAdapter extends BaseImageAdapter {
    public static final String KEY_SELECT_PATH = "select_path";

    public PickAdapter(BaseActivity activity) {
        super(activity, new PictureSelector());
    }

    public void setData(List<ImageEntity> data) {
        setImages(data);
    }

    @Override
    protected void onImageClick(ImageEntity entity) {
        if (mActivity.getCallingActivity() == null) {
            super.onImageClick(entity);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(KEY_SELECT_PATH, entity.getPath());
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    @Override
    protected boolean onImageLongClick(ImageEntity entity) {
        return false;
    }
}
