/*
 * On the UI thread, registers a saved crop file with CropManager and makes it the activity's
 * current path, keeping each path's original and crop settings.
 */
package com.prisario.photoeditor.activity;

import java.io.File;

import operation.CropManager;
import operation.CropParams;

class UpdateCropResultRunnable implements Runnable {
    final SaveBitmapRunnable saveRunnable;
    final File file;

    UpdateCropResultRunnable(SaveBitmapRunnable saveRunnable, File file) {
        this.saveRunnable = saveRunnable;
        this.file = file;
    }

    @Override
    public void run() {
        String cropPath = file.getPath();
        CropParams cropParams = new CropParams(saveRunnable.activity.mCurrentPath, cropPath);
        CropManager.getInstance().applyCrop(cropParams, saveRunnable.cache);
        // The original is looked up under the previous current path, so this must run before
        // mCurrentPath is reassigned. Without keepOriginal, the crop file becomes its own
        // original.
        String originalPath = saveRunnable.keepOriginal ? saveRunnable.activity.cropOriginalPathSet.get(saveRunnable.activity.mCurrentPath) : cropPath;
        saveRunnable.activity.mCurrentPath = cropPath;
        saveRunnable.activity.cropOriginalPathSet.put(saveRunnable.activity.mCurrentPath, originalPath);
        // Crop settings are stored only for crops that keep their original, keyed by the new path.
        if (saveRunnable.keepOriginal && saveRunnable.cropConfig != null) {
            saveRunnable.activity.cropConfigSet.put(saveRunnable.activity.mCurrentPath, saveRunnable.cropConfig);
        }
    }
}
