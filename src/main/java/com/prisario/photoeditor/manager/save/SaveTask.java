package com.prisario.photoeditor.manager.save;

import com.lb.library.CancelToken;
import com.prisario.photoeditor.manager.IPhotoSaveListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of an export run by SaveTaskManager on a worker thread. A subclass writes its files in
 * run(), keeps progress (0 to 100) up to date, adds each written file to savedPaths and checks
 * cancelState between steps. The share screen follows the task through the SaveListener; the
 * editor's caller learns the saved paths through the IPhotoSaveListener.
 */
public abstract class SaveTask implements Runnable {
    protected volatile int progress;
    protected volatile SaveListener listener;
    protected IPhotoSaveListener photoSaveListener;
    protected List<String> savedPaths = new ArrayList<>();
    private volatile boolean cancelled;
    protected final CancelToken cancelState = () -> cancelled;

    public void setListener(SaveListener listener) {
        this.listener = listener;
    }

    public void setSaveListener(IPhotoSaveListener photoSaveListener) {
        this.photoSaveListener = photoSaveListener;
    }

    public void setListener(IPhotoSaveListener photoSaveListener) {
        setSaveListener(photoSaveListener);
    }

    public int getProgress() {
        return progress;
    }

    public List<String> getSavedPaths() {
        return savedPaths;
    }

    /**
     * Asks the task to stop; it finishes at its next check and keeps what it already wrote.
     */
    public void cancel() {
        cancelled = true;
    }
}
