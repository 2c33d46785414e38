/*
 * Parcelable listener told the list of photos after they have been saved.
 */
package com.prisario.photoeditor.manager;

import android.os.Parcelable;

import java.util.List;

public interface IPhotoSaveListener extends Parcelable {
    void onPhotosSaved(List photoList);
}
