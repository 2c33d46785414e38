/*
 * Static helpers for Android views: visibility and background shortcuts, right-to-left checks,
 * touch blocking, detaching from a parent, running code once before the next draw, applying
 * enabled or selected state through a view tree with an optional filter, and copying a view into a
 * bitmap. Several methods are aliases that only delegate to another one.
 */
package com.lb.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

public abstract class ViewUtil {
    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * INVISIBLE hides the view but keeps its space in layout; false sets VISIBLE, which also
     * undoes GONE.
     */
    public static void setInvisible(View view, boolean invisible) {
        view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * GONE also frees the view's space in layout; false sets VISIBLE, which also clears INVISIBLE.
     */
    public static void setGone(View view, boolean gone) {
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public static boolean isRtl(View view) {
        return View.LAYOUT_DIRECTION_RTL == view.getLayoutDirection();
    }

    /**
     * Replaces the whole background drawable; null removes it.
     */
    public static void setBackgroundDrawable(View v, Drawable drawable) {
        v.setBackground(drawable);
    }

    public static void setTouchBlocked(View targetView, boolean blocked) {
        // A listener returning true consumes every touch event, so the view's own touch handling
        // never runs; false clears whatever touch listener the view has, not only this one.
        targetView.setOnTouchListener(blocked ? ((v, event) -> true) : null);
    }

    /**
     * A null view, or a parent that is not a ViewGroup, leaves things unchanged.
     */
    public static void removeFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    /**
     * Runs runnable once, just before the view's next draw; if the observer is already dead
     * nothing is registered and runnable never runs.
     */
    public static void runOnPreDraw(View view, Runnable runnable) {
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The observer is fetched again because the one captured at registration can
                    // be replaced when the view attaches to a window, and removing a listener from
                    // a dead observer throws.
                    ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                    if (viewTreeObserver.isAlive()) {
                        viewTreeObserver.removeOnPreDrawListener(this);
                    }
                    runnable.run();
                    // Returning false cancels the current draw pass, so the frame is not drawn
                    // with the state from before runnable ran.
                    return false;
                }
            };
            viewTreeObserver.addOnPreDrawListener(preDrawListener);
        }
    }

    /**
     * A view for which accept returns true is left out of the recursive updates below.
     */
    public interface ViewFilter {
        boolean accept(Object view);
    }

    public static void setEnabledRecursive(View view, boolean enable) {
        setEnabledRecursive(view, enable, null);
    }

    /**
     * An accepted child keeps its state and its whole subtree is skipped, while the root's
     * children are still visited even when the root itself is accepted. Example: a filter
     * accepting one button in a form disables every other view but leaves that button and anything
     * under it untouched.
     */
    public static void setEnabledRecursive(View view, boolean enable, ViewFilter filter) {
        if (filter == null || !filter.accept(view)) {
            view.setEnabled(enable);
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (filter == null || !filter.accept(child)) {
                    setEnabledRecursive(child, enable, filter);
                }
            }
        }
    }

    public static void setSelectedRecursive(View view, boolean selected) {
        setSelectedRecursive(view, selected, null);
    }

    /**
     * Same traversal and filter rules as setEnabledRecursive, applied to the selected state.
     */
    public static void setSelectedRecursive(View view, boolean selected, ViewFilter filter) {
        if (filter == null || !filter.accept(view)) {
            view.setSelected(selected);
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (filter == null || !filter.accept(child)) {
                    setSelectedRecursive(child, selected, filter);
                }
            }
        }
    }

    /**
     * Reads the direction from the configuration, so no view is needed.
     */
    public static boolean isRtl(Context context) {
        return View.LAYOUT_DIRECTION_RTL == context.getResources().getConfiguration().getLayoutDirection();
    }

    /**
     * Alias of setBackgroundDrawable.
     */
    public static void setBackground(View v, Drawable drawable) {
        setBackgroundDrawable(v, drawable);
    }

    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    /**
     * Draws the view as it is now into a new bitmap of its size. Returns null while the view has
     * no size yet.
     */
    public static Bitmap getBitmapFromView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 keeps transparent parts of the view transparent in the copy; the new bitmap
        // belongs to the caller.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Alias of getBitmapFromView, with the same null result for an unsized view.
     */
    public static Bitmap getViewBitmap(View view) {
        return getBitmapFromView(view);
    }
}
