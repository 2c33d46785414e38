package com.lfj.draw;

/**
 * Ends the drawing session of an editor screen: both names drop the undo history and its cache
 * files (see {@link DrawCacheManager#clear()}).
 */
public class DrawManager {

    private static final DrawManager INSTANCE = new DrawManager();

    public static DrawManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        DrawCacheManager.getInstance().clear();
    }

    public void release() {
        clear();
    }
}
