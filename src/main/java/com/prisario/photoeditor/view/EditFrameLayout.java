/*
 * Forwards each real change of its own size to a single listener, so the owner can fit the image
 * into the new bounds again. An unchanged size, or no listener set, sends nothing.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The editing area: a FrameLayout that reports its new size whenever it changes, so the image
 * can be fitted into it again.
 */
public class EditFrameLayout extends FrameLayout {
    private OnViewSizeChangeListener onViewSizeChangeListener;

    public EditFrameLayout(Context context) {
        super(context);
    }

    public EditFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
        this.onViewSizeChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout also counts as a change, because Android passes 0 for the old size
        // then.
        if (onViewSizeChangeListener != null && (w != oldw || h != oldh)) {
            onViewSizeChangeListener.onViewSizeChanged(w, h);
        }
    }

    public interface OnViewSizeChangeListener {
        void onViewSizeChanged(int width, int height);
    }
}
