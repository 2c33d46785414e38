package com.lb.library.translucent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * FrameLayout for windows with a translucent navigation bar: its background reaches under the bar
 * while its children are padded clear of it (bottom bar, or a side bar in landscape). The padding
 * set in the layout is kept and the bar insets are added to it.
 */
public class TranslucentBarFrameLayout extends FrameLayout {

    private final int mBaseLeft;
    private final int mBaseRight;
    private final int mBaseBottom;

    public TranslucentBarFrameLayout(Context context) {
        this(context, null);
    }

    public TranslucentBarFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBaseLeft = getPaddingLeft();
        mBaseRight = getPaddingRight();
        mBaseBottom = getPaddingBottom();
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        setPadding(mBaseLeft + insets.getSystemWindowInsetLeft(), getPaddingTop(),
                mBaseRight + insets.getSystemWindowInsetRight(), mBaseBottom + insets.getSystemWindowInsetBottom());
        return super.onApplyWindowInsets(insets);
    }
}
