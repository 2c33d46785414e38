/*
 * Applies a bitmap decoded off the UI thread to the editor activity that the loading task points
 * to. A null bitmap closes the activity. Otherwise the path and bitmap become the activity's
 * current ones, the layout is resized and processing is turned off. When the task asked to restore
 * state, it also records the original path, shows the image, restores a draft and may open one
 * editing screen.
 */
package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.prisario.photoeditor.fragment.CutoutFragment;
import com.prisario.photoeditor.fragment.DecorateFragment;
import com.prisario.photoeditor.fragment.FrameFragment;
import com.prisario.photoeditor.fragment.GpuFilterFragment;
import com.prisario.photoeditor.fragment.MirrorFragment;
import com.prisario.photoeditor.fragment.PosterFragment;

class ApplyLoadedBitmapRunnable implements Runnable {
    final LoadImageRunnable loadRunnable;
    final Bitmap bitmap;

    ApplyLoadedBitmapRunnable(LoadImageRunnable loadRunnable, Bitmap bitmap) {
        this.loadRunnable = loadRunnable;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A failed decode leaves nothing to edit, so the activity finishes and no other field is
        // touched.
        if (bitmap == null) {
            loadRunnable.activity.finish();
            return;
        }
        loadRunnable.activity.mCurrentPath = loadRunnable.path;
        loadRunnable.activity.mCurrentBitmap = bitmap;
        if (loadRunnable.restoreState) {
            // Maps the loaded path to the activity's original path. A later crop saved with
            // keepOriginal looks the original up under this key.
            loadRunnable.activity.cropOriginalPathSet.put(loadRunnable.activity.mCurrentPath, loadRunnable.activity.mOriginalPath);
            loadRunnable.activity.mImageSource.setImageBitmap(loadRunnable.activity.mCurrentBitmap);
            loadRunnable.activity.setSoftKeyBoardListener();
        }
        loadRunnable.activity.resetLayoutSize();
        loadRunnable.activity.processing(false);
        if (loadRunnable.restoreState) {
            // The draft is restored only after the layout has been sized and processing turned
            // off.
            loadRunnable.activity.restoreDraft();
            // Resource type 2 with a group name opens the decorate screen and returns, so
            // openFunctionName is ignored in that case.
            if (loadRunnable.activity.mResourceType == 2 && !TextUtils.isEmpty(loadRunnable.activity.mUseGroupName)) {
                loadRunnable.activity.startFragment(DecorateFragment.create(loadRunnable.activity.mUseGroupName));
                return;
            }
            // A name that matches none of the five branches opens nothing.
            if (!TextUtils.isEmpty(loadRunnable.activity.openFunctionName)) {
                if (loadRunnable.activity.openFunctionName.equals("Filter")) {
                    loadRunnable.activity.startFragment(GpuFilterFragment.create(100));
                } else if (loadRunnable.activity.openFunctionName.equals("Cutout")) {
                    loadRunnable.activity.startFragment(new CutoutFragment());
                } else if (loadRunnable.activity.openFunctionName.equals("Mirror")) {
                    loadRunnable.activity.startFragment(new MirrorFragment());
                } else if (loadRunnable.activity.openFunctionName.equals("Frame")) {
                    loadRunnable.activity.startFragment(new FrameFragment());
                } else if (loadRunnable.activity.openFunctionName.equals("Poster")) {
                    loadRunnable.activity.startFragment(new PosterFragment());
                }
            }
        }
    }
}
