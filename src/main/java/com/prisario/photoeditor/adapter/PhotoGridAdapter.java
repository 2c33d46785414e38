/*
 * Shows a grid of photos to pick from, with a fixed first cell that holds no photo and shows a
 * camera icon. Positions are shifted by one against the photo list. The PhotoGridListener decides
 * what clicks do and reports how many times each photo is selected. refreshChecks sends a "check"
 * payload so cells redraw only their selection marks, and selectTextMode chooses between a count
 * label and a select icon.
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

public class PhotoGridAdapter extends RecyclerView.Adapter {
    private AppCompatActivity activity;
    private List<Photo> photos;
    /**
     * True shows the selection count as text; false shows the select icon instead.
     */
    private boolean selectTextMode;
    private PhotoGridListener listener;

    public PhotoGridAdapter(AppCompatActivity activity, boolean selectTextMode, PhotoGridListener listener) {
        this.activity = activity;
        this.selectTextMode = selectTextMode;
        this.listener = listener;
        setHasStableIds(true);
    }

    // The first position is an extra item without a photo
    @Override
    public int getItemCount() {
        // Example: ten photos give eleven cells, and a null list still gives the single camera
        // cell.
        return photos == null ? 1 : photos.size() + 1;
    }

    public void refreshChecks() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindPhotoHolder((PhotoHolder) holder, position);
    }

    public void bindPhotoHolder(PhotoHolder holder, int position) {
        if (position == 0) {
            holder.bindPhoto(null);
        } else {
            // Subtracts the camera cell, so position 3 shows photos.get(2).
            holder.bindPhoto(photos.get(position - 1));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindPhotoHolderWithPayloads((PhotoHolder) holder, position, payloads);
    }

    public void bindPhotoHolderWithPayloads(PhotoHolder holder, int position, List<Object> payloads) {
        // Empty payloads rebind fully and reload the image; any payload only refreshes the
        // selection marks.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        holder.refreshCheck();
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PhotoItemView itemView = new PhotoItemView(activity);
        // -1 is MATCH_PARENT for both dimensions, so the cell fills the space the layout manager
        // gives it.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return new PhotoHolder(itemView);
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id stays with its slot, not with its photo, when the list is
        // replaced.
        return position;
    }

    class PhotoHolder extends RecyclerView.ViewHolder implements PhotoItemView.OnPhotoItemClickListener {
        private PhotoItemView itemView;
        private Photo photo;

        public PhotoHolder(View view) {
            super(view);
            this.itemView = (PhotoItemView) view;
            this.itemView.setOnPhotoItemClickListener(this);
        }

        @Override
        public void onRemoveClick() {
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
            // The camera cell passes a null photo, and the position includes the one-cell offset,
            // so the listener must handle both.
            listener.onPhotoClick(getAdapterPosition(), photo);
        }

        @Override
        public void onLongClick() {
            // Long presses on the camera cell are ignored; photo cells pass the whole photo list
            // together with the adapter position.
            if(photo == null) return;
            listener.onPhotoLongClick(getAdapterPosition(), photos);
        }

        public void refreshCheck() {
            if (photo == null) {
                itemView.setSelectCount(0);
                itemView.setShowSelectText(false);
                itemView.setShowSelectIcon(false);
                // This grid never shows the remove icon, and onRemoveClick does nothing.
                itemView.setShowRemoveIcon(false);
                itemView.invalidate();
            } else {
                int selectCount = listener.getSelectCount(photo);
                itemView.setSelectCount(selectCount);
                if (selectTextMode) {
                    itemView.setShowSelectText(selectCount > 0);
                    itemView.setShowSelectIcon(false);
                    itemView.setShowRemoveIcon(false);
                } else {
                    itemView.setShowSelectText(false);
                    itemView.setShowSelectIcon(selectCount > 0);
                    itemView.setShowRemoveIcon(false);
                }
            }
            itemView.invalidate();
        }
    }

    public interface PhotoGridListener {
        void onPhotoClick(int position, Photo photo);

        void onPhotoLongClick(int position, List<Photo> photoList);

        int getSelectCount(Photo photo);
    }
}
