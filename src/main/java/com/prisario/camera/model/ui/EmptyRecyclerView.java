/*
 * Keeps a RecyclerView and a separate placeholder view in step, showing one or the other depending
 * on whether the adapter has any items. setAdapter moves a private data observer from the old
 * adapter to the new one. The observer, setAdapter and setEmptyView all rerun the same emptiness
 * check. Every constructor switches off change animations.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends TouchRecyclerView {

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {// 自己写Observer对象

        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        // Changing item contents does not change the count, so no emptiness check is made here.
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
        }
    };
    private View mEmptyView;

    public EmptyRecyclerView(Context context) {
        // This cast assumes the default item animator is a SimpleItemAnimator; the call stops
        // item-change notifications from being animated.
        super(context);
        ((androidx.recyclerview.widget.SimpleItemAnimator) this.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((androidx.recyclerview.widget.SimpleItemAnimator) this.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ((androidx.recyclerview.widget.SimpleItemAnimator) this.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * 当数据有变化的时候会调用checkIfEmpty()
     *
     */
    private void checkIfEmpty() {
        // Nothing happens until both the empty view and an adapter are set. With zero items the
        // list hides itself and the empty view shows; otherwise the reverse.
        if (mEmptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            mEmptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    /**
     * 当数据有变化的时候会调用 checkIfEmpty()
     */
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        final RecyclerView.Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // The observer is removed from the old adapter so its later changes no longer toggle
            // visibility.
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkIfEmpty();
    }

}
