package com.prisario.gallery.module.sharedElements;

import android.view.View;

/**
 * The thumbnail a preview animates from, with the transition name it is matched by.
 */
public class SharedElement {
    private final View view;
    private final String transitionName;

    public SharedElement(View view, String transitionName) {
        this.view = view;
        this.transitionName = transitionName;
    }

    public View getView() {
        return view;
    }

    public String getTransitionName() {
        return transitionName;
    }
}
