/*
 * Shows the bundled stickers of one sticker group in a four-column grid and reports taps. bind
 * casts the page data to ResourceBean.GroupBean, keeps it, and passes its local sticker list to
 * the adapter. refresh rereads the list from that stored group, so bind must run before refresh.
 * Each item holder keeps only its sticker's path, loads the thumbnail, and on a tap posts a
 * StickerPathEvent with that path on the EventBus, the same event the history page sends.
 */
package com.prisario.photoeditor.ui.sticker.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.entity.LocalSticker;
import com.prisario.photoeditor.entity.ResourceBean;

import java.util.List;

import bus.EventBus;
import event.StickerPathEvent;
import photo.editor.support.ImageLoader;

public class LocalStickerViewHolder extends BaseViewHolder {
    private RecyclerView recyclerView;
    private DefaultStickerAdapter adapter;
    /**
     * Null until bind runs, and kept so that refresh can read the group's sticker list again.
     */
    private ResourceBean.GroupBean group;

    public LocalStickerViewHolder(View inflate, AppCompatActivity activity) {
        super(inflate, activity);
        recyclerView = inflate.findViewById(ResourceIds.stickerRecycler);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        adapter = new DefaultStickerAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind(int position, Object data) {
        // The page data must be a GroupBean; any other type fails this cast with a
        // ClassCastException.
        group = (ResourceBean.GroupBean) data;
        adapter.setStickers(group.getLocalStickerGroup().getStickerList());
    }

    @Override
    public void refresh(int position) {
        adapter.setStickers(group.getLocalStickerGroup().getStickerList());
    }

    private class DefaultStickerAdapter extends RecyclerView.Adapter {
        private List stickers;

        @Override
        public int getItemCount() {
            // Before the first bind the list is null, and the grid shows nothing.
            return stickers == null ? 0 : stickers.size();
        }

        public void setStickers(List stickers) {
            this.stickers = stickers;
            // The whole list is replaced, so a full data-set change is reported rather than
            // item-level changes.
            notifyDataSetChanged();
        }

        @SuppressWarnings("all")
        public void bindItem(DefaultStickerHolder holder, int position) {
            // Only the path goes to the holder, which is all its click handler needs to report.
            holder.bind(((LocalSticker) stickers.get(position)).getPath());
        }

        @Override
        public DefaultStickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DefaultStickerHolder(LayoutInflater.from(mActivity).inflate(PrimaryResourceIds.stickerItem, parent, false));
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((DefaultStickerHolder) holder, position);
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
            ImageLoader.load(mActivity, path, stickerThumb);
        }

        @Override
        public void onClick(View v) {
            // Posts the path from the latest bind, so a recycled holder always reports the item it
            // currently shows.
            EventBus.getDefault().post(new StickerPathEvent(path));
        }

    }

}
