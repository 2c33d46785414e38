/*
 * Shows font groups as rows, and each row holds its own nested three-column grid of fonts.
 * setGroups swaps the list and refreshes every row. onCreateViewHolder inflates a row and builds
 * its inner grid, spacing and ShopTextItemAdapter once. onBindViewHolder only hands that row's
 * font list to the inner adapter, so recycled rows keep their grid and adapter.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.FontEntityGroup;
import com.lb.library.CollectionUtils;
import com.lb.library.DensityUtils;

import java.util.List;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import decoration.SpaceItemDecoration;

public class FontGroupAdapter extends RecyclerView.Adapter {
    private final BaseActivity activity;
    /**
     * Unchecked list of FontEntityGroup. getGroup and onBindViewHolder cast each element, so any
     * other element type throws ClassCastException.
     */
    private List groups;
    private final LayoutInflater inflater;

    private static class FontGroupViewHolder extends RecyclerView.ViewHolder {
        private final BaseActivity activity;
        private final ShopTextItemAdapter adapter;
        private final RecyclerView recyclerView;

        public FontGroupViewHolder(BaseActivity activity, View itemView) {
            super(itemView);
            this.activity = activity;
            // 8dp converted to pixels for the screen density, e.g. 16px at density 2.0. It is used
            // as the gap between grid cells.
            int spaceWidth = DensityUtils.dp2px(activity, 8.0f);
            this.recyclerView = itemView.findViewById(ResourceIds.fontGroupRecyclerView);
            this.recyclerView.addItemDecoration(new SpaceItemDecoration(spaceWidth));
            this.recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            this.adapter = new ShopTextItemAdapter(activity);
            this.recyclerView.setAdapter(this.adapter);
        }

        public void bindGroup(FontEntityGroup group) {
            this.adapter.setFontList(group.getFonts());
        }
    }

    public FontGroupAdapter(BaseActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    public int getItemCount() {
        return CollectionUtils.getSize(this.groups);
    }

    public FontEntityGroup getGroup(int position) {
        return (FontEntityGroup) this.groups.get(position);
    }

    public void setGroups(List groups) {
        // Stores the caller's list itself, not a copy, so later edits to it show only after
        // another notify.
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FontGroupViewHolder) holder).bindGroup((FontEntityGroup) this.groups.get(position));
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontGroupViewHolder(this.activity, this.inflater.inflate(PrimaryResourceIds.fontGroupItem, parent, false));
    }
}
