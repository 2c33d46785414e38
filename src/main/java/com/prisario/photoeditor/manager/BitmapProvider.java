package com.prisario.photoeditor.manager;

import android.graphics.Bitmap;

/**
 * Supplies a Bitmap on demand.
 */
public interface BitmapProvider {
    Bitmap getBitmap();
}
