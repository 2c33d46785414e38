/*
 * Shows a grid of ImageEntity items for VideoSelectActivity to pick from. The activity hands in
 * the list through setItems, and RecyclerView asks for one ImageHolder per row. Each holder shows
 * a thumbnail and, for non-images, a duration label and a video icon. A tap reads the entity at
 * the holder's current position and passes it to the activity's notifyAddPath.
 */
package com.prisario.camera.adapter;

import photo.editor.support.ImageLoader;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.VideoSelectActivity;
import com.prisario.gallery.entity.ImageEntity;
import util.TimeFormatter;

import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

public class VideoAdapter extends RecyclerView.Adapter {

    /**
     * Raw list of ImageEntity that stays null until setItems is called; getItemCount reports zero
     * rows while it is null.
     */
    private List items;
    private VideoSelectActivity activity;

    public VideoAdapter(VideoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    public void bindHolder(ImageHolder holder, int position) {
        holder.bind((ImageEntity) this.items.get(position));
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent to get layout params but is not attached,
        // because RecyclerView attaches it itself.
        return new ImageHolder(LayoutInflater.from(this.activity).inflate(R.layout.select_video_item, parent, false));
    }


    public void setItems(List items) {
        this.items = items;
        // The whole list is replaced, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ImageHolder) holder, position);
    }

    class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mSelectVideo;
        private final View mVideoIcon;
        private TextView mVideoDurationTextView;

        public ImageHolder(View view) {
            super(view);
            this.mSelectVideo = view.findViewById(R.id.select_video);
            mVideoIcon = view.findViewById(R.id.video_icon);
            mVideoDurationTextView = view.findViewById(R.id.item_image_mark_time);
            view.setOnClickListener(this);
        }

        public void bind(ImageEntity imageEntity) {
            // Both branches set both views' visibility, so a recycled holder that last showed a
            // video doesn't keep its duration label when it shows an image.
            if (imageEntity.isImage()) {
                mVideoDurationTextView.setVisibility(View.GONE);
                mVideoIcon.setVisibility(View.GONE);
            } else {
                mVideoDurationTextView.setVisibility(View.VISIBLE);
                this.mVideoDurationTextView.setText(TimeFormatter.formatMillis(imageEntity.getDuration()));
                mVideoIcon.setVisibility(View.VISIBLE);
            }
            ImageLoader.loadImage(VideoAdapter.this.activity, imageEntity.getPath(), this.mSelectVideo);
        }

        @Override
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            // The position is -1 while the holder has no bound row, for example during removal, so
            // the list lookup is skipped then.
            if (getAdapterPosition() >= 0) {
                VideoAdapter.this.activity.notifyAddPath((ImageEntity) VideoAdapter.this.items.get(adapterPosition));
            }
        }
    }
}
