package com.lfj.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Reports the soft keyboard opening and closing in an activity, by watching the height of the
 * window's visible frame on every layout: a drop of more than 200px is the keyboard showing, a
 * rise of more than 200px it hiding, and the size of the change is passed on as the keyboard
 * height. One listener per activity; remove it in onDestroy.
 */
public class SoftKeyBoardListener {
    private static final int MIN_KEYBOARD_HEIGHT = 200;
    private static final Map<Activity, SoftKeyBoardListener> LISTENERS = new WeakHashMap<>();

    private final View rootView;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private int visibleHeight;

    private SoftKeyBoardListener(Activity activity, final OnSoftKeyBoardChangeListener listener) {
        rootView = activity.getWindow().getDecorView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                rootView.getWindowVisibleDisplayFrame(frame);
                int height = frame.height();
                if (visibleHeight == 0) {
                    visibleHeight = height;
                } else if (visibleHeight - height > MIN_KEYBOARD_HEIGHT) {
                    listener.keyBoardShow(visibleHeight - height);
                    visibleHeight = height;
                } else if (height - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                    listener.keyBoardHide(height - visibleHeight);
                    visibleHeight = height;
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Replaces any listener set before for this activity.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        removeListener(activity);
        LISTENERS.put(activity, new SoftKeyBoardListener(activity, listener));
    }

    public static void removeListener(Activity activity) {
        SoftKeyBoardListener old = LISTENERS.remove(activity);
        if (old != null) {
            old.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(old.layoutListener);
        }
    }

    public interface OnSoftKeyBoardChangeListener {

        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    /**
     * The other spelling callers use for {@link OnSoftKeyBoardChangeListener}.
     */
    public interface OnSoftKeyBoardListener extends OnSoftKeyBoardChangeListener {
    }
}
