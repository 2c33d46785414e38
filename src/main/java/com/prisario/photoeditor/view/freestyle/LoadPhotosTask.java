/*
 * Runnable that decodes the bitmap of every photo in a FreeStyleView through ImageLoader. It then
 * posts RefreshLayoutTask to the UI thread, which reads this task's refreshLayout flag.
 */
package com.prisario.photoeditor.view.freestyle;

import java.util.concurrent.ExecutionException;

import photo.editor.support.ImageLoader;

class LoadPhotosTask implements Runnable {
    final FreeStyleView freeStyleView;
    final boolean refreshLayout;

    LoadPhotosTask(FreeStyleView freeStyleView, boolean refreshLayout) {
        this.freeStyleView = freeStyleView;
        this.refreshLayout = refreshLayout;
    }

    @Override // java.lang.Runnable
    public void run() {
        for (FreeStylePhoto freeStylePhoto : this.freeStyleView.freestylePhotos) {
            try {
                freeStylePhoto.setBitmap(ImageLoader.loadBitmap(this.freeStyleView.activity, this.freeStyleView.freestylePhotos.size(), freeStylePhoto.getDataPath(), freeStylePhoto.getEditor()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        this.freeStyleView.activity.runOnUiThread(new RefreshLayoutTask(this));
    }
}
