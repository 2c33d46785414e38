/*
 * Finishes a photo load on the UI thread: refreshes the layout with the task's flag, calls
 * processing(false) on the activity and clears isLoadingPhoto.
 */
package com.prisario.photoeditor.view.freestyle;

class RefreshLayoutTask implements Runnable {
    final LoadPhotosTask loadPhotosTask;

    RefreshLayoutTask(LoadPhotosTask loadPhotosTask) {
        this.loadPhotosTask = loadPhotosTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.loadPhotosTask.freeStyleView.refreshLayoutPhoto(this.loadPhotosTask.refreshLayout);
        this.loadPhotosTask.freeStyleView.activity.processing(false);
        this.loadPhotosTask.freeStyleView.isLoadingPhoto = false;
    }
}
