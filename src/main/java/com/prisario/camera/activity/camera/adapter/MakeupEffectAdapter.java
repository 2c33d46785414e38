/*
 * Binds makeup looks into the shared effect row. The picture comes either from a drawable resource
 * or from the look's image path. A download mark appears when the look's sticker is missing. It
 * always uses view type 3 and keeps the given MakeupModel for callers to read back.
 */
package com.prisario.camera.activity.camera.adapter;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.face.entity.StickerItem;

import makeup.MakeupConfig;
import makeup.MakeupEffect;
import makeup.MakeupModel;
import photo.editor.support.ImageLoader;

/**
 * The classic or fashion makeup looks: a picture (a drawable or a downloaded image) above the
 * name, with a download mark on looks whose sticker is not on the device yet.
 */
public class MakeupEffectAdapter extends BaseFuAdapter<MakeupEffect> {

    private final MakeupModel model;

    public MakeupEffectAdapter(MakeupModel model, LayoutInflater inflater, BeautyItemClickListener<MakeupEffect> listener) {
        super(inflater, 3, listener);
        this.model = model;
    }

    public MakeupModel getModel() {
        return model;
    }

    @Override
    protected boolean tintIcons() {
        return false;
    }

    @Override
    protected void bindItem(ItemHolder holder, MakeupEffect item, boolean selected) {
        holder.name.setText(item.getName(holder.itemView.getContext()));
        // Only a MakeupConfig can carry a resource. Any other look, or a config whose resource is
        // 0, loads its image path instead.
        int resId = item instanceof MakeupConfig ? ((MakeupConfig) item).getIconResId() : 0;
        if (resId != 0) {
            // Cancels any pending load on the recycled view, so a late image cannot replace the
            // resource set next.
            ImageLoader.clear(holder.itemView.getContext(), holder.icon);
            holder.icon.setImageResource(resId);
            // Since tintIcons is false here, only resource icons are tinted, using the name's
            // selected-state colours. Loaded images stay untinted.
            holder.icon.setImageTintList(holder.name.getTextColors());
        } else {
            ImageLoader.loadImage(holder.icon, item.getImagePath());
        }
        StickerItem sticker = item.getItem();
        // The base bind has already hidden the mark, so only looks with a sticker that is not yet
        // downloaded show it.
        if (sticker != null && !sticker.isDownloaded()) {
            holder.download.setVisibility(View.VISIBLE);
            holder.download.bindStickerItem(sticker);
        }
    }
}
