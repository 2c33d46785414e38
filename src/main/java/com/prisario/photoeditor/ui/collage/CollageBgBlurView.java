/*
 * Panel for picking a blurred photo as the collage background. Its list puts a picker entry first
 * and the activity's background-blur pictures after it; tapping a picture loads its bitmap, hands
 * it to the parent view with the seek bar's blur strength and records its path, and that path
 * drives the check mark. attach saves the current background and sets needReset, so leaving by the
 * cancel button or system back puts the old background back; confirm clears needReset first so the
 * new one stays. The blur seek bar lives in the activity's layout, and this panel only shows,
 * hides and syncs it. onImageBlurPickBack takes a picked photo path and applies it like a list
 * tap.
 */
package com.prisario.photoeditor.ui.collage;

import com.prisario.photoeditor.ui.freestyle.MenuContainer;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorIds;
import app.resources.DrawableValueIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.lb.library.DensityUtils;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;

import listener.BackPressListener;

import photo.editor.support.ImageLoader;

import decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CollageBgBlurView implements View.OnClickListener, SeekBarChangeListener, BackPressListener {

    private CollageActivity mActivity;
    private CollageParentView collageParentView;
    private CollageBgMenu collageBgMenu;
    private View mBgBlurLayout;
    private CustomSeekBar blurSeekBar;
    private BgBlurAdapter bgBlurAdapter;
    /**
     * Background saved at attach and restored on exit while needReset is still true.
     */
    private BgParams resetBgParams;

    /**
     * True from attach until confirm; onBackPressed restores resetBgParams only while it is set,
     * so any exit except confirm throws the changes away.
     */
    private boolean needReset;

    /**
     * Blur path the parent view had when the panel was last left; null until the first exit.
     */
    private String lastBgImagePath;

    public CollageBgBlurView(CollageActivity activity, CollageParentView parentView, CollageBgMenu collageBgMenu) {
        this.mActivity = activity;
        this.collageParentView = parentView;
        this.collageBgMenu = collageBgMenu;
        mBgBlurLayout = mActivity.getLayoutInflater().inflate(PrimaryResourceIds.primaryResLowerI1, null);
        // Consumes every touch so taps on the panel never reach the collage beneath it.
        mBgBlurLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mBgBlurLayout.findViewById(ResourceIds.idUpperG0).setOnClickListener(this);
        mBgBlurLayout.findViewById(ResourceIds.idLowerS4).setOnClickListener(this);
        RecyclerView recyclerView = mBgBlurLayout.findViewById(ResourceIds.idLowerM);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        int space = DensityUtils.dpToPx(mActivity, 4.0F);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(space, true, false));
        bgBlurAdapter = new BgBlurAdapter();
        recyclerView.setAdapter(bgBlurAdapter);

        // Taken from the activity, not from mBgBlurLayout, so the seek bar is shared and must be
        // hidden again when the panel closes.
        blurSeekBar = (CustomSeekBar) activity.findViewById(ResourceIds.blurSeekBar);
        blurSeekBar.setOnSeekBarChangeListener(this);
    }

    public void attach(MenuContainer menu) {
        menu.attach(this, mBgBlurLayout);
        // The snapshot is taken after the panel is shown and before any change, which is the state
        // a cancel returns to.
        resetBgParams = collageParentView.getBgParams();
        needReset = true;
        bgBlurAdapter.reloadPictures();
        showSeekbar(true);
    }

    public String getLastBgImagePath() {
        // Before any exit it falls back to the first blur picture, so the activity's list must not
        // be empty at that point.
        return lastBgImagePath == null ? (String) mActivity.getBackgroundBlurPictures().get(0) : lastBgImagePath;
    }


    @Override
    public void onBackPressed() {
        // Runs for every exit, because both buttons route through the activity's back handling.
        if (needReset) {
            collageParentView.setBgParams(resetBgParams);
        }
        showSeekbar(false);
        // Read after any restore, so a cancelled exit records the restored path and a confirmed
        // exit records the chosen one.
        lastBgImagePath = collageParentView.getBlurImagePath();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel goes through the activity's back handling, which reaches onBackPressed with
        // needReset still true.
        if (id == ResourceIds.idUpperG0) {
            mActivity.onBackPressed();
        } else if (id == ResourceIds.idLowerS4) {
            // needReset is cleared before going back, so onBackPressed keeps the new background
            // instead of restoring the snapshot.
            needReset = false;
            // The choice is only reported to the background menu when the blur path is non-empty
            // and is one of the listed pictures.
            if (!TextUtils.isEmpty(collageParentView.getBlurImagePath()) && bgBlurAdapter.getItems().contains(collageParentView.getBlurImagePath())) {
                collageBgMenu.selectResource(-3);
            }
            mActivity.onBackPressed();
        }
    }

    public void onImageBlurPickBack(String imagePath) {
        // The bitmap loads asynchronously, so the parent view changes only when onResourceReady
        // runs; onLoadCleared does nothing.
        ImageLoader.loadBitmap(mActivity, imagePath, new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                collageParentView.setBlurBg(resource);
                // The new image takes the seek bar's current value, so the chosen blur strength
                // carries over.
                collageParentView.setBlurProgress(blurSeekBar.getProgress());
                collageParentView.setBlurImagePath(imagePath);
                // Reloads the whole list rather than only the check marks, so the list is rebuilt
                // from the activity's pictures.
                bgBlurAdapter.reloadPictures();
                showSeekbar(true);
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags count, and only while the background is a bitmap with a non-empty blur
        // path; an equal progress is not set again.
        if (fromUser) {
            if (collageParentView.getBgObject() instanceof Bitmap) {
                if (!TextUtils.isEmpty(collageParentView.getBlurImagePath())) {
                    if (collageParentView.getBlurProgress() != progress) {
                        collageParentView.setBlurProgress(progress);
                    }
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seek) {

    }

    /**
     * Rebuilds the list from the activity's current blur pictures.
     */
    public void setData() {
        bgBlurAdapter.reloadPictures();
    }

    /**
     * One list cell; imagePath is null for the picker entry at position 0.
     */
    class BgBlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private String imagePath;
        AppCompatImageView mImageIcon;
        AppCompatImageView mProgressIcon;

        BgBlurHolder(View view) {
            super(view);
            mImageIcon = view.findViewById(ResourceIds.idLowerK2);
            mProgressIcon = view.findViewById(ResourceIds.idUpperB4);
            view.setOnClickListener(this);
        }


        /**
         * Each branch undoes what the other sets (padding, scale type, background, tint), because
         * recycled holders switch between the picker entry and photo cells.
         */
        public void bind(String imagePath) {
            this.imagePath = imagePath;
            if (imagePath == null) {
                int padding = DensityUtils.dpToPx(mActivity, 13.0F);
                mImageIcon.setPadding(padding, padding, padding, padding);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(mActivity.getResources().getColor(ColorIds.colorPlaceholderBg));
                mImageIcon.setColorFilter(ContextCompat.getColor(mActivity, ColorIds.colorPlaceholderTint));
                ImageLoader.resetImage(mActivity, mImageIcon);
                mImageIcon.setImageResource(DrawableValueIds.drawableAddPicture);
            } else {
                mImageIcon.setPadding(0, 0, 0, 0);
                mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageIcon.setBackground(null);
                mImageIcon.setColorFilter(null);
                ImageLoader.loadImage(mActivity, this.imagePath, mImageIcon);
            }
            // Check state is set on every bind, so a recycled cell never keeps a stale mark.
            refreshState();
        }

        @Override
        public void onClick(View v) {
            // Position 0 opens the photo picker with request code 51 and a 1-column by 6-row grid;
            // every other position is a picture.
            if (getAdapterPosition() == 0) {
                PhotoSelectActivity.openActivity(mActivity, 51, new PhotoSelectCallback(), new PhotoSelectParams().setColumns(1).setRows(6));
            } else {
                // Tapping the picture already in use just shows the seek bar again, without
                // reloading the bitmap.
                if (imagePath.equals(collageParentView.getBlurImagePath())) {
                    showSeekbar(true);
                    return;
                }
                ImageLoader.loadBitmap(mActivity, imagePath, new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        collageParentView.setBlurBg(resource);
                        collageParentView.setBlurProgress(blurSeekBar.getProgress());
                        collageParentView.setBlurImagePath(imagePath);
                        // Uses the "check" payload so only check marks refresh, not the images.
                        bgBlurAdapter.notifyCheckedChanged();
                        showSeekbar(true);
                    }
                });
            }
        }

        public void refreshState() {
            // The check icon shows only on the cell whose path equals the parent view's blur path;
            // the picker entry never shows it.
            if (imagePath == null) {
                mProgressIcon.setVisibility(View.GONE);
            } else if (!imagePath.equals(collageParentView.getBlurImagePath())) {
                mProgressIcon.setVisibility(View.GONE);
            } else {
                mProgressIcon.setVisibility(View.VISIBLE);
            }
        }
    }


    public void showSeekbar(boolean active) {
        // Progress is copied from the parent view on both show and hide, so the bar always opens
        // at the blur strength in use.
        blurSeekBar.setProgress(collageParentView.getBlurProgress());
        blurSeekBar.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    private class BgBlurAdapter extends RecyclerView.Adapter<BgBlurHolder> {
        /**
         * Blur picture paths; reloadPictures clears and refills this one list.
         */
        private List items = new ArrayList<>();

        BgBlurAdapter() {
        }

        private void notifyCheckedChanged() {
            // Every cell gets the "check" payload, covering the picker entry too.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        // the first position is the entry that opens the photo picker
        public int getItemCount() {
            // One extra cell for the picker entry: 5 pictures give 6 cells, and a null list would
            // still give the picker entry.
            return items == null ? 1 : items.size() + 1;
        }

        public List getItems() {
            return items;
        }

        public void bindHolder(BgBlurHolder holder, int position) {
            // Positions are shifted by one for the picker entry: position 1 binds items[0],
            // position 5 binds items[4].
            if (position > 0) {
                holder.bind((String) items.get(position - 1));
            } else {
                holder.bind(null);
            }
        }

        public BgBlurHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BgBlurHolder(mActivity.getLayoutInflater().inflate(PrimaryResourceIds.primaryResLowerB0, parent, false));
        }

        /**
         * Copies the activity's list into items and redraws every cell, including check marks.
         */
        public void reloadPictures() {
            this.items.clear();
            this.items.addAll(mActivity.getBackgroundBlurPictures());
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(BgBlurHolder holder, int position) {
            bindHolder(holder, position);
        }
    }
}
