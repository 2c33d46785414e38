/*
 * Turns a list of item views into a single-choice group. Each item gets one shared click listener,
 * which asks an optional callback before moving the selection, and a state handler marks the
 * selected item and clears the rest. selectedIndex is -1 when nothing is selected and is kept when
 * the items are replaced, so the new item at that position shows as selected.
 */
package com.prisario.view.select;

import android.view.View;

import ids.ViewTagKeys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectGroupHelper {
    private final List items = new ArrayList<>();
    private int selectedIndex = -1;
    private boolean allowReselect;
    private SelectCallback callback;
    /**
     * Shared by every item, so the clicked view's position in the list is what tells the items
     * apart.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = indexOfView(v);
            boolean select = selectedIndex != index;
            // Clicking the selected item runs the callback only when allowReselect is set, and its
            // result is ignored since select is already false. Example: with item 2 selected,
            // clicking item 0 makes select true, and a callback returning false keeps item 2
            // selected.
            if (allowReselect || select) {
                if (callback != null) {
                    boolean next = callback.onItemSelect(v, index);
                    if (select) {
                        select = next;
                    }
                }
            }
            if (select) {
                setSelectedIndex(index);
            }
        }
    };
    private final SelectStateHandler stateHandler = new DefaultSelectStateHandler();

    public void setItemsByIds(View container, int... itemIds) {
        View[] itemViews = new View[itemIds.length];
        for (int i = 0; i < itemIds.length; i++) {
            itemViews[i] = container.findViewById(itemIds[i]);
        }
        setItems(itemViews);
    }

    public void bindViews(View container, int... itemIds) {
        setItemsByIds(container, itemIds);
    }

    public void setItems(List items) {
        for (Object item : this.items) {
            View view = (View) item;
            // The tag records which helper installed the listener; views whose tag another helper
            // has overwritten keep their listener.
            if (view.getTag(ViewTagKeys.CLICK_LISTENER) == clickListener) {
                view.setOnClickListener(null);
                view.setTag(ViewTagKeys.CLICK_LISTENER, null);
            }
        }
        // The given list is copied, so later changes to it do not change the group.
        this.items.clear();
        this.items.addAll(items);
        for (int i = 0; i < this.items.size(); i++) {
            View item = (View) this.items.get(i);
            item.setOnClickListener(clickListener);
            item.setTag(ViewTagKeys.CLICK_LISTENER, clickListener);
            // The current selectedIndex applies by position; an index past the end selects none of
            // the new items.
            stateHandler.applyState(item, selectedIndex == i);
        }
    }

    public void setItems(View... items) {
        setItems(Arrays.asList(items));
    }

    /**
     * Compares by reference and returns the first position holding this exact view, or -1.
     */
    public int indexOfView(View view) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == view) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List getItems() {
        return items;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setCallback(SelectCallback callback) {
        this.callback = callback;
    }

    public void setOnItemSelectListener(SelectCallback callback) {
        setCallback(callback);
    }

    public void setSelectedIndex(int selectedIndex) {
        // Nothing is reapplied when the index is unchanged; -1 or an index out of range clears
        // every item.
        if (this.selectedIndex != selectedIndex) {
            this.selectedIndex = selectedIndex;
            for (int i = 0; i < items.size(); i++) {
                stateHandler.applyState((View) items.get(i), selectedIndex == i);
            }
        }
    }

    public void setSelected(int selectedIndex) {
        setSelectedIndex(selectedIndex);
    }
}
