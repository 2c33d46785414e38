/*
 * Sets the display-cutout layout mode on the given window params; the caller must then reapply
 * them to its window.
 */
package com.prisario.appwall.display;

import android.view.WindowManager;

public abstract class DisplayCutoutHelper {
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int layoutInDisplayCutoutMode) {
        layoutParams.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }
}
