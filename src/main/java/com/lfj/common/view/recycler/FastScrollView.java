/*
 * Ties a thumb's position to the RecyclerView's scroll offset through the three
 * computeVerticalScroll values: range minus extent is the scrollable distance, and offset over
 * that distance, as a fraction, places the thumb within the view's height less the thumb's.
 * setRecyclerView must be called first; until then canScroll is false, so nothing is drawn and
 * every touch is refused. A scroll listener redraws on each list scroll, and a drag maps the
 * finger back through the same fraction to a scrollBy.
 */
package com.lfj.common.view.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fast-scroll handle for a vertical RecyclerView, laid over the list (same height). It draws a
 * thumb at its right edge at the list's scroll position; dragging the thumb scrolls the list to
 * the matching position. Touches away from the thumb fall through to the views beneath. Nothing
 * is drawn while the list fits on screen.
 */
public class FastScrollView extends View {
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbWidth;
    private final float thumbHeight;
    private final float touchWidth;
    private RecyclerView recyclerView;
    /**
     * Set by an accepted down on the thumb and cleared on up or cancel; moves act only while it is
     * set.
     */
    private boolean dragging;

    public FastScrollView(Context context) {
        this(context, null);
    }

    public FastScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbWidth = 6 * density;
        thumbHeight = 48 * density;
        touchWidth = 32 * density;
        thumbPaint.setColor(0x99000000);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                invalidate();
            }
        });
        invalidate();
    }

    private boolean canScroll() {
        // Also false when the view is no taller than the thumb, which keeps both the scrollable
        // distance and the height left for the thumb above zero.
        return recyclerView != null && getHeight() > thumbHeight
                && recyclerView.computeVerticalScrollRange() > recyclerView.computeVerticalScrollExtent();
    }

    /**
     * Top of the thumb for the list's current scroll offset.
     */
    private float thumbTop() {
        int scrollable = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        // Capped at 1 so the thumb never goes below the bottom; offset 500 of 1000 scrollable, in
        // a 600px view with a 100px thumb, puts the top at 250.
        float fraction = Math.min(1f, recyclerView.computeVerticalScrollOffset() / (float) scrollable);
        return fraction * (getHeight() - thumbHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!canScroll()) {
            return;
        }
        float top = thumbTop();
        float right = getWidth() - getPaddingRight();
        float radius = thumbWidth / 2;
        canvas.drawRoundRect(right - thumbWidth, top, right, top + thumbHeight, radius, radius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false hands the down, and with it the whole gesture, to the views
                // beneath; only the rightmost touchWidth strip can start a drag.
                if (!canScroll() || event.getX() < getWidth() - touchWidth) {
                    return false;
                }
                float top = thumbTop();
                // The hit band is twice the thumb's height, reaching half a thumb above and below
                // it, so the thin thumb is easy to grab.
                if (event.getY() < top - thumbHeight / 2 || event.getY() > top + thumbHeight * 1.5f) {
                    return false;
                }
                dragging = true;
                // Keeps the parent from taking over the drag, and stopScroll halts any fling so it
                // does not fight the finger.
                getParent().requestDisallowInterceptTouchEvent(true);
                recyclerView.stopScroll();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging && canScroll()) {
                    // Subtracting half a thumb centres the thumb under the finger; in a 600px view
                    // with a 100px thumb, y 300 gives 250/500 = 0.5, and the list scrolls by the
                    // gap between that target offset and the current one.
                    float fraction = (event.getY() - thumbHeight / 2) / (getHeight() - thumbHeight);
                    fraction = Math.max(0f, Math.min(1f, fraction));
                    int scrollable = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
                    recyclerView.scrollBy(0, Math.round(fraction * scrollable) - recyclerView.computeVerticalScrollOffset());
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports whether this view owned the gesture, and clears dragging either way.
                boolean wasDragging = dragging;
                dragging = false;
                return wasDragging;
        }
        return dragging;
    }
}
