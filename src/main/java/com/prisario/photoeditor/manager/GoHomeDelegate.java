/*
 * Default IGoHomeDelegate that runs the callback at once and ignores the activity. It is
 * Parcelable so it can be carried in editor params. It has no state, so writeToParcel writes
 * nothing and the parcel constructor reads nothing, which keeps both sides matched.
 */
package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcel;

public class GoHomeDelegate implements IGoHomeDelegate {
    public GoHomeDelegate() {
    }

    @Override
    public void goHome(Activity activity, Runnable callback) {
        callback.run();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Must read exactly what writeToParcel wrote, which here is nothing.
     */
    protected GoHomeDelegate(Parcel in) {
    }

    public static final Creator<GoHomeDelegate> CREATOR = new Creator<GoHomeDelegate>() {
        @Override
        public GoHomeDelegate createFromParcel(Parcel source) {
            return new GoHomeDelegate(source);
        }

        @Override
        public GoHomeDelegate[] newArray(int size) {
            return new GoHomeDelegate[size];
        }
    };
}
