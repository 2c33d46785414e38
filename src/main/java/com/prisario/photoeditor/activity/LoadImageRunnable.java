/*
 * Decodes the image at a path on whatever thread runs it, then posts the bitmap, possibly null,
 * back to the UI thread for ApplyLoadedBitmapRunnable.
 */
package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;

class LoadImageRunnable implements Runnable {
    final PhotoEditorActivity activity;
    final String path;
    final boolean restoreState;

    LoadImageRunnable(PhotoEditorActivity activity, String path, boolean restoreState) {
        this.activity = activity;
        this.path = path;
        this.restoreState = restoreState;
    }

    @Override
    public void run() {
        // The path equal to the activity's original path uses the original-file loader; any other
        // path is read as a cached edit.
        Bitmap bitmap = path.equals(activity.mOriginalPath) ? activity.loadOriginalBitmap(path) : activity.loadCacheBitmap(path);
        activity.runOnUiThread(new ApplyLoadedBitmapRunnable(this, bitmap));
    }
}
