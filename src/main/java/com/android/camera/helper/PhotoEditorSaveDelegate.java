package com.android.camera.helper;

import android.app.Activity;
import android.os.Parcel;

import com.lb.library.DataHolder;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.ISaveDelegate;

/**
 * Save action of an editor opened by a camera screen to change a picture: instead of saving, the
 * editor hands the finished bitmap back (DataHolder key "key_editor_bitmap") and closes with
 * RESULT_OK. It holds no state, so parceling writes and reads nothing.
 */
public class PhotoEditorSaveDelegate implements ISaveDelegate {
    private static final String KEY_EDITOR_BITMAP = "key_editor_bitmap";

    public PhotoEditorSaveDelegate() {
    }

    protected PhotoEditorSaveDelegate(Parcel in) {
    }

    @Override
    public void save(Activity activity, BitmapProvider bitmapProvider) {
        DataHolder.put(KEY_EDITOR_BITMAP, bitmapProvider.getBitmap());
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<PhotoEditorSaveDelegate> CREATOR = new Creator<PhotoEditorSaveDelegate>() {
        @Override
        public PhotoEditorSaveDelegate createFromParcel(Parcel source) {
            return new PhotoEditorSaveDelegate(source);
        }

        @Override
        public PhotoEditorSaveDelegate[] newArray(int size) {
            return new PhotoEditorSaveDelegate[size];
        }
    };

    /**
     * Share action that never shares: the picture goes back to the camera screen instead.
     */
    public static class EmptyShareDelegate implements IGoShareDelegate {

        public EmptyShareDelegate() {
        }

        protected EmptyShareDelegate(Parcel in) {
        }

        @Override
        public void goShare(Activity activity, Runnable shareRunnable) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        public static final Creator<EmptyShareDelegate> CREATOR = new Creator<EmptyShareDelegate>() {
            @Override
            public EmptyShareDelegate createFromParcel(Parcel source) {
                return new EmptyShareDelegate(source);
            }

            @Override
            public EmptyShareDelegate[] newArray(int size) {
                return new EmptyShareDelegate[size];
            }
        };
    }
}
