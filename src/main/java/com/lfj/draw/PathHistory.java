package com.lfj.draw;

import java.util.ArrayList;
import java.util.List;

/**
 * Undo and redo stacks of cache-file paths: every entry is a file holding a layer after one
 * stroke, and the last entry of the undo stack is the state on screen. {@link #undo()} and
 * {@link #redo()} return the path of the state to show next, null meaning the state before the
 * first stroke. Subclasses delete the dropped files and tell their listeners the stack sizes
 * (onStackChanged, after every change, on the thread that made it).
 */
public abstract class PathHistory {

    private final List<String> undoStack = new ArrayList<>();
    private final List<String> redoStack = new ArrayList<>();

    /**
     * Records a new stroke; whatever could be redone is dropped with its file.
     */
    public synchronized void push(String cachePath) {
        undoStack.add(cachePath);
        deleteAll(redoStack);
        onStackChanged(undoStack.size(), redoStack.size());
    }

    public synchronized String undo() {
        if (!undoStack.isEmpty()) {
            redoStack.add(undoStack.remove(undoStack.size() - 1));
            onStackChanged(undoStack.size(), redoStack.size());
        }
        return current();
    }

    public synchronized String redo() {
        if (!redoStack.isEmpty()) {
            undoStack.add(redoStack.remove(redoStack.size() - 1));
            onStackChanged(undoStack.size(), redoStack.size());
        }
        return current();
    }

    /**
     * Empties both stacks and deletes their files; the listeners are not told.
     */
    protected synchronized void deleteAll() {
        deleteAll(undoStack);
        deleteAll(redoStack);
    }

    protected abstract void deleteFile(String path);

    protected abstract void onStackChanged(int undoCount, int redoCount);

    private String current() {
        return undoStack.isEmpty() ? null : undoStack.get(undoStack.size() - 1);
    }

    private void deleteAll(List<String> paths) {
        for (String path : paths) {
            deleteFile(path);
        }
        paths.clear();
    }
}
