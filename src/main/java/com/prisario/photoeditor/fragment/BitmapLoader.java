/*
 * Runs on a background thread and asks the activity for the bitmap only if the fragment has none
 * yet, then posts a UiUpdater to the UI thread to install it.
 */
package com.prisario.photoeditor.fragment;

import com.lfj.crop.CropConfig;

class BitmapLoader implements Runnable {
    final CropFragment cropFragment;
    final CropConfig config;

    BitmapLoader(CropFragment fragment, CropConfig cropConfig) {
        this.cropFragment = fragment;
        this.config = cropConfig;
    }

    @Override
    public void run() {
        if (cropFragment.currentBitmap == null) {
            cropFragment.currentBitmap = cropFragment.mActivity.getCropBitmap();
        }
        cropFragment.mActivity.runOnUiThread(new com.prisario.photoeditor.fragment.UiUpdater(this));
    }
}
