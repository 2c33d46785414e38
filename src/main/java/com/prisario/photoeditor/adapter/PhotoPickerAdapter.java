/*
 * Shows a photo picker grid whose first cell is a camera tile without a photo, followed by the
 * photo list shifted by one position. A PhotoSelectListener receives clicks, long presses and
 * remove taps, and reports each photo's selection count. The marks a selected cell shows depend on
 * multiSelect and on mode. multiSelect is fixed at construction. mode is changed by setMode, which
 * at once triggers a "check" payload refresh of every cell.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.view.PhotoItemView;

import java.util.List;

import app.resources.ColorIds;
import app.resources.DrawableValueIds;

import photo.editor.support.ImageLoader;

public class PhotoPickerAdapter extends RecyclerView.Adapter {
    private AppCompatActivity activity;
    private PhotoSelectListener listener;
    private List<Photo> photos;
    /**
     * Fixed at construction; the two-argument constructor passes true.
     */
    private boolean multiSelect;
    /**
     * Read by refreshCheck; 0 is the default and the only value under which the remove icon or the
     * single-select icon can appear.
     */
    private int mode = 0;

    public PhotoPickerAdapter(AppCompatActivity activity, PhotoSelectListener listener) {
        this(activity, true, listener);
    }

    public PhotoPickerAdapter(AppCompatActivity activity, boolean multiSelect, PhotoSelectListener listener) {
        this.activity = activity;
        this.multiSelect = multiSelect;
        this.listener = listener;
        setHasStableIds(true);
    }

    // The first position is an extra item without a photo
    @Override
    public int getItemCount() {
        // With photos null there is still one cell, the camera tile; five photos give six cells.
        return photos == null ? 1 : photos.size() + 1;
    }

    public int getMode() {
        return mode;
    }

    public void refreshChecks() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindPhotoHolder((PhotoSelectHolder) holder, position);
    }

    public void bindPhotoHolder(PhotoSelectHolder holder, int position) {
        if (position == 0) {
            holder.bindPhoto(null);
        } else {
            // Subtracts the camera tile, so adapter position 1 shows photos.get(0).
            holder.bindPhoto(photos.get(position - 1));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindPhotoHolderWithPayloads((PhotoSelectHolder) holder, position, payloads);
    }

    public void bindPhotoHolderWithPayloads(PhotoSelectHolder holder, int position, List<Object> payloads) {
        // Empty payloads rebind fully and reload the image; any payload only redraws the selection
        // marks.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        holder.refreshCheck();
    }

    @NonNull
    @Override
    public PhotoSelectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PhotoItemView itemView = new PhotoItemView(activity);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PhotoSelectHolder(itemView);
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
        // A mode change only redraws selection marks and never reloads images.
        refreshChecks();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so with stable ids an id stays with its slot rather than with its
        // photo.
        return position;
    }

    class PhotoSelectHolder extends RecyclerView.ViewHolder implements PhotoItemView.OnPhotoItemClickListener {
        private PhotoItemView itemView;
        private Photo photo;

        public PhotoSelectHolder(View view) {
            super(view);
            this.itemView = (PhotoItemView) view;
            this.itemView.setOnPhotoItemClickListener(this);
        }

        @Override
        public void onRemoveClick() {
            // Passes the adapter position, which is one more than the photo's index in the list.
            listener.onRemoveClick(getAdapterPosition(), photo);
        }

        public void bindPhoto(Photo mon) {
            this.photo = mon;
            if (photo == null) {
                itemView.setBackground(new ColorDrawable(ContextCompat.getColor(activity, ColorIds.photo_item_background)));
                itemView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.clear(activity, itemView);
                itemView.setImageResource(DrawableValueIds.ic_camera);
            } else {
                itemView.setBackground(null);
                itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadPhoto(activity, photo.getData(), itemView);
            }
            refreshCheck();
        }

        @Override
        public void onClick() {
            // The camera tile reports a null photo to the listener.
            listener.onPhotoClick(getAdapterPosition(), photo);
        }

        @Override
        public void onLongClick() {
            if (photo != null) {
                listener.onPhotoLongClick(photo);
            }
        }

        public void refreshCheck() {
            // The camera tile never shows selection marks; it redraws and returns early.
            if (photo == null) {
                itemView.setSelectCount(0);
                itemView.setShowSelectText(false);
                itemView.setShowSelectIcon(false);
                itemView.setShowRemoveIcon(false);
                itemView.invalidate();
                return;
            }
            int selectCount = listener.getSelectCount(photo);
            itemView.setSelectCount(selectCount);
            // In mode 0, multi-select shows the count text and the remove icon on selected cells,
            // and single select shows only the select icon; e.g. with multiSelect false and a
            // count of 1, only the select icon appears.
            if (mode == 0) {
                itemView.setShowSelectText(selectCount > 0 && multiSelect);
                itemView.setShowSelectIcon(selectCount > 0 && !multiSelect);
                itemView.setShowRemoveIcon(selectCount > 0 && multiSelect);
            } else if (mode == 2) {
                itemView.setShowSelectText(selectCount > 0 && multiSelect);
                itemView.setShowSelectIcon(false);
                itemView.setShowRemoveIcon(false);
            } else {
                itemView.setShowSelectText(selectCount > 0 && multiSelect);
                itemView.setShowSelectIcon(false);
                itemView.setShowRemoveIcon(false);
            }
            itemView.invalidate();
        }
    }

    public interface PhotoSelectListener {
        void onPhotoClick(int position, Photo photo);

        void onPhotoLongClick(Photo photo);

        void onRemoveClick(int position, Photo photo);

        int getSelectCount(Photo photo);
    }
}
