/*
 * Shows the recently used stickers in a grid and lets the user pick or delete them. Each bind or
 * refresh reloads the list from StickerHelper.getHistoryStickers into HistoryStickerAdapter. A tap
 * on an item posts a StickerPathEvent with that sticker's path on the EventBus. A long press on
 * any item flips the shared editMode flag, and every row is then re-bound with a "check" payload
 * so only the delete buttons' visibility changes. A tap on a delete button removes the sticker
 * from the stored history first and then from the adapter's list.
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
import com.prisario.photoeditor.view.VisibleFrameLayout;
import com.prisario.photoeditor.view.sticker.StickerHelper;
import com.prisario.camera.model.ui.EmptyRecyclerView;

import java.util.List;

import bus.EventBus;
import event.StickerPathEvent;
import photo.editor.support.ImageLoader;

public class HistoryStickerViewHolder extends BaseViewHolder {
    private EmptyRecyclerView recyclerView;
    private HistoryStickerAdapter adapter;
    /**
     * Shared by all item holders: when true, every item shows its delete button. A long press
     * toggles it, and hiding the page clears it.
     */
    private boolean editMode;

    public HistoryStickerViewHolder(View view, AppCompatActivity activity) {
        super(view, activity);
        recyclerView = view.findViewById(ResourceIds.historyRecycler);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        adapter = new HistoryStickerAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(view.findViewById(ResourceIds.historyEmpty));
        // Leave delete mode once the page is hidden
        ((VisibleFrameLayout) view).setVisibilityChangedListener(visibility -> {
            // Becoming VISIBLE leaves editMode as it is, so only hiding the page resets it; the
            // check refresh then hides every delete button.
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                editMode = false;
                adapter.notifyCheckChanged();
            }
        });
    }

    @Override
    public void bind(int position, Object data) {
        // The data argument is ignored, because the history is always reread from StickerHelper,
        // so bind and refresh do the same thing.
        refresh(position);
    }

    @Override
    public void refresh(int position) {
        adapter.setStickers(StickerHelper.getHistoryStickers());
    }

    private class HistoryStickerAdapter extends RecyclerView.Adapter {
        /**
         * Holds LocalSticker items. It is null until the first setStickers, and getItemCount
         * treats null as an empty list.
         */
        private List stickers;

        @Override
        public int getItemCount() {
            return stickers == null ? 0 : stickers.size();
        }

        public void setStickers(List stickers) {
            this.stickers = stickers;
            notifyDataSetChanged();
        }

        /**
         * The sticker must be in the list, since its index comes from indexOf. Only that one
         * removal is reported, so the remaining items animate into place instead of the whole grid
         * reloading.
         */
        public void removeSticker(LocalSticker hsticker) {
            int index = stickers.indexOf(hsticker);
            stickers.remove(index);
            notifyItemRemoved(index);
        }

        /**
         * The "check" payload makes bindWithPayloads call only refreshState, so the thumbnails are
         * not loaded again.
         */
        public void notifyCheckChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @SuppressWarnings("all")
        public void bindItem(HistoryStickerHolder holder, int position) {
            holder.bind((LocalSticker) stickers.get(position));
        }

        @SuppressWarnings("all")
        public void bindWithPayloads(HistoryStickerHolder holder, int position, List payloads) {
            // Without a payload, RecyclerView.Adapter's default falls back to
            // onBindViewHolder(holder, position), which does the full bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshState();
            }
        }

        @Override
        public HistoryStickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HistoryStickerHolder(LayoutInflater.from(mActivity).inflate(PrimaryResourceIds.stickerItem, parent, false));
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((HistoryStickerHolder) holder, position);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bindWithPayloads((HistoryStickerHolder) holder, position, payloads);
        }
    }

    private class HistoryStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final View stickerDeleteBtn;
        private AppCompatImageView stickerThumb;
        private LocalSticker defaultSticker;

        public HistoryStickerHolder(View view) {
            super(view);
            stickerDeleteBtn = view.findViewById(ResourceIds.stickerDelete);
            stickerDeleteBtn.setOnClickListener(this);
            stickerThumb = view.findViewById(ResourceIds.stickerThumb);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        /**
         * Keeps the sticker for the click handlers and syncs the delete button with the current
         * editMode.
         */
        public void bind(LocalSticker hsticker) {
            this.defaultSticker = hsticker;
            ImageLoader.load(mActivity, hsticker.getPath(), stickerThumb);
            refreshState();
        }

        @Override
        public void onClick(View v) {
            // The delete button and the item itself share this listener, so the view id decides
            // between deleting and choosing the sticker.
            if (v.getId() == ResourceIds.stickerDelete) {
                StickerHelper.removeFromHistory(defaultSticker);
                adapter.removeSticker(defaultSticker);
            } else {
                EventBus.getDefault().post(new StickerPathEvent(defaultSticker.getPath()));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            editMode = !editMode;
            adapter.notifyCheckChanged();
            // Returning true consumes the long press, so the item's normal click is not also
            // fired.
            return true;
        }

        public void refreshState() {
            // INVISIBLE rather than GONE keeps the button's layout space, so the item does not
            // shift when the mode toggles.
            stickerDeleteBtn.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
