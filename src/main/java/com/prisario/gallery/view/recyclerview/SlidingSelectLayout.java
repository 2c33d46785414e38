/*
 * Sits between the touch stream and a bound RecyclerView. onInterceptTouchEvent watches each
 * gesture and, once it becomes a sideways drag, claims it. From then on onTouchEvent maps each
 * finger position to an adapter position and reports it through the callback. Nothing happens
 * until bind is called, and isSlideEnabled is asked on every intercepted event, so select mode can
 * be switched at any time.
 */
package com.prisario.gallery.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a photo grid for drag selection: in select mode a sideways drag selects every item the
 * finger passes over, while vertical drags still scroll the list.
 */
public class SlidingSelectLayout extends FrameLayout {

    public interface SlideSelectCallback {
        boolean isSlideEnabled();

        void onSlideSelect(int adapterPosition);
    }

    private final int mTouchSlop;
    private RecyclerView mRecyclerView;
    private SlideSelectCallback mCallback;
    private float mDownX;
    private float mDownY;
    private boolean mSliding;
    /**
     * Last position reported in the current gesture; it is cleared on each ACTION_DOWN.
     */
    private int mLastPosition = RecyclerView.NO_POSITION;

    public SlidingSelectLayout(Context context) {
        this(context, null);
    }

    public SlidingSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void bind(RecyclerView recyclerView, SlideSelectCallback callback) {
        mRecyclerView = recyclerView;
        mCallback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the layout is unbound or sliding is disabled it never intercepts, so the grid
        // handles touches as usual.
        if (mRecyclerView == null || mCallback == null || !mCallback.isSlideEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSliding = false;
                mLastPosition = RecyclerView.NO_POSITION;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                // Needs both more than the touch slop sideways and a mostly horizontal angle. For
                // example, with a slop of 8, dx 12 and dy 5 start a slide, but dx 12 and dy 15 do
                // not, which leaves the scroll to the RecyclerView.
                if (dx > mTouchSlop && dx > dy) {
                    mSliding = true;
                    // Selects the cell where the finger first landed, so the starting cell counts
                    // even though the finger has already moved on.
                    selectAt(mDownX, mDownY);
                }
                break;
            default:
                break;
        }
        // Returning true takes over the gesture; its further events then arrive in onTouchEvent.
        return mSliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSliding) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            selectAt(ev.getX(), ev.getY());
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mSliding = false;
        }
        return true;
    }

    private void selectAt(float x, float y) {
        // Event coordinates are in this layout's space, while getLeft and getTop are offsets
        // within the RecyclerView's parent. Subtracting them converts correctly when that parent
        // is this layout.
        View child = mRecyclerView.findChildViewUnder(x - mRecyclerView.getLeft(), y - mRecyclerView.getTop());
        if (child == null) {
            return;
        }
        int position = mRecyclerView.getChildAdapterPosition(child);
        // Reports a cell only once while the finger stays on it; moving off and coming back after
        // another cell reports it again.
        if (position != RecyclerView.NO_POSITION && position != mLastPosition) {
            mLastPosition = position;
            mCallback.onSlideSelect(position);
        }
    }
}
