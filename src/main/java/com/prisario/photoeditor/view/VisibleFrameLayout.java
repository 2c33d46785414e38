package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * A FrameLayout that tells a listener when it is shown or hidden on screen (its own visibility or
 * an ancestor's changed): View.VISIBLE when it is shown now, else View.GONE or INVISIBLE.
 */
public class VisibleFrameLayout extends FrameLayout {

    public interface VisibilityChangedListener {
        void onVisibilityChanged(int newVisibility);
    }

    private VisibilityChangedListener visibilityChangedListener;

    public VisibleFrameLayout(Context context) {
        super(context);
    }

    public VisibleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisibilityChangedListener(VisibilityChangedListener listener) {
        this.visibilityChangedListener = listener;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibilityChangedListener != null) {
            visibilityChangedListener.onVisibilityChanged(isShown() ? View.VISIBLE : (visibility == View.VISIBLE ? View.INVISIBLE : visibility));
        }
    }
}
