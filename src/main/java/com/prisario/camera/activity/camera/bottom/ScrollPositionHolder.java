/*
 * Remembers a horizontal list's scroll position per category so that switching categories can
 * return each list to where it was. Each entry is the adapter position of the first child and the
 * pixel offset of its leading edge, measured from the right in right-to-left layouts. Restore
 * scrolls there, or to the start when nothing was saved. The list must use a LinearLayoutManager;
 * without a layout manager every method does nothing.
 */
package com.prisario.camera.activity.camera.bottom;

import android.graphics.Point;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.base.App;
import com.lb.library.ViewUtil;

public class ScrollPositionHolder {

    /**
     * Keyed by category; each value is a Point with x as adapter position and y as edge offset.
     */
    private final SparseArray positions = new SparseArray<>(3);

    public void restoreScrollPosition(RecyclerView recyclerView, int category) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        Point point = (Point) positions.get(category);
        if (point != null) {
            layoutManager.scrollToPositionWithOffset(point.x, point.y);
        } else {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    public void saveScrollPosition(RecyclerView recyclerView, int category) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int top = 0;
        int current = 0;

        final View view = layoutManager.getChildAt(0);
        if (view != null) {
            current = layoutManager.getPosition(view);
            // Example in right-to-left with a 1080 px screen: a first child whose right edge is at
            // 1000 gives an offset of 80.
            top = ViewUtil.isRtl(recyclerView.getContext()) ? App.screenWidth - view.getRight() : view.getLeft();
        }

        Point point = (Point) positions.get(category);
        if (point == null) {
            point = new Point();
        }
        point.x = current;
        point.y = top;
        positions.put(category, point);
    }

    public void scrollToPosition(RecyclerView recyclerView, int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

}
