package com.prisario.camera.activity.camera.adapter;

import android.view.LayoutInflater;

import makeup.MakeupSecondItem;

/**
 * The items of one face part ("remove" first); their icons are pictures of the colour or shape.
 */
public class MakeupSecondItemAdapter extends BaseFuAdapter<MakeupSecondItem> {

    public MakeupSecondItemAdapter(LayoutInflater inflater, BeautyItemClickListener<MakeupSecondItem> listener) {
        super(inflater, 5, listener);
    }

    @Override
    protected boolean tintIcons() {
        return false;
    }

    @Override
    protected void bindItem(ItemHolder holder, MakeupSecondItem item, boolean selected) {
        holder.icon.setImageDrawable(item.getIcon(holder.itemView.getContext()));
        holder.name.setText(item.getName(holder.itemView.getContext()));
        if (item.isLocked()) {
            holder.icon.setImageTintList(holder.name.getTextColors());
        }
    }
}
