package com.prisario.camera.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.prisario.camera.activity.MainActivity;
import com.prisario.photoeditor.manager.IGoHomeDelegate;

/**
 * Home action of editor screens opened from the camera app: after the editor's own clean-up
 * (the callback) the camera app's home screen comes to the front, closing what lies above it. It
 * holds no state, so parceling writes and reads nothing.
 */
public class GoCameraHomeDelegate implements IGoHomeDelegate {

    public GoCameraHomeDelegate() {
    }

    protected GoCameraHomeDelegate(Parcel in) {
    }

    @Override
    public void goHome(Activity activity, Runnable callback) {
        if (callback != null) {
            callback.run();
        }
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<GoCameraHomeDelegate> CREATOR = new Creator<GoCameraHomeDelegate>() {
        @Override
        public GoCameraHomeDelegate createFromParcel(Parcel source) {
            return new GoCameraHomeDelegate(source);
        }

        @Override
        public GoCameraHomeDelegate[] newArray(int size) {
            return new GoCameraHomeDelegate[size];
        }
    };
}
