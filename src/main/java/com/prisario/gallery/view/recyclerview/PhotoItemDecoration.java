package com.prisario.gallery.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;

/**
 * Leaves a gap above each date header of a grouped photo grid (not above the first row). Lists
 * without headers are left as they are.
 */
public class PhotoItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * An adapter whose rows are either headers or photos.
     */
    public interface HeaderAdapter {
        boolean isHeader(int position);
    }

    private final RecyclerView.Adapter<?> adapter;
    private final int headerGap;

    public PhotoItemDecoration(Context context, RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        this.headerGap = DensityUtils.dp2px(context, 12f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position > 0 && adapter instanceof HeaderAdapter && ((HeaderAdapter) adapter).isHeader(position)) {
            outRect.top += headerGap;
        }
    }
}
