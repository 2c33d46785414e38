/*
 * Builds one page per sticker group; each page is a five-column RecyclerView with its own inner
 * grid adapter. Binding a page gives that grid the group's stickers. For the custom group, a null
 * entry is first placed at the front. onStickerClick decides what a tap does from null entries and
 * download state: open the gallery, open sticker removal, start a download, or tell the listener.
 * Each bind reads the current sticker from the StickerSession, so notifySelectionChanged only has
 * to redraw.
 */
package com.prisario.camera.activity.camera.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.FURemoveStickerActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.download.DownloadProgressView;
import com.prisario.camera.model.download.StickerDownloadManager;
import com.prisario.face.entity.StickerItem;
import com.prisario.gallery.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import model.StickerGroup;
import photo.editor.support.ImageLoader;
import photo.selfie.camera.makeup.beauty.R;
import render.StickerSession;

/**
 * The camera's sticker pages, one grid per sticker group. A sticker on the device goes to the
 * listener when tapped; one that is not is downloaded first. A null entry in a group is the
 * button that opens the removal of downloaded stickers; the "Custom" group starts with a button
 * that picks a picture in the gallery (request 49) to make a custom sticker of.
 */
public class StickerPagerAdapter extends RecyclerView.Adapter<StickerPagerAdapter.PageHolder> {

    private static final int COLUMNS = 5;

    private final BaseActivity activity;
    private final StickerSession session;
    private final BeautyItemClickListener listener;
    /**
     * Never null, because setGroups swaps a null list for an empty one; getItemCount and
     * getPageTitle need no check.
     */
    private List<StickerGroup> groups = new ArrayList<>();

    public StickerPagerAdapter(BaseActivity activity, StickerSession session, BeautyItemClickListener listener) {
        this.activity = activity;
        this.session = session;
        this.listener = listener;
    }

    public List<StickerGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<StickerGroup> groups) {
        this.groups = groups == null ? new ArrayList<>() : groups;
        notifyDataSetChanged();
    }

    public CharSequence getPageTitle(int position) {
        // The position must be below getItemCount.
        return groups.get(position).getName(activity);
    }

    /**
     * Redraws every page after the sticker in use changed.
     */
    public void notifySelectionChanged() {
        // The payload routes to the partial onBindViewHolder, which redraws each page's grid in
        // place instead of handing it a new list.
        notifyItemRangeChanged(0, getItemCount(), "selection");
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView recyclerView = new RecyclerView(parent.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new GridLayoutManager(parent.getContext(), COLUMNS));
        return new PageHolder(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        StickerGroup group = groups.get(position);
        // Set before setStickers so the grid binds its null entry as the right kind of button.
        holder.grid.custom = StickerGroup.TAG_CUSTOM.equals(group.getTag());
        List items = group.getItems();
        if (holder.grid.custom) {
            // Copies the list before inserting, so the group's own list is left unchanged. Because
            // the add button sits at index 0, each custom sticker is one position later in the
            // grid than in the group. For example, a custom group of 3 stickers gives a grid of 4,
            // with the button at 0.
            items = new ArrayList(items);
            items.add(0, null);
        }
        holder.grid.setStickers(items);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload this is a full rebind. With any payload, only the grid is redrawn, and
        // its list is kept.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.grid.notifyDataSetChanged();
        }
    }

    class PageHolder extends RecyclerView.ViewHolder {

        /**
         * Created with the holder and kept for its whole life, so a recycled page reuses the grid
         * and only swaps its stickers.
         */
        final StickerGridAdapter grid = new StickerGridAdapter();

        PageHolder(RecyclerView view) {
            super(view);
            view.setAdapter(grid);
        }
    }

    class StickerGridAdapter extends RecyclerView.Adapter<StickerHolder> {

        private List<StickerItem> stickers = new ArrayList<>();
        /**
         * Written by the outer adapter on each page bind; it decides which button a null entry
         * stands for.
         */
        private boolean custom;

        @SuppressWarnings("unchecked")
        void setStickers(List stickers) {
            // Keeps the list it is given; for the custom group, that is the copy with the leading
            // null.
            this.stickers = stickers == null ? new ArrayList<>() : stickers;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return stickers.size();
        }

        @NonNull
        @Override
        public StickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StickerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_sticker, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull StickerHolder holder, int position) {
            StickerItem sticker = stickers.get(position);
            // Hands over the bound list; onStickerClick checks the holder's current position
            // against it when tapped.
            holder.itemView.setOnClickListener(v -> onStickerClick(holder, stickers));
            if (sticker == null) {
                ImageLoader.clear(activity, holder.icon);
                // The add picture for the custom group and the delete picture elsewhere. This
                // button is never marked selected and never shows a download mark.
                holder.icon.setImageResource(custom ? R.drawable.vector_bg_add : R.drawable.vector_sticker_delete);
                holder.download.setVisibility(View.GONE);
                holder.itemView.setSelected(false);
                return;
            }
            ImageLoader.loadStickerImage(holder.icon, sticker, 4);
            holder.download.bindStickerItem(sticker);
            // The mark shows for every state other than 3, which is also the only state in which a
            // tap reaches the listener.
            holder.download.setVisibility(StickerDownloadManager.getDownloadState(sticker) == 3 ? View.GONE : View.VISIBLE);
            // Matched with equals against the session's current sticker, which every page reads.
            holder.itemView.setSelected(sticker.equals(session.getCurrentSticker()));
        }

        private void onStickerClick(StickerHolder holder, List<StickerItem> stickers) {
            int position = holder.getAdapterPosition();
            // A stale position, or one from a holder being removed, is ignored.
            if (position < 0 || position >= stickers.size()) {
                return;
            }
            StickerItem sticker = stickers.get(position);
            if (sticker == null && custom) {
                // The result for request 49 goes to the activity's onActivityResult, not to this
                // adapter.
                activity.startActivityForResult(new Intent(activity, MainActivity.class), 49);
            } else if (sticker == null) {
                // Collects every non-null entry of this grid to pass to the removal screen.
                List<StickerItem> downloaded = new ArrayList<>();
                for (StickerItem item : stickers) {
                    if (item != null) {
                        downloaded.add(item);
                    }
                }
                FURemoveStickerActivity.open(activity, downloaded);
            } else if (StickerDownloadManager.getDownloadState(sticker) != 3) {
                // Starts the download without a callback. This tap never reaches the listener, so
                // a later tap is needed once the state is 3.
                StickerDownloadManager.startDownload(activity, sticker, null);
            } else if (listener != null) {
                // This is the grid position; in the custom grid it counts the add button.
                listener.onItemClick(sticker, holder.itemView, position);
            }
        }
    }

    static class StickerHolder extends RecyclerView.ViewHolder {

        final ImageView icon;
        final DownloadProgressView download;

        StickerHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.sticker_item_icon);
            download = itemView.findViewById(R.id.sticker_item_download);
        }
    }
}
