/*
 * Keeps one child of a horizontal row at the row's middle by giving every child the same X
 * translation, rather than by scrolling. The current index changes through a tap on a child, a
 * sideways fling over the row or over the shutter, or code. Each of these goes through select,
 * which checks the range, marks the selected child, recentres the row and tells the listener.
 * Centring needs the row's width, so it is skipped until layout and redone after every layout
 * pass.
 */
package com.prisario.camera.model.ui.scroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.prisario.camera.model.ui.TakenButton;

/**
 * A row of mode names (photo, video) that keeps the current one in its centre. A tap on a name or
 * a sideways swipe over the row or over the shutter moves to another one.
 */
public class AutoCenterLayout extends LinearLayout {

    private final GestureDetector gestureDetector;
    private OnCenterIndexChangedListener listener;
    /**
     * Starts at 0, so the first child is selected after inflation, and setCurrentItem(0) at that
     * point reports nothing.
     */
    private int currentItem;

    public AutoCenterLayout(Context context) {
        this(context, null);
    }

    public AutoCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes this row receive the rest of a gesture that starts
                // on empty space, which the detector needs in order to see a fling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Mostly vertical flings are left alone, so a vertical motion never switches the
                // mode.
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A leftward fling advances only in left-to-right layouts. For example, velocityX
                // -800 moves from item 0 to 1, while in a right-to-left layout it moves back;
                // select drops the step when it runs past either end.
                boolean forward = velocityX < 0 != (getLayoutDirection() == LAYOUT_DIRECTION_RTL);
                select(currentItem + (forward ? 1 : -1), true);
                return true;
            }
        });
    }

    public void setOnCenterIndexChangedListener(OnCenterIndexChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Sideways swipes over the shutter switch the mode too; its taps stay clicks.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setTakenButton(TakenButton takenButton) {
        if (takenButton == null) {
            return;
        }
        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // While the shutter is not idle, a fling does not switch the mode.
                if (Math.abs(velocityX) > Math.abs(velocityY) && takenButton.getState() == TakenButton.STATE_IDLE) {
                    boolean forward = velocityX < 0 != (getLayoutDirection() == LAYOUT_DIRECTION_RTL);
                    select(currentItem + (forward ? 1 : -1), true);
                    return true;
                }
                return false;
            }
        });
        // The detector runs first in the condition, so it sees every event. Only the up event of a
        // fling that switched the mode is consumed, which keeps the button from also treating that
        // swipe as a click.
        takenButton.setOnTouchListener((v, event) -> detector.onTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_UP);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        select(index, false);
    }

    /**
     * Centres the current entry again, after its texts changed.
     */
    public void update() {
        requestLayout();
        // onLayout centres as well; the posted call centres once more on a later main-thread turn,
        // using the child widths the new texts produce.
        post(() -> center(false));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            // Only children present at inflation get a tap handler, and each is bound to its index
            // at this moment.
            getChildAt(i).setOnClickListener(v -> select(index, true));
        }
        updateSelection();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When a child takes a tap, this detector still sees the whole gesture here, so a swipe
        // that starts on a name switches the mode; returning super's result leaves those events
        // with the children.
        gestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Re-applies the offset without animation, since child positions change with each layout.
        center(false);
    }

    private void select(int index, boolean fromUser) {
        // A repeated or out-of-range index changes nothing and tells the listener nothing.
        if (index < 0 || index >= getChildCount() || index == currentItem) {
            return;
        }
        currentItem = index;
        updateSelection();
        center(true);
        if (listener != null) {
            listener.onCenterIndexChanged(index, fromUser);
        }
    }

    private void updateSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == currentItem);
        }
    }

    /**
     * Shifts every entry so the current one's middle is the row's middle.
     */
    private void center(boolean animate) {
        View child = getChildAt(currentItem);
        if (child == null || getWidth() == 0) {
            return;
        }
        // Child lefts come from layout and ignore translation, so the offset does not drift
        // between calls. Example: in a row 1000 wide, a current child at left 600 with width 200
        // has its middle at 700, so every child moves by 500 - 700 = -200.
        float offset = getWidth() / 2f - (child.getLeft() + child.getWidth() / 2f);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (animate) {
                view.animate().translationX(offset).setDuration(200).start();
            } else {
                // Without this, a running animation would go on to overwrite the value set here.
                view.animate().cancel();
                view.setTranslationX(offset);
            }
        }
    }
}
