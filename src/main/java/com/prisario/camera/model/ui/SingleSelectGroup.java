/*
 * Turns every TextView under this layout, at any depth, into one radio-style choice. After
 * inflation the group collects them depth-first, assigns indexes in that order and becomes their
 * click listener. The listener may veto a click; otherwise the click selects that view, clears the
 * others and reports the index. setSelectIndex changes the selection without notifying the
 * listener, and setEnabled passes down to every collected child.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName 单选TextView
 */
public class SingleSelectGroup extends LinearLayout implements View.OnClickListener {

    private final List<View> mChildViews = new ArrayList<>();
    private OnSingleSelectListener mOnSingleSelectListener;
    /**
     * Stays -1 until a choice is made by a click or by setSelectIndex.
     */
    private int mSelectIndex = -1;

    public SingleSelectGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void fillChildViews(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            // Containers are searched but not added, so only leaf TextViews, including subclasses
            // such as Button, count. For example, two rows of two get indexes 0 to 3, row by row.
            if (childView instanceof ViewGroup) {
                fillChildViews((ViewGroup) childView);
            } else if (childView instanceof TextView) {
                childView.setOnClickListener(this);
                mChildViews.add(childView);
            }
        }
    }

    private int findPosition(View view) {
        for (int i = 0; i < mChildViews.size(); i++) {
            if (mChildViews.get(i) == view) {
                return i;
            }
        }
        return -1;
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    @Override
    public void onClick(View v) {
        int index = findPosition(v);

        // The veto is checked before the selected state, so interceptSelect also sees clicks on
        // the current choice.
        if (mOnSingleSelectListener != null && mOnSingleSelectListener.interceptSelect(this, v, index)) {
            return;
        }

        // A click on the view that is already selected changes nothing and sends no notification,
        // so a choice cannot be cleared by tapping it again.
        if (!v.isSelected()) {
            for (int i = 0; i < mChildViews.size(); i++) {
                mChildViews.get(i).setSelected(i == index);
            }
            mSelectIndex = index;
            if (mOnSingleSelectListener != null) {
                mOnSingleSelectListener.onSelected(this, v, index);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The list is cleared first, so each child appears in it once even if this runs again.
        mChildViews.clear();
        fillChildViews(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < mChildViews.size(); i++) {
            mChildViews.get(i).setEnabled(enabled);
        }
    }

    public void setOnSingleSelectListener(OnSingleSelectListener onSingleSelectListener) {
        mOnSingleSelectListener = onSingleSelectListener;
    }

    public void setSelectIndex(int index) {
        if (mSelectIndex != index) {
            mSelectIndex = index;
            // The listener is not called here; an index outside the list, such as -1, leaves every
            // child unselected.
            for (int i = 0; i < mChildViews.size(); i++) {
                mChildViews.get(i).setSelected(index == i);
            }
        }
    }

    public interface OnSingleSelectListener {
        void onSelected(ViewGroup parent, View view, int position);

        boolean interceptSelect(ViewGroup parent, View view, int position);
    }

    public static abstract class SimpleOnSingleSelectListener implements OnSingleSelectListener {
        @Override
        public boolean interceptSelect(ViewGroup parent, View view, int position) {
            return false;
        }
    }
}
