/*
 * A linear layout manager with a LinearSnapHelper that is attached and detached along with the
 * manager. After each layout and each scroll step, every child is scaled and faded by its distance
 * from the list's middle. When scrolling comes to rest, the position of the child the snap helper
 * picks is reported to the listener. smoothScrollToCenter either glides there with a centring
 * scroller or jumps and then corrects.
 */
package com.prisario.camera.view.pathlayoutmanager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lfj.common.view.recycler.CenterLayoutManager;

/**
 * A wheel picker: the list snaps an item to its middle, the items away from the middle shrink
 * and fade, and the listener hears which item stopped in the middle.
 */
public class PickerLayoutManager extends LinearLayoutManager {

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    /**
     * Set on attach and cleared on detach; smoothScrollToCenter does nothing while it is null.
     */
    private RecyclerView recyclerView;
    private OnPickedListener listener;

    public PickerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnPickedListener(OnPickedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        snapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        snapHelper.attachToRecyclerView(null);
        recyclerView = null;
    }

    /**
     * Brings the item to the middle, gliding or at once.
     */
    public void smoothScrollToCenter(int position, boolean smooth) {
        // Detached lists and out-of-range positions are ignored.
        if (recyclerView == null || position < 0 || position >= getItemCount()) {
            return;
        }
        if (smooth) {
            // Uses the same speed as CenterLinearLayoutManager.
            CenterLayoutManager.CenterSmoothScroller scroller = new CenterLayoutManager.CenterSmoothScroller(recyclerView.getContext(), CenterLinearLayoutManager.MILLIS_PER_INCH);
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        } else {
            View view = findViewByPosition(position);
            int size = view == null ? 0 : (getOrientation() == VERTICAL ? view.getHeight() : view.getWidth());
            int box = getOrientation() == VERTICAL ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
            // The offset centres the item: in a box of 1000, an item 200 wide starts at 400. If
            // the item is not laid out, its size counts as 0, so its start lands at the middle
            // (offset 500).
            scrollToPositionWithOffset(position, (box - size) / 2);
            if (view == null) {
                RecyclerView rv = recyclerView;
                // After the next layout, the snap helper measures what remains (half the item in
                // that case) and scrolls it away. The check skips this if the list was detached or
                // replaced in the meantime.
                rv.post(() -> {
                    View target = findViewByPosition(position);
                    if (target != null && recyclerView == rv) {
                        int[] distance = snapHelper.calculateDistanceToFinalSnap(this, target);
                        if (distance != null) {
                            rv.scrollBy(distance[0], distance[1]);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Scaling runs after layout and after every scroll step in either direction, so each
        // child's look matches its current place.
        scaleChildren();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Reported at every stop, including when the same item stays in the middle.
        if (state == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
            View view = snapHelper.findSnapView(this);
            if (view != null) {
                listener.onPicked(getPosition(view));
            }
        }
    }

    private void scaleChildren() {
        boolean vertical = getOrientation() == VERTICAL;
        float middle = vertical ? getHeight() / 2f : getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMiddle = vertical ? (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
                    : (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // The distance is measured as a fraction of half the list, capped at 1, and Math.max
            // guards against a list of size 0. Example: a middle at 500 and a child middle at 750
            // give 0.5, so scale 0.85 and alpha 0.75; a child at the very edge gets 0.7 and 0.5.
            float distance = Math.min(1f, Math.abs(childMiddle - middle) / Math.max(1f, middle));
            float scale = 1f - 0.3f * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(1f - 0.5f * distance);
        }
    }

    public interface OnPickedListener {

        void onPicked(int position);
    }
}
