/*
 * Hosts a menu view inside a ViewGroup and keeps the BackPressListener that goes with it. attach
 * adds the view, shows the container and stores the listener. detach removes the view at index 0
 * after notifying the listener, hides the container, and returns whether anything was removed.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.view.ViewGroup;

import listener.BackPressListener;

public class MenuContainer {
    private ViewGroup container;
    private BackPressListener listener;

    public MenuContainer(ViewGroup container) {
        this.container = container;
    }

    public void attach(BackPressListener listener, View view) {
        this.listener = listener;
        container.addView(view);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false and calls no listener when the container is empty, so the caller can treat the
     * back press as unused.
     */
    public boolean detach() {
        View view = container.getChildAt(0);
        if (view != null) {
            if (listener != null) {
                listener.onBackPressed();
            }
            container.setVisibility(View.GONE);
            container.removeView(view);
            return true;
        }
        return false;
    }
}
