/*
 * IPhotoSaveListener that does nothing when photos are saved. It holds no state, so its parcel
 * form is empty and the parcel constructor reads nothing. PhotoSelectCallback attaches a new one
 * to every params object it builds.
 */
package com.prisario.photoeditor.manager;

import android.os.Parcel;

import java.util.List;

public class PhotoSaveListener implements IPhotoSaveListener {
    public PhotoSaveListener() {
    }

    @Override
    public void onPhotosSaved(List photoList) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Reads nothing, to match the empty writeToParcel.
     */
    protected PhotoSaveListener(Parcel in) {

    }

    public static final Creator<PhotoSaveListener> CREATOR = new Creator<PhotoSaveListener>() {
        @Override
        public PhotoSaveListener createFromParcel(Parcel source) {
            return new PhotoSaveListener(source);
        }

        @Override
        public PhotoSaveListener[] newArray(int size) {
            return new PhotoSaveListener[size];
        }
    };
}
