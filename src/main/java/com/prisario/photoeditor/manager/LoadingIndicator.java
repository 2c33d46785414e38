/*
 * Shows or hides a loading indicator inside an activity's ConstraintLayout root.
 */
package com.prisario.photoeditor.manager;

import android.app.Activity;

import androidx.constraintlayout.widget.ConstraintLayout;

public interface LoadingIndicator {
    void hide(Activity activity, ConstraintLayout rootLayout);

    void show(Activity activity, ConstraintLayout rootLayout);
}
