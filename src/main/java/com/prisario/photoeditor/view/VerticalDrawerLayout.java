/*
 * Lets vertical drags over this container scroll a RecyclerView that is attached from outside. The
 * container takes over a gesture only once the finger has moved past the touch slop and more
 * vertically than horizontally. From then on, each move scrolls the list by the finger's vertical
 * step. With no list attached, touches behave as in a plain FrameLayout.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A container whose vertical drags scroll a list shown elsewhere on the screen, so the user can
 * browse that list by swiping up and down over the preview. Taps and horizontal moves still reach
 * the children.
 */
public class VerticalDrawerLayout extends FrameLayout {
    private final int touchSlop;
    private RecyclerView recyclerView;
    private float downX;
    private float downY;
    /**
     * The y from which the next scroll step is measured. It is reset on the intercept so the first
     * scroll does not include the slop already travelled.
     */
    private float lastY;
    private boolean dragging;

    public VerticalDrawerLayout(Context context) {
        this(context, null);
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The list that vertical drags scroll; null turns the behaviour off.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (recyclerView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = Math.abs(ev.getY() - downY);
                // Example with a slop of 16: a move of dx 10, dy 20 takes over the gesture, while
                // dx 30, dy 20 leaves it with the children.
                if (dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent. Because dragging
        // is cleared on ACTION_DOWN, each new gesture starts out going to the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This is reached when no child took the down event. Returning true keeps the rest
                // of the gesture coming here.
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up scrolls the list forward. For example, lastY 500 to y 480
                // calls scrollBy(0, 20).
                recyclerView.scrollBy(0, (int) (lastY - event.getY()));
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
