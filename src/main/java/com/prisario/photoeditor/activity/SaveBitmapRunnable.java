/*
 * Writes a bitmap as a JPEG to the activity's output file, then posts UpdateCropResultRunnable to
 * the UI thread to record that file as the new crop result. The cache, keepOriginal and cropConfig
 * values are only carried through for that step.
 */
package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;

import com.lfj.crop.CropConfig;

import java.io.File;

import util.BitmapUtils;

class SaveBitmapRunnable implements Runnable {
    final PhotoEditorActivity activity;
    final Bitmap bitmap;
    final boolean cache;
    final boolean keepOriginal;
    final CropConfig cropConfig;

    SaveBitmapRunnable(PhotoEditorActivity activity, Bitmap bitmap, boolean cache, boolean keepOriginal, CropConfig cropConfig) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.cache = cache;
        this.keepOriginal = keepOriginal;
        this.cropConfig = cropConfig;
    }

    @Override
    public void run() {
        File file = activity.getOutputFile();
        BitmapUtils.saveBitmap(bitmap, file.getAbsolutePath(), Bitmap.CompressFormat.JPEG, false);
        activity.runOnUiThread(new UpdateCropResultRunnable(this, file));
    }
}
