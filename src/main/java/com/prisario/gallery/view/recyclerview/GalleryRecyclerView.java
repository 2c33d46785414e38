/*
 * Keeps a list and its empty view in step by observing the adapter. setAdapter moves a data
 * observer from the old adapter to the new one, and each reported change, like setting the adapter
 * or the empty view, reruns one check that shows exactly one of the two views. Nothing is toggled
 * until an empty view is set.
 */
package com.prisario.gallery.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with an empty view: while the adapter has no items the empty view shows and
 * the list hides, and the other way round.
 */
public class GalleryRecyclerView extends RecyclerView {
    private View mEmptyView;

    /**
     * Only whole changes, insertions and removals are observed; item changes and moves keep the
     * count, so they cannot change whether the list is empty.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public GalleryRecyclerView(Context context) {
        super(context);
    }

    public GalleryRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        // The old adapter is unregistered first, so its later changes no longer toggle this view.
        if (old != null) {
            old.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        // Checked at once, since the new adapter may already hold items or be null.
        checkEmpty();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkEmpty();
    }

    /**
     * Shows or hides the scroll bar used to jump through long lists.
     */
    public void setFastScrollVisibility(boolean visible) {
        setVerticalScrollBarEnabled(visible);
        // The scroll bar is drawn as an overlay inside the padding.
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
    }

    private void checkEmpty() {
        if (mEmptyView == null) {
            return;
        }
        // Having no adapter counts as empty; the hidden view uses GONE, so it gives up its space.
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }
}
