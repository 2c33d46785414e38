/*
 * Keeps a drag inside the list while the list can still scroll the way the finger moves, and hands
 * it back to the parent once it cannot.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that keeps a drag to itself while it can still scroll that way, so a pager or sheet
 * around it does not take the gesture.
 */
public class TouchRecyclerView extends RecyclerView {

    private float downX;
    private float downY;

    public TouchRecyclerView(Context context) {
        super(context);
    }

    public TouchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                if (getParent() != null) {
                    // Claims the gesture at once, before the parent could intercept the first
                    // moves.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // The axis is chosen from the larger offset since touch down; dx 30 and dy 10
                // count as horizontal.
                boolean horizontal = Math.abs(dx) > Math.abs(dy);
                // A finger moving right or down shows earlier content, so it checks direction -1;
                // at the first item that is false and the parent may take the drag.
                boolean canScroll = horizontal ? canScrollHorizontally(dx > 0 ? -1 : 1) : canScrollVertically(dy > 0 ? -1 : 1);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(canScroll);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
