/*
 * Handles the photo picker's result in the camera app: for the beautify row count it opens the
 * first picked photo in the beauty editor, otherwise the parent callback handles the result.
 * CREATOR rebuilds this subclass from a Parcel, so the override still applies after unparceling.
 */
package com.android.camera.helper;

import android.os.Parcel;

import com.lb.library.CollectionUtils;
import com.prisario.camera.activity.FUEditActivity;
import com.prisario.gallery.util.EntityFactory;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import java.util.List;

/**
 * Photo picker callback of the camera app: rows 10 ("beautify") opens the picked photo in the
 * camera's beauty editor; every other mode goes where the editor's callback sends it.
 */
public class PhotoEditorSelectCallback extends PhotoSelectCallback {
    private static final int ROWS_BEAUTIFY = 10;

    public PhotoEditorSelectCallback() {
    }

    /**
     * The parent reads its own state; this subclass adds no fields.
     */
    protected PhotoEditorSelectCallback(Parcel in) {
        super(in);
    }

    @Override
    public void onPhotosSelected(PhotoSelectActivity activity, List<Photo> photos, PhotoSelectParams params) {
        if (params.getRows() == ROWS_BEAUTIFY) {
            // With no photos nothing opens, but the method still returns, so beautify picks never
            // reach the parent. With three photos picked, only the first is edited.
            if (!CollectionUtils.isEmpty(photos)) {
                FUEditActivity.start(activity, EntityFactory.createImage(photos.get(0).getData()));
            }
            return;
        }
        super.onPhotosSelected(activity, photos, params);
    }

    /**
     * Must build this class and not the parent, or the beautify branch is lost.
     */
    public static final Creator<PhotoEditorSelectCallback> CREATOR = new Creator<PhotoEditorSelectCallback>() {
        @Override
        public PhotoEditorSelectCallback createFromParcel(Parcel source) {
            return new PhotoEditorSelectCallback(source);
        }

        @Override
        public PhotoEditorSelectCallback[] newArray(int size) {
            return new PhotoEditorSelectCallback[size];
        }
    };
}
