/*
 * Lists background images by path in a RecyclerView, loading each thumbnail with ImageLoader and
 * tracking the selection by position through an ImageSelectListener. A full bind loads the image
 * and sets the check mark. A tap on a different row notifies the listener and then rebinds all
 * rows with the "check" payload, which only toggles the check marks. The listener must report the
 * new position from getSelectedPosition once onImageSelected returns, because the refresh reads it
 * back.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.resources.PrimaryResourceIds;
import resources.ViewIds;
import photo.editor.support.ImageLoader;

public class BgImageAdapter extends RecyclerView.Adapter {

    private AppCompatActivity activity;
    /**
     * Elements are cast to String and passed to ImageLoader as the image source.
     */
    private List items;
    private ImageSelectListener listener;

    public BgImageAdapter(AppCompatActivity activity, List items, ImageSelectListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    class BgImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageIcon;
        private ImageView imageSelect;

        public BgImageHolder(View itemView) {
            super(itemView);
            imageIcon = itemView.findViewById(ViewIds.image_icon);
            imageSelect = itemView.findViewById(ViewIds.image_select);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            ImageLoader.loadImage(activity, (String) items.get(position), imageIcon);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // A tap on the row that is already selected is ignored, so the listener is not called
            // twice for the same image and no refresh runs.
            if (listener.getSelectedPosition() != position) {
                listener.onImageSelected(position, (String) items.get(position));
                notifyCheckChanged();
            }
        }

        public void refreshCheckState(int position) {
            if (listener.getSelectedPosition() == position) {
                imageSelect.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden mark takes no layout space.
                imageSelect.setVisibility(View.GONE);
            }
        }
    }

    public void bindHolder(BgImageHolder holder, int position) {
        holder.bind(position);
    }

    public void bindHolderWithPayloads(BgImageHolder holder, int position, List payloads) {
        // Empty payloads fall through RecyclerView's default to onBindViewHolder(holder, position)
        // and reload the image; the "check" payload only updates the mark.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public BgImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BgImageHolder(LayoutInflater.from(activity).inflate(PrimaryResourceIds.itemBgImage, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BgImageHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolderWithPayloads((BgImageHolder) holder, position, payloads);
    }

    public interface ImageSelectListener {
        int getSelectedPosition();

        void onImageSelected(int position, String path);
    }
}
