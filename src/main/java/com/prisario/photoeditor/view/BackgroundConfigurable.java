package com.prisario.photoeditor.view;

import android.graphics.Bitmap;

/**
 * A view that draws a background behind its picture and can take a bitmap as that background.
 */
public interface BackgroundConfigurable {

    void setImageBg(Bitmap bitmap);
}
