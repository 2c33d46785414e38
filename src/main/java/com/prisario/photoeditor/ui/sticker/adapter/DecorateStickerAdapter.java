/*
 * Lists sticker groups for the decorate screen, one row per group, all using the same group
 * layout. Each row gets a DecorateStickerViewHolder that also receives the fragment. setData swaps
 * the list and redraws everything. Binding passes the row's position and raw item to the holder,
 * which does the casting and loading.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseRecyclerAdapter;
import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.fragment.DecorateFragment;
import com.prisario.photoeditor.ui.sticker.holder.DecorateStickerViewHolder;

import java.util.List;

import app.resources.PrimaryResourceIds;

public class DecorateStickerAdapter extends BaseRecyclerAdapter {
    private List items;
    /**
     * Handed to every created holder so that a tap on a group that is not fully local opens the
     * shop page from this fragment.
     */
    private DecorateFragment fragment;

    public DecorateStickerAdapter(AppCompatActivity activity, DecorateFragment fragment) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getLayoutRes(int viewType) {
        return PrimaryResourceIds.downloadStickerGroup;
    }

    @Override
    public BaseViewHolder createViewHolder(View v, int viewType) {
        return new DecorateStickerViewHolder(v, activity, fragment);
    }

    public void bindItem(BaseViewHolder holder, int position) {
        // The item is passed uncast; the holder is responsible for treating it as a group.
        holder.bind(position, items.get(position));
    }

    public void setData(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }
}
