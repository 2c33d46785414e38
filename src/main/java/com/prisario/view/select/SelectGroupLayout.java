/*
 * A LinearLayout that makes some of its descendants a single-choice group through a
 * SelectGroupHelper. One SelectItemFilter chooses which descendants become items and also serves
 * as the selection callback. Items are collected after inflation and again whenever the filter is
 * set, and enabling or disabling the layout is passed on to each item.
 */
package com.prisario.view.select;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupLayout extends LinearLayout {
    private final SelectGroupHelper mSelectGroupHelper = new SelectGroupHelper();
    private SelectItemFilter mSelectItemCallback;

    public SelectGroupLayout(Context context) {
        super(context);
    }

    public SelectGroupLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectGroupLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Depth-first in child order, so item indices follow layout order; an accepted view's own
     * children are not searched, so items never nest.
     */
    private void findItemViews(ViewGroup container, List<View> views, SelectItemFilter callback) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (callback.accept(child)) {
                views.add(child);
            } else if (child instanceof ViewGroup) {
                findItemViews((ViewGroup) child, views, callback);
            }
        }
    }

    public List<View> getItemViews() {
        return mSelectGroupHelper.getItems();
    }

    public int getSelectedIndex() {
        return mSelectGroupHelper.getSelectedIndex();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // No filter can be set before inflation finishes, so the group starts empty until
        // setSelectItemCallback runs.
        resetItemViews();
    }

    /**
     * Call again after adding or removing children; without a filter the group is emptied.
     */
    public void resetItemViews() {
        List<View> views = new ArrayList<>();
        if (mSelectItemCallback != null) {
            findItemViews(this, views, mSelectItemCallback);
        }
        mSelectGroupHelper.setItems(views);
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        // The helper's list is raw; here it holds the Views gathered by resetItemViews.
        for (View itemView : (List<View>) mSelectGroupHelper.getItems()) {
            itemView.setEnabled(enable);
        }
    }

    public void setSelectItemCallback(SelectItemFilter callback) {
        mSelectItemCallback = callback;
        // The same object becomes the click callback, and the items are collected again at once
        // with the new filter.
        mSelectGroupHelper.setCallback(callback);
        resetItemViews();
    }

    public void setSelectedIndex(int index) {
        mSelectGroupHelper.setSelectedIndex(index);
    }
}
