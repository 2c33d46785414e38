/*
 * Parcelable hook called when going home; it is given the activity and the callback to run.
 */
package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcelable;

public interface IGoHomeDelegate extends Parcelable {
    void goHome(Activity activity, Runnable callback);
}
