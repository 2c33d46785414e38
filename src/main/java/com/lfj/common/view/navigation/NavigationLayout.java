package com.lfj.common.view.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of navigation items (usually {@link NavigationItem}s). A tap on a child reports the child's
 * index to the {@link OnNavigationClickListener}. Selection is up to the caller: selectItem marks
 * one child selected and the others not. Children added in code are wired by init(); children
 * from a layout file are wired on inflation, with the first one selected.
 */
public class NavigationLayout extends LinearLayout {
    private OnNavigationClickListener listener;
    private int selectedIndex;
    private final View.OnClickListener childClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = indexOfChild(v);
            if (index >= 0 && listener != null) {
                listener.onNavigationClick(index);
            }
        }
    };

    public NavigationLayout(Context context) {
        super(context);
    }

    public NavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
        if (getChildCount() > 0) {
            selectItem(selectedIndex);
        }
    }

    /**
     * Makes every current child report its taps; call after adding children in code.
     */
    public void init() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(childClickListener);
        }
    }

    public void setOnNavigationClickListener(OnNavigationClickListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void selectItem(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
