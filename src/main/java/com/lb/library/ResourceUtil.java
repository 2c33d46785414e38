/*
 * Resolves a colour resource to its colour int through the AndroidX compat helper.
 */
package com.lb.library;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ResourceUtil {
    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }
}
