/*
 * Shows one sticker group's images as a grid of square thumbnails and reports a tapped entry's
 * string to a callback. The owner supplies a list of strings and a single local flag through
 * setData. Every row then loads its thumbnail through either the local or the remote image loader,
 * depending on that flag. Each holder keeps the string it was bound with, so a click hands back
 * exactly what that cell shows.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.view.square.SquareImageView;

import java.util.List;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;
import photo.editor.support.ImageLoader;

public class DownloadStickerAdapter extends RecyclerView.Adapter {

    private AppCompatActivity activity;
    private OnStickerClickListener listener;
    /**
     * Raw list whose elements are cast to String when a row is bound; a null list gives an empty
     * grid.
     */
    private List items;
    /**
     * Applies to every entry at once: true loads all thumbnails as local images, false loads them
     * all as remote images.
     */
    private boolean local;

    public DownloadStickerAdapter(AppCompatActivity activity, OnStickerClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSticker((DownloadStickerHolder) holder, position);
    }

    public void bindSticker(final DownloadStickerHolder holder, final int position) {
        holder.bind((String) items.get(position));
    }

    @Override
    public DownloadStickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownloadStickerHolder(LayoutInflater.from(activity).inflate(PrimaryResourceIds.stickerItem, parent, false));
    }

    /**
     * Replaces the list and the flag together and redraws every row, so the flag always matches
     * the list it was set with.
     */
    public void setData(List items, boolean local) {
        this.items = items;
        this.local = local;
        notifyDataSetChanged();
    }

    class DownloadStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SquareImageView stickerThumb;
        /**
         * Overwritten on each bind of a recycled holder, so a click always reports the entry
         * currently shown.
         */
        private String path;

        public DownloadStickerHolder(View view) {
            super(view);
            stickerThumb = view.findViewById(ResourceIds.stickerThumb);
            view.setOnClickListener(this);
        }

        public void bind(String path) {
            this.path = path;
            if (local) {
                ImageLoader.loadLocalImage(activity, path, stickerThumb);
            } else {
                ImageLoader.loadRemoteImage(activity, path, stickerThumb);
            }
        }

        @Override
        public void onClick(View v) {
            listener.onStickerClick(path);
        }
    }

    public interface OnStickerClickListener {
        void onStickerClick(String path);
    }
}
