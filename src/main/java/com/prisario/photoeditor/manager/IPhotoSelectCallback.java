/*
 * Parcelable callback given the picker activity, the chosen photos and the params the picker was
 * opened with. Because it is Parcelable, it can travel with openPhotoSelect.
 */
package com.prisario.photoeditor.manager;

import android.os.Parcelable;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import java.util.List;

public interface IPhotoSelectCallback extends Parcelable {
    void onPhotosSelected(PhotoSelectActivity photoSelectActivty, List<Photo> photos, PhotoSelectParams params);
}
