/*
 * Parcelable hook around sharing; it is given the activity and the runnable that performs the
 * share.
 */
package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcelable;

//分享逻辑
public interface IGoShareDelegate extends Parcelable {
    void goShare(Activity activity, Runnable shareRunnable);
}
