package com.prisario.photoeditor.view.cutout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Undo and redo stacks of the cutout brush, shared by the process. Every entry is the path of a
 * cache file holding the cut image after one stroke; the last entry of the undo stack is the
 * state on screen. {@link #undo()} and {@link #redo()} return the path of the state to show next,
 * null meaning the untouched image. The listener hears the stack sizes after every change, on the
 * thread that made it.
 */
public class CutoutHistory {
    private static final CutoutHistory INSTANCE = new CutoutHistory();

    private final List<String> undoStack = new ArrayList<>();
    private final List<String> redoStack = new ArrayList<>();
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
     * Records a new stroke; whatever could be redone is dropped with its file.
     */
    public synchronized void push(String cachePath) {
        undoStack.add(cachePath);
        deleteAll(redoStack);
        notifyChanged();
    }

    public synchronized String undo() {
        if (!undoStack.isEmpty()) {
            redoStack.add(undoStack.remove(undoStack.size() - 1));
            notifyChanged();
        }
        return current();
    }

    public synchronized String redo() {
        if (!redoStack.isEmpty()) {
            undoStack.add(redoStack.remove(redoStack.size() - 1));
            notifyChanged();
        }
        return current();
    }

    /**
     * Empties both stacks and deletes their files.
     */
    public synchronized void clear() {
        deleteAll(undoStack);
        deleteAll(redoStack);
        notifyChanged();
    }

    /**
     * Clears the history and forgets the listener.
     */
    public synchronized void release() {
        listener = null;
        clear();
    }

    private String current() {
        return undoStack.isEmpty() ? null : undoStack.get(undoStack.size() - 1);
    }

    private static void deleteAll(List<String> paths) {
        for (String path : paths) {
            new File(path).delete();
        }
        paths.clear();
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onStackChanged(undoStack.size(), redoStack.size());
        }
    }

    public interface StackChangeListener {
        void onStackChanged(int undoCount, int redoCount);
    }
}
