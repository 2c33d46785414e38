package com.prisario.camera.activity.camera.adapter;

import android.view.LayoutInflater;

import com.prisario.face.entity.BeautyItem;

import java.util.List;

/**
 * The skin (type 0) or face-shape (type 1) adjustments; the selected one shows in the accent
 * colour.
 */
public class BeautyAdapter extends BaseFuAdapter<BeautyItem> {

    public BeautyAdapter(LayoutInflater inflater, int type, BeautyItemClickListener<BeautyItem> listener) {
        super(inflater, type, listener);
    }

    /**
     * True when any item was moved away from its preset.
     */
    public boolean isModified() {
        List<BeautyItem> items = getItems();
        if (items != null) {
            for (BeautyItem item : items) {
                if (item.isValueDifferentFromPreset()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void bindItem(ItemHolder holder, BeautyItem item, boolean selected) {
        holder.icon.setImageResource(item.getIconId());
        holder.name.setText(item.getNameId());
    }
}
