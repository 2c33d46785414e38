package com.prisario.camera.activity.camera.adapter;

import android.view.LayoutInflater;
import android.view.View;

import makeup.ThumbnailSource;

/**
 * The options (colour swatches or textures) of a face part's item, shown in the upright picker.
 * Options without a label show the picture alone.
 */
public class MakeupThirdItemAdapter extends BaseFuAdapter<ThumbnailSource> {

    public MakeupThirdItemAdapter(LayoutInflater inflater, BeautyItemClickListener<ThumbnailSource> listener) {
        super(inflater, 6, listener);
    }

    @Override
    protected boolean tintIcons() {
        return false;
    }

    @Override
    protected void bindItem(ItemHolder holder, ThumbnailSource item, boolean selected) {
        holder.icon.setImageDrawable(item.getIcon(holder.itemView.getContext()));
        String label = item.getLabel(holder.itemView.getContext());
        holder.name.setText(label);
        holder.name.setVisibility(label == null || label.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
