package com.prisario.photoeditor.view.cutout;

import com.lfj.draw.PathHistory;

import java.io.File;

/**
 * Undo and redo stacks of the cutout brush, shared by the process (see {@link PathHistory}).
 * Every entry is the path of a cache file holding the cut image after one stroke; null from undo
 * means the untouched image. The listener hears the stack sizes.
 */
public class CutoutHistory extends PathHistory {
    private static final CutoutHistory INSTANCE = new CutoutHistory();

    private StackChangeListener listener;

    public static CutoutHistory getInstance() {
        return INSTANCE;
    }

    public synchronized void setStackChangeListener(StackChangeListener listener) {
        this.listener = listener;
    }

    public void setOnStackChangeListener(StackChangeListener listener) {
        setStackChangeListener(listener);
    }

    /**
     * Empties both stacks and deletes their files.
     */
    public synchronized void clear() {
        deleteAll();
        onStackChanged(0, 0);
    }

    /**
     * Clears the history and forgets the listener.
     */
    public synchronized void release() {
        listener = null;
        clear();
    }

    @Override
    protected void deleteFile(String path) {
        new File(path).delete();
    }

    @Override
    protected void onStackChanged(int undoCount, int redoCount) {
        if (listener != null) {
            listener.onStackChanged(undoCount, redoCount);
        }
    }

    public interface StackChangeListener {
        void onStackChanged(int undoCount, int redoCount);
    }
}
