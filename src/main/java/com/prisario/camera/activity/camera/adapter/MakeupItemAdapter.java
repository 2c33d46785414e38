package com.prisario.camera.activity.camera.adapter;

import android.view.LayoutInflater;

import makeup.MakeupItem;

/**
 * The face parts of the custom makeup (and the entry that removes them all).
 */
public class MakeupItemAdapter extends BaseFuAdapter<MakeupItem> {

    public MakeupItemAdapter(LayoutInflater inflater, BeautyItemClickListener<MakeupItem> listener) {
        super(inflater, 4, listener);
    }

    @Override
    protected void bindItem(ItemHolder holder, MakeupItem item, boolean selected) {
        holder.icon.setImageDrawable(item.getIcon(holder.itemView.getContext()));
        holder.name.setText(item.getName(holder.itemView.getContext()));
    }
}
