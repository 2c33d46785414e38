/*
 * Displays the photos of a multi-fit collage as square cells of imageSize pixels, each drawn by a
 * MultiFitView that shares one MultiFitConfigure supplied by the caller. After the caller changes
 * that configuration, it calls one of the refresh methods. Each refresh method sends a named
 * payload to every cell, so only the affected part is reloaded or redrawn and the cell is not
 * fully rebound. A full bind loads the photo bitmap through Glide with the photo's own
 * transformation. It also loads a blurred copy of the same photo as the background, unless the
 * configuration uses one shared background.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.entity.MultiFitPhoto;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.prisario.photoeditor.view.multifit.MultiFitView;

import java.util.List;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import photo.editor.support.ImageLoader;

import drawable.LoadingDrawable;

import utils.BitmapBlurUtils;

public class MultiFitAdapter extends RecyclerView.Adapter {
    private List<MultiFitPhoto> photos;
    private MultiFitActivity activity;
    /**
     * Side length in pixels of every cell, and the width passed to Glide when a photo is loaded.
     */
    private int imageSize;
    /**
     * Shared by every cell; changes to it show only after the matching refresh call.
     */
    private MultiFitConfigure configure;

    public MultiFitAdapter(MultiFitActivity activity, MultiFitConfigure configure, int imageSize) {
        this.activity = activity;
        this.configure = configure;
        this.imageSize = imageSize;
    }

    @Override
    public int getItemCount() {
        // Zero cells until setPhotos supplies a list.
        return photos == null ? 0 : photos.size();
    }

    public void refreshBackground() {
        notifyItemRangeChanged(0, getItemCount(), "background");
    }

    public void refreshBitmap() {
        notifyItemRangeChanged(0, getItemCount(), "bitmap");
    }

    public void refreshBorder() {
        notifyItemRangeChanged(0, getItemCount(), "border");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((MultiFitHolder) holder, position);
    }

    public void refreshFrame() {
        notifyItemRangeChanged(0, getItemCount(), "frame");
    }

    public void refreshScale() {
        notifyItemRangeChanged(0, getItemCount(), "scale");
    }

    public void refreshShadow() {
        notifyItemRangeChanged(0, getItemCount(), "shadow");
    }

    public void bindHolder(MultiFitHolder holder, int position) {
        holder.bind(position);
    }

    public void bindHolderWithPayloads(MultiFitHolder holder, int position, List<Object> payloads) {
        // Empty payloads mean a full bind through the two-argument onBindViewHolder, which loads
        // both bitmap and background.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        // Payloads are checked in a fixed order and only the first match runs: bitmap wins over
        // background, background over scale, and so on down to frame.
        if (payloads.contains("bitmap")) {
            holder.loadBitmap();
            return;
        }
        if (payloads.contains("background")) {
            holder.loadBackground();
            return;
        }
        // Scale, border, shadow and frame only redraw the view, which reads the shared
        // configuration again.
        if (payloads.contains("scale")) {
            holder.updateScale();
            return;
        }
        if (payloads.contains("border")) {
            holder.updateBorder();
            return;
        }
        if (payloads.contains("shadow")) {
            holder.updateShadow();
            return;
        }
        if (payloads.contains("frame")) {
            holder.updateFrame();
        }
    }

    @NonNull
    @Override
    public MultiFitHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(activity).inflate(PrimaryResourceIds.item_multi_fit, parent, false);
        // Forces each cell to an imageSize by imageSize square, whatever size the inflated layout
        // declares.
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(imageSize, imageSize));
        return new MultiFitHolder(frameLayout);
    }

    public void setPhotos(List<MultiFitPhoto> photos) {
        this.photos = photos;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindHolderWithPayloads((MultiFitHolder) holder, position, payloads);
    }


    class MultiFitHolder extends RecyclerView.ViewHolder {
        private MultiFitView multiFitView;
        private MultiFitPhoto photo;
        private LoadingDrawable backgroundDrawable;
        private CustomTarget<Bitmap> bitmapTarget;
        private CustomTarget<Bitmap> bgTarget;

        public MultiFitHolder(View view) {
            super(view);
            multiFitView = view.findViewById(ResourceIds.multi_fit_view);
            backgroundDrawable = new LoadingDrawable();
            view.findViewById(ResourceIds.loading_view).setBackground(backgroundDrawable);
        }

        public void bind(int position) {
            // The photo is stored on the holder because payload-only refreshes get no position,
            // yet still need to know which photo to reload.
            photo = photos.get(position);
            multiFitView.setMultiFitConfigure(configure);
            loadBitmap();
            loadBackground();
        }

        public void loadBackground() {
            // When backgrounds are not shared, the photo at its real path is blurred to serve as
            // its own background; otherwise the background bitmap is cleared to null.
            if (bgTarget != null) {
                Glide.with(activity).clear(bgTarget);
                bgTarget = null;
            }
            if (!configure.isSameBg()) {
                ImageLoader.loadBitmap(activity, photo.getRealPath(), bgTarget = new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        applyBackground(resource, transition);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    public void applyBackground(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // The blur amount is the configured progress times 25, so a progress of 1
                        // gives 25 and a progress of 0 gives 0.
                        multiFitView.setBgBitmap(BitmapBlurUtils.blur(bitmap, configure.getBlurProgress() * 25));
                        multiFitView.refreshView();
                    }
                });
            } else {
                multiFitView.setBgBitmap(null);
                multiFitView.refreshView();
            }
        }

        public void loadBitmap() {
            // The loading animation starts and the old image is cleared first, so a recycled cell
            // never shows the previous photo while the new one loads; applyBitmap stops the
            // animation when the bitmap arrives.
            backgroundDrawable.start();
            multiFitView.setImageBitmap(null);
            if (bitmapTarget != null) {
                Glide.with(activity).clear(bitmapTarget);
            }
            // Width is capped at imageSize, and the photo's own transformation is applied before
            // the bitmap reaches the view.
            bitmapTarget = Glide.with(activity).asBitmap().load(photo.getRealPath()).override(imageSize, 1)
                    .transform(photo.getTransformation())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            applyBitmap(resource, transition);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        public void applyBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            backgroundDrawable.stop();
                            multiFitView.setImageBitmap(bitmap);
                            multiFitView.refreshView();
                        }
                    });
        }

        public void updateBorder() {
            multiFitView.refreshView();
        }

        public void updateFrame() {
            multiFitView.refreshView();
        }

        public void updateScale() {
            multiFitView.refreshView();
        }

        public void updateShadow() {
            multiFitView.refreshView();
        }
    }
}
