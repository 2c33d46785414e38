package com.lfj.draw;

import java.util.ArrayList;
import java.util.List;

/**
 * Undo and redo stacks of a drawing session, shared by the process (see {@link PathHistory}).
 * Every entry is the path of a cache file holding the drawing layer after one stroke; null from
 * undo means the layer as it was before the first stroke. Every listener hears the stack sizes.
 */
public class DrawStack extends PathHistory {

    private static final DrawStack INSTANCE = new DrawStack();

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
     * Empties both stacks, deletes their files and forgets the listeners.
     */
    public synchronized void clear() {
        deleteAll();
        listeners.clear();
    }

    @Override
    protected void deleteFile(String path) {
        DrawCacheManager.getInstance().delete(path);
    }

    @Override
    protected void onStackChanged(int undoCount, int redoCount) {
        for (OnStackChangedListener listener : new ArrayList<>(listeners)) {
            listener.onStackChanged(undoCount, redoCount);
        }
    }

    public interface OnStackChangedListener {
        void onStackChanged(int undoCount, int redoCount);
    }
}
