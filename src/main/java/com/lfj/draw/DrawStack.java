package com.lfj.draw;

import java.util.ArrayList;
import java.util.List;

/**
 * Undo and redo stacks of a drawing session, shared by the process. Every entry is the path of a
 * cache file holding the drawing layer after one stroke; the last entry of the undo stack is the
 * state on screen. {@link #undo()} and {@link #redo()} return the path of the state to show next,
 * null meaning the layer as it was before the first stroke. Listeners hear the stack sizes after
 * every change, on the thread that made it.
 */
public class DrawStack {

    private static final DrawStack INSTANCE = new DrawStack();

    private final List<String> undoStack = new ArrayList<>();
    private final List<String> redoStack = new ArrayList<>();
    private final List<OnStackChangedListener> listeners = new ArrayList<>();

    public static DrawStack getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces every listener with this one (null leaves none).
     */
    public synchronized void setOnStackChangedListener(OnStackChangedListener listener) {
        listeners.clear();
        addListener(listener);
    }

    synchronized void addListener(OnStackChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Records a new stroke; whatever could be redone is dropped with its file.
     */
    synchronized void push(String cachePath) {
        undoStack.add(cachePath);
        for (String path : redoStack) {
            DrawCacheManager.getInstance().delete(path);
        }
        redoStack.clear();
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
     * Empties both stacks, deletes their files and forgets the listeners.
     */
    public synchronized void clear() {
        for (String path : undoStack) {
            DrawCacheManager.getInstance().delete(path);
        }
        for (String path : redoStack) {
            DrawCacheManager.getInstance().delete(path);
        }
        undoStack.clear();
        redoStack.clear();
        listeners.clear();
    }

    private String current() {
        return undoStack.isEmpty() ? null : undoStack.get(undoStack.size() - 1);
    }

    private void notifyChanged() {
        for (OnStackChangedListener listener : new ArrayList<>(listeners)) {
            listener.onStackChanged(undoStack.size(), redoStack.size());
        }
    }

    public interface OnStackChangedListener {
        void onStackChanged(int undoCount, int redoCount);
    }
}
