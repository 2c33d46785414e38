/*
 * Shows the built-in local sticker group as a four-column grid whose first cell is an add button.
 * bind hands the group's local sticker list to an inner adapter, which shifts every sticker by one
 * to make room for the button. Tapping a sticker posts its file path as a StickerPathEvent, and
 * tapping the add button opens the photo picker.
 */
package com.prisario.photoeditor.ui.sticker.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.entity.LocalSticker;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import event.StickerPathEvent;

import bus.EventBus;

import java.util.List;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;
import photo.editor.support.ImageLoader;

public class DefaultStickerViewHolder extends BaseViewHolder {
    private RecyclerView recyclerView;
    private LocalStickerAdapter adapter;
    private ResourceBean.GroupBean groupBean;

    public DefaultStickerViewHolder(View view, AppCompatActivity activity) {
        super(view, activity);
        recyclerView = view.findViewById(ResourceIds.defaultStickerRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        adapter = new LocalStickerAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind(int position, Object object) {
        groupBean = (ResourceBean.GroupBean) object;
        // Expects the group to carry a local sticker group; StickerAdapter routes only such rows
        // to this holder.
        adapter.setStickers(groupBean.getLocalStickerGroup().getStickerList());
    }

    @Override
    public void refresh(int dataPosition) {
        // Re-reads the list from the bound group so that changes since bind appear; bind must have
        // run first, because groupBean starts null.
        adapter.setStickers(groupBean.getLocalStickerGroup().getStickerList());
    }

    private class LocalStickerAdapter extends RecyclerView.Adapter {
        /**
         * Raw list of LocalSticker entries; null leaves only the add button in the grid.
         */
        private List stickers;

        // one extra item at position 0 for the custom add button
        @Override
        public int getItemCount() {
            return stickers == null ? 1 : stickers.size() + 1;
        }

        public void setStickers(List stickers) {
            this.stickers = stickers;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Type 0 is position 0, the add button. Any other position p shows sticker p - 1, so
            // position 3 shows the entry at index 2.
            if (getItemViewType(position) == 0) {
                ((CustomAddHolder) holder).bind(position);
            } else {
                ((DefaultStickerHolder) holder).bind(((LocalSticker) stickers.get(position - 1)).getPath());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The add cell uses its own layout, while sticker cells share the plain thumbnail
            // layout.
            if (viewType == 0) {
                return new CustomAddHolder(LayoutInflater.from(mActivity).inflate(PrimaryResourceIds.stickerAddItem, parent, false));
            }
            return new DefaultStickerHolder(LayoutInflater.from(mActivity).inflate(PrimaryResourceIds.stickerItem, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            return 1;
        }
    }

    private class DefaultStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatImageView stickerThumb;
        private String path;

        public DefaultStickerHolder(View view) {
            super(view);
            stickerThumb = view.findViewById(ResourceIds.stickerThumb);
            view.setOnClickListener(this);
        }

        public void bind(String path) {
            this.path = path;
            ImageLoader.loadLocalImage(mActivity, path, stickerThumb);
        }

        @Override
        public void onClick(View v) {
            // Posts the path kept from the last bind, so the event matches the thumbnail currently
            // shown.
            EventBus.getInstance().post(new StickerPathEvent(path));
        }
    }

    private class CustomAddHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CustomAddHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        public void bind(int position) {

        }

        @Override
        public void onClick(View v) {
            // Opens the picker with 81, a fresh PhotoSelectCallback, and params set to one column
            // and six rows.
            PhotoSelectActivity.openActivity(mActivity, 81, new PhotoSelectCallback(), new PhotoSelectParams().setColumns(1).setRows(6));
        }
    }
}
