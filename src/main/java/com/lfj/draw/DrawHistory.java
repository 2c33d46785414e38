/*
 * Forwards every call to the shared DrawStack, so this object keeps no state of its own.
 */
package com.lfj.draw;

/**
 * The {@link DrawStack} under the names MosaicFragment uses.
 */
public class DrawHistory {

    private static final DrawHistory INSTANCE = new DrawHistory();

    public static DrawHistory getInstance() {
        return INSTANCE;
    }

    public void addListener(StackChangeListener listener) {
        DrawStack.getInstance().addListener(listener);
    }

    /**
     * Performs the undo rather than peeking at it; null means the layer before the first stroke.
     */
    public String getUndoCachePath() {
        return DrawStack.getInstance().undo();
    }

    public String getRedoCachePath() {
        return DrawStack.getInstance().redo();
    }

    /**
     * Also forgets every listener added through addListener.
     */
    public void release() {
        DrawStack.getInstance().clear();
    }

    public interface StackChangeListener extends DrawStack.OnStackChangedListener {
    }
}
