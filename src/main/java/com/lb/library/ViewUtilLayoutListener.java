/*
 * A one-shot global-layout listener: on the first layout pass it unregisters itself, if the
 * observer is still alive, and then runs its runnable.
 */
package com.lb.library;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 布局布局完成监听
 */
class ViewUtilLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final View view;
    final Runnable runnable;

    ViewUtilLayoutListener(View view, Runnable runnable) {
        this.view = view;
        this.runnable = runnable;
    }

    @Override
    public void onGlobalLayout() {
        // Read again from the view, since the observer it was added to may have been replaced.
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnGlobalLayoutListener(this);
        }
        runnable.run();
    }
}
