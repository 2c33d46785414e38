/*
 * Lists the sticker panel's groups and picks one of four holder kinds per row, based on position
 * and on whether the group carries a local sticker group. getItemViewType decides the type, and
 * getLayoutRes and createViewHolder map that type to a layout and a holder. bindItem then hands
 * the raw item to the chosen holder, which casts it.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseRecyclerAdapter;
import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.ui.sticker.holder.DefaultStickerViewHolder;
import com.prisario.photoeditor.ui.sticker.holder.DownloadStickerViewHolder;
import com.prisario.photoeditor.ui.sticker.holder.HistoryStickerViewHolder;
import com.prisario.photoeditor.ui.sticker.holder.LocalStickerViewHolder;

import java.util.List;

import app.resources.PrimaryResourceIds;

public class StickerAdapter extends BaseRecyclerAdapter {
    private List items;

    public StickerAdapter(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is always the history row, and its item is never cast here, so it need not be a
        // GroupBean.
        if (position == 0) {
            return 0;
        } else if (position == 1 && ((ResourceBean.GroupBean) items.get(position)).getLocalStickerGroup() != null) {
            return 1;
        } else if (((ResourceBean.GroupBean) items.get(position)).getLocalStickerGroup() != null) {
            return 2;
        }
        return 3;
    }

    @Override
    public int getLayoutRes(int viewType) {
        if (viewType == 0) {
            return PrimaryResourceIds.historyStickerGroup;
        } else if (viewType == 1) {
            return PrimaryResourceIds.localStickerGroup;
        } else if (viewType == 2) {
            return PrimaryResourceIds.localStickerGroup;
        }
        return PrimaryResourceIds.downloadStickerGroup;
    }

    @Override
    public BaseViewHolder createViewHolder(View v, int viewType) {
        if (viewType == 0) {
            return new HistoryStickerViewHolder(v, activity);
        } else if (viewType == 1) {
            return new DefaultStickerViewHolder(v, activity);
        } else if (viewType == 2) {
            return new LocalStickerViewHolder(v, activity);
        }
        return new DownloadStickerViewHolder(v, activity);
    }

    public void bindItem(BaseViewHolder holder, int position) {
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
