/*
 * Wraps a centring layout manager with a fixed scroll speed and keeps its RecyclerView while
 * attached, so callers can request a centred smooth scroll by index alone.
 */
package com.prisario.camera.view.pathlayoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.lfj.common.view.recycler.CenterLayoutManager;

/**
 * A linear list that can glide an item to its middle, at 60ms per inch.
 */
public class CenterLinearLayoutManager extends CenterLayoutManager {

    /**
     * Package-visible so that PickerLayoutManager's smooth scrolls use the same speed.
     */
    static final float MILLIS_PER_INCH = 60f;

    private RecyclerView recyclerView;

    public CenterLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout, MILLIS_PER_INCH);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Held only between attach and detach; while detached, smoothScrollToIndex does nothing.
        recyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = null;
    }

    public void smoothScrollToIndex(int index) {
        if (recyclerView != null) {
            smoothScrollToPosition(recyclerView, null, index);
        }
    }
}
