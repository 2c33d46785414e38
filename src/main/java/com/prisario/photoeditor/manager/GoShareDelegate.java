package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcel;

/**
 * Default IGoShareDelegate that runs the share runnable immediately and does not use the activity.
 */
public class GoShareDelegate implements IGoShareDelegate {

    public GoShareDelegate() {
    }

    @Override
    public void goShare(Activity activity, Runnable shareRunnable) {
        shareRunnable.run();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Stateless, so there is nothing to read back; this must stay in step with the empty
     * writeToParcel.
     */
    protected GoShareDelegate(Parcel in) {
    }

    /**
     * Required for Parcelable; each unparcel gives a new, equivalent delegate.
     */
    public static final Creator<GoShareDelegate> CREATOR = new Creator<GoShareDelegate>() {
        @Override
        public GoShareDelegate createFromParcel(Parcel source) {
            return new GoShareDelegate(source);
        }

        @Override
        public GoShareDelegate[] newArray(int size) {
            return new GoShareDelegate[size];
        }
    };
}
