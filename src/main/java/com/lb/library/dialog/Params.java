package com.lb.library.dialog;

import android.content.Context;

/**
 * Settings every lb dialog shares; each dialog type extends it with its own fields. Sizes are raw
 * pixels.
 */
public class Params {

    /**
     * Names a dialog: while a dialog with the same tag is showing for the same activity, showing
     * another one brings back the first instead of stacking a copy. Null makes every params object
     * its own dialog.
     */
    public String tag;

    /**
     * Back press and outside touch close the dialog.
     */
    public boolean cancelable;

    /**
     * Button texts are shown in upper case.
     */
    public boolean allCaps;

    /**
     * Padding of the dialog's root view.
     */
    public int paddingLeft;

    public int paddingTop;

    public int paddingRight;

    public int paddingBottom;

    private boolean fullScreen;

    /**
     * A full-screen dialog keeps the status bar hidden while it shows, for use over full-screen
     * activities.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Key of the dialog in CommenBaseDialog's cache: the activity instance plus the tag, or plus
     * this params object when there is no tag.
     */
    public String getCacheKey(Context context) {
        String name = tag != null ? tag : getClass().getName() + "@" + System.identityHashCode(this);
        return context.getClass().getName() + "@" + System.identityHashCode(context) + "/" + name;
    }
}
