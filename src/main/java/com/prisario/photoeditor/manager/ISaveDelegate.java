package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcelable;

/**
 * Replaces the editor's own save: given the finished image, the delegate stores or hands it on
 * itself. Parcelable so it can travel inside params objects.
 */
public interface ISaveDelegate extends Parcelable {
    void save(Activity activity, BitmapProvider bitmapProvider);
}
