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
    /**
     * Whether the menu in the container counts as shown (MenuManager sets it as a show or hide
     * starts).
     */
    public boolean show;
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

    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    public void hide() {
        container.setVisibility(View.GONE);
    }

    /**
     * Puts a menu view of the given height in the container, in place of any view there.
     */
    public void addView(View view, int height) {
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public void removeView() {
        container.removeAllViews();
    }

    /**
     * Moves the container by its bottom margin: 0 shows the menu, minus its height hides it
     * below the edge.
     */
    public void setLayoutParams(int bottomMargin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        params.bottomMargin = bottomMargin;
        container.setLayoutParams(params);
    }
}
