/*
 * A global-layout listener that waits until the view has a non-zero width or height, then
 * unregisters itself and runs its runnable once; passes where both are zero are ignored.
 */
package com.lb.library;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 布局布局完成监听
 */
class ViewUtilSizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final View view;
    final Runnable runnable;

    ViewUtilSizeLayoutListener(View view, Runnable runnable) {
        this.view = view;
        this.runnable = runnable;
    }

    @Override
    public void onGlobalLayout() {
        // Either size is enough: a 100x0 view already counts as laid out.
        if (view.getWidth() > 0 || view.getHeight() > 0) {
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.removeOnGlobalLayoutListener(this);
            }
            runnable.run();
        }
    }
}
