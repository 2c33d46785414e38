/*
 * Displays the photos chosen so far in a strip where each one can be removed or dragged. The photo
 * list reference is read once from PhotoSelectionManager in the constructor, and removal is handed
 * back to that manager with the clicked adapter position. The holder also acts as a drag callback:
 * starting a drag hides the remove button and plays a short grow-and-fade animation, and ending it
 * restores both.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;

import java.util.List;

import drag.ItemDragListener;
import photo.editor.support.ImageLoader;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

public class PhotoSelectAdapter extends RecyclerView.Adapter<PhotoSelectAdapter.PhotoSelectHolder> {
    private PhotoSelectActivity activity;
    private List photos;
    private PhotoSelectionManager selectionManager;

    public PhotoSelectAdapter(PhotoSelectActivity activity, PhotoSelectionManager selectionManager) {
        this.activity = activity;
        this.selectionManager = selectionManager;
        // The list object the manager returned is kept and read on every bind; a null list counts
        // as empty.
        this.photos = selectionManager.getPhotos();
    }

    @Override
    public int getItemCount() {
        if (this.photos == null) {
            return 0;
        }
        return this.photos.size();
    }

    @Override
    public void onBindViewHolder(PhotoSelectHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public PhotoSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoSelectHolder(LayoutInflater.from(this.activity).inflate(PrimaryResourceIds.photoSelectItem, parent, false));
    }

    class PhotoSelectHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemDragListener {
        private ImageView ivPhoto;

        public PhotoSelectHolder(View itemView) {
            super(itemView);
            this.ivPhoto = itemView.findViewById(ResourceIds.photo);
            // Only the remove button is clickable; taps on the photo itself are not handled here.
            itemView.findViewById(ResourceIds.removeButton).setOnClickListener(this);
        }

        public void bind(int position) {
            ImageLoader.loadPhoto(PhotoSelectAdapter.this.activity, ((Photo) PhotoSelectAdapter.this.photos.get(position)).getData(), this.ivPhoto);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the position at click time, so earlier removals or moves do
            // not shift the target.
            PhotoSelectAdapter.this.selectionManager.removeAt(getAdapterPosition());
        }

        @Override
        public void onItemDragStart() {
            this.itemView.findViewById(ResourceIds.removeButton).setVisibility(View.GONE);
            // Enlarge and fade the dragged item slightly
            AnimationSet animationSet = new AnimationSet(true);
            // Scales from 1.0 to 1.1 on both axes around the item's centre (type 1 is relative to
            // self, pivot 0.5).
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, 1, 0.5f, 1, 0.5f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.8f);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(200);
            // Keeps the enlarged, 80% opaque state after the 200 ms run until onItemDragEnd clears
            // the animation.
            animationSet.setFillAfter(true);
            this.itemView.startAnimation(animationSet);
        }

        @Override
        public void onItemDragEnd() {
            this.itemView.findViewById(ResourceIds.removeButton).setVisibility(View.VISIBLE);
            this.itemView.clearAnimation();
        }
    }
}
