package com.prisario.camera.activity.camera.adapter;

import android.view.LayoutInflater;

import java.util.List;

import filter.FilterItem;

/**
 * The camera filters, each a thumbnail above its name; the filter in use is selected.
 */
public class FilterAdapter extends BaseFuAdapter<FilterItem> {

    public FilterAdapter(LayoutInflater inflater, int type, BeautyItemClickListener<FilterItem> listener) {
        super(inflater, type, listener);
    }

    public FilterItem getSelectedItem() {
        return getSelectItem();
    }

    public void setSelectedItem(FilterItem filter) {
        setSelectItem(filter);
    }

    public void setCurrentFilter(FilterItem filter) {
        setSelectItem(filter);
    }

    /**
     * True when any filter's strength was moved away from its preset.
     */
    public boolean isModified() {
        List<FilterItem> items = getItems();
        if (items != null) {
            for (FilterItem item : items) {
                if (item.isModified()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Redraws the selected filter after its strength changed.
     */
    public void notifySelectedChanged() {
        int position = indexOf(getSelectItem());
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void refreshItems() {
        notifyDataSetChanged();
    }

    @Override
    protected boolean tintIcons() {
        return false;
    }

    @Override
    protected void bindItem(ItemHolder holder, FilterItem item, boolean selected) {
        holder.icon.setImageResource(item.getIconId());
        holder.name.setText(item.getNameId());
    }
}
