/*
 * Runs the blur-background panel of the multi-fit editor. It shows a horizontal list whose first
 * entry opens the photo picker, whose second switches to blurring each photo's own image, and
 * whose other entries are blur pictures supplied by the activity. Picking an entry writes the
 * blurred bitmap, its source path and the seek bar's progress into the shared MultiFitConfigure,
 * then asks the activity to redraw the background. attach snapshots the current BgParams; leaving
 * through back or cancel restores that snapshot, while OK keeps the edit. The blur seek bar is
 * shown by attach and hidden again when the panel closes.
 */
package com.prisario.photoeditor.ui.multifit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.ui.freestyle.MenuContainer;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.DisplayUtils;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.OnSeekBarChangeListener;

import java.util.ArrayList;
import java.util.List;

import listener.BackPressListener;
import decoration.GridSpacingItemDecoration;
import photo.editor.support.ImageLoader;
import resources.DrawableIds;
import app.resources.DrawableValueIds;
import resources.LayoutIds;
import app.resources.ResourceIds;

public class MultiFitBgBlurView implements View.OnClickListener, OnSeekBarChangeListener, BackPressListener {
    private MultiFitActivity mActivity;
    private MultiFitConfigure multiFitConfigure;
    private View mBgBlurLayout;
    private CustomSeekBar blurSeekBar;
    private BgBlurAdapter bgBlurAdapter;
    private MultiFitBgView multiFitBgView;
    /**
     * Set only when the panel closes: the blur source path if one shared blurred image is in use,
     * otherwise null.
     */
    private String lastBgImagePath;
    /**
     * True from attach until OK is pressed; while it is true, closing the panel restores
     * resetBgParams.
     */
    private boolean needReset;
    /**
     * Background settings captured by attach, before any change made in this panel.
     */
    private BgParams resetBgParams;

    public MultiFitBgBlurView(MultiFitActivity activity, MultiFitConfigure configure, MultiFitBgView multiFitBgView) {
        this.mActivity = activity;
        this.multiFitConfigure = configure;
        this.multiFitBgView = multiFitBgView;
        // Inflated without a parent; the MenuContainer adds it to the screen in attach().
        this.mBgBlurLayout = mActivity.getLayoutInflater().inflate(LayoutIds.dialog_bg_blur, null);
        // Returning true consumes every touch on the panel, so touches on its empty areas do not
        // fall through to the views behind it.
        this.mBgBlurLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        this.mBgBlurLayout.findViewById(ResourceIds.cancel).setOnClickListener(this);
        this.mBgBlurLayout.findViewById(ResourceIds.ok).setOnClickListener(this);

        RecyclerView recyclerView = this.mBgBlurLayout.findViewById(ResourceIds.blur_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        int spacing = DisplayUtils.dpToPx(mActivity, 4);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing, true, false));
        bgBlurAdapter = new BgBlurAdapter();
        recyclerView.setAdapter(bgBlurAdapter);

        // Looked up in the activity's view hierarchy rather than in mBgBlurLayout, so the seek bar
        // lives outside the panel and is only toggled from here.
        blurSeekBar = mActivity.findViewById(ResourceIds.blur_seekbar);
        blurSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Snapshots the background before any edit so cancel can restore it, reloads the blur pictures
     * from the activity and shows the seek bar at the stored progress.
     */
    public void attach(MenuContainer panelHost) {
        panelHost.attach(this, mBgBlurLayout);
        resetBgParams = multiFitConfigure.getBgParams();
        needReset = true;
        bgBlurAdapter.reloadPictures();
        showSeekbar(true);
    }

    public String getLastBgImagePath() {
        return lastBgImagePath;
    }

    @Override
    public void onBackPressed() {
        // Cancel or a plain back press puts back the snapshot from attach and redraws; after OK,
        // needReset is false and the edit stays.
        if (needReset) {
            multiFitConfigure.setBgParams(resetBgParams);
            mActivity.refreshBackground();
        }
        showSeekbar(false);
        // Kept so a caller can read the shared blur source through getLastBgImagePath; in
        // per-photo mode this is null.
        lastBgImagePath = multiFitConfigure.isSameBg() ? multiFitConfigure.getBlurImagePath() : null;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == ResourceIds.cancel) {
            // Cancel goes through the activity's back handling without clearing needReset.
            mActivity.onBackPressed();
        } else if (i == ResourceIds.ok) {
            // Cleared first so the back handling that follows keeps the edited background.
            needReset = false;
            // The selection is recorded with the background view only if per-photo blur is active,
            // or the shared blur source is one of the listed pictures; a blur path that is absent
            // from getPaths leaves the recorded selection unchanged.
            if (!multiFitConfigure.isSameBg() || (!TextUtils.isEmpty(multiFitConfigure.getBlurImagePath())
                    && bgBlurAdapter.getPaths().contains(multiFitConfigure.getBlurImagePath()))) {
                multiFitBgView.setSelectedIndex(-3);
            }
            mActivity.onBackPressed();
        }
    }

    /**
     * Takes an image chosen through the picker, loads a blurred bitmap of it and makes it the
     * shared blur background at the current seek bar progress.
     */
    public void onImageBlurPickBack(final String srcImage) {
        ImageLoader.loadBlurBitmap(mActivity, srcImage, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                applyBitmap(resource, transition);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            public void applyBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                // Path, bitmap and progress are stored together before the redraw, so
                // refreshBackground sees a consistent blur setup.
                multiFitConfigure.setBlurImagePath(srcImage);
                multiFitConfigure.setBlurBg(resource);
                multiFitConfigure.setBlurProgress(blurSeekBar.getProgress());
                mActivity.refreshBackground();
                // Reloads rather than only re-marking items, so the list is read again from the
                // activity after the new pick.
                bgBlurAdapter.reloadPictures();
                showSeekbar(true);
            }
        });
    }

    @Override
    public void onProgressChanged(com.lfj.common.view.seekbar.SeekBar seekBar, int progress, boolean fromUser) {
        // Only changes flagged as coming from the user update the configuration and redraw.
        if (fromUser) {
            // With one shared blurred image, progress is applied only if that image is a Bitmap
            // with a known source and the value has really changed; for example, a stored 40 and a
            // drag reporting 40 does nothing.
            if (multiFitConfigure.isSameBg()) {
                if (multiFitConfigure.getBgObject() instanceof Bitmap && !TextUtils.isEmpty(multiFitConfigure.getBlurImagePath())
                        && multiFitConfigure.getBlurProgress() != progress) {
                    multiFitConfigure.setBlurProgress(progress);
                    mActivity.refreshBackground();
                }
            } else {
                // Per-photo blur has no such preconditions, so every user change is stored and
                // redrawn.
                multiFitConfigure.setBlurProgress(progress);
                mActivity.refreshBackground();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(com.lfj.common.view.seekbar.SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(com.lfj.common.view.seekbar.SeekBar seekBar) {
    }

    /**
     * Re-reads the blur picture list from the activity without touching the snapshot or the seek
     * bar.
     */
    public void setData() {
        bgBlurAdapter.reloadPictures();
    }

    /**
     * Progress is copied from the configuration before the visibility change, so a shown bar
     * matches the stored blur strength rather than its last dragged value.
     */
    public void showSeekbar(boolean visible) {
        blurSeekBar.setProgress(multiFitConfigure.getBlurProgress());
        blurSeekBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // Position 0 opens the photo picker, position 1 blurs each photo's own image, the rest are blur pictures.
    private class BgBlurAdapter extends RecyclerView.Adapter {

        /**
         * Paths of the blur pictures; list index p appears at adapter position p + 2, after the
         * two fixed entries.
         */
        private List blurPaths = new ArrayList<>();

        BgBlurAdapter() {
        }

        private void refreshCheckState() {
            // Rebinds every item with a "check" payload; because the payload overload of
            // onBindViewHolder is not overridden, RecyclerView falls back to a full bind, which
            // also refreshes the selection marks.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            // Two fixed entries plus one per picture: three paths give five items.
            return blurPaths == null ? 2 : blurPaths.size() + 2;
        }

        public List getPaths() {
            return blurPaths;
        }

        /**
         * Positions 0 and 1 carry no path; position 4, for example, binds blurPaths.get(2).
         */
        public void onBindViewHolder(BgBlurHolder holder, int pos) {
            if (pos > 1) {
                holder.bind((String) blurPaths.get(pos - 2));
                return;
            }
            holder.bind(null);
        }

        @Override
        public BgBlurHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BgBlurHolder(mActivity.getLayoutInflater().inflate(LayoutIds.layout_slay_item, parent, false));
        }

        /**
         * Refills the same list object instead of replacing it, so callers of getPaths keep a live
         * reference.
         */
        public void reloadPictures() {
            blurPaths.clear();
            blurPaths.addAll(mActivity.getBackgroundBlurPictures());
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The raw-typed framework callback casts to BgBlurHolder, a cast that holds because
            // onCreateViewHolder only creates that type.
            onBindViewHolder((BgBlurHolder) holder, position);
        }
    }


    class BgBlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatImageView mImageIcon, mProgressIcon;
        /**
         * Null for the two fixed entries; set again on each bind.
         */
        private String imagePath;

        BgBlurHolder(View itemView) {
            super(itemView);
            this.mImageIcon = itemView.findViewById(ResourceIds.image_icon);
            this.mProgressIcon = itemView.findViewById(ResourceIds.progress_icon);
            itemView.setOnClickListener(this);
        }

        public void bind(String path) {
            this.imagePath = path;
            // The look is chosen from the adapter position rather than from the path, because both
            // fixed entries bind null.
            int pos = getAdapterPosition();
            if (pos == 0) {
                // Fixed entries show a padded, tinted vector icon, and the image loader is cleared
                // for this view before the icon is set.
                int iconPadding = DisplayUtils.dpToPx(mActivity, 13);
                this.mImageIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
                this.mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                this.mImageIcon.setBackgroundColor(mActivity.getResources().getColor(DrawableValueIds.icon_background));
                this.mImageIcon.setColorFilter(ContextCompat.getColor(mActivity, DrawableValueIds.icon_tint));
                ImageLoader.clear(mActivity, this.mImageIcon);
                this.mImageIcon.setImageResource(DrawableIds.vector_bg_add);
            } else if (pos == 1) {
                int iconPadding = DisplayUtils.dpToPx(mActivity, 13);
                this.mImageIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
                this.mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                this.mImageIcon.setBackgroundColor(mActivity.getResources().getColor(DrawableValueIds.icon_background));
                this.mImageIcon.setColorFilter(ContextCompat.getColor(mActivity, DrawableValueIds.icon_tint));
                ImageLoader.clear(mActivity, this.mImageIcon);
                this.mImageIcon.setImageResource(DrawableIds.vector_bg_empty);
            } else {
                // Picture entries undo the icon styling, since a recycled holder may have shown
                // one of the fixed icons before.
                this.mImageIcon.setPadding(0, 0, 0, 0);
                this.mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                this.mImageIcon.setBackground(null);
                this.mImageIcon.setColorFilter(null);
                ImageLoader.loadImage(mActivity, this.imagePath, this.mImageIcon);
            }
            refreshState(pos);
        }

        public void onClick(View v) {
            int pos = getAdapterPosition();
            if (pos == 0) {
                // Opens the photo picker with a one-column, six-row layout.
                PhotoSelectActivity.openActivity(mActivity, 51, new PhotoSelectCallback(),
                        new PhotoSelectParams().setColumns(1).setRows(6));
            } else if (pos == 1) {
                // Switches to blurring each photo's own image and keeps the current seek bar
                // strength.
                multiFitConfigure.setNotSameBg();
                multiFitConfigure.setBlurProgress(blurSeekBar.getProgress());
                mActivity.refreshBackground();
                bgBlurAdapter.refreshCheckState();
                showSeekbar(true);
            } else if (imagePath.equals(multiFitConfigure.getBlurImagePath())) {
                showSeekbar(true);
            } else {
                // Otherwise loads a blurred version of this picture and makes it the shared
                // background once it arrives.
                ImageLoader.loadBlurBitmap(mActivity, this.imagePath, new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        applyBitmap(resource, transition);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    public void applyBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                        multiFitConfigure.setBlurImagePath(imagePath);
                        multiFitConfigure.setBlurBg(resource);
                        multiFitConfigure.setBlurProgress(blurSeekBar.getProgress());
                        mActivity.refreshBackground();
                        // Only the check marks need refreshing here, since the list itself is
                        // unchanged.
                        bgBlurAdapter.refreshCheckState();
                        showSeekbar(true);
                    }
                });
            }
        }

        /**
         * The progress icon serves as the selection mark: hidden on the picker entry, shown on the
         * per-photo entry while no shared blur is used, and shown on the picture whose path is the
         * current blur source.
         */
        public void refreshState(int pos) {
            if (pos == 0) {
                this.mProgressIcon.setVisibility(View.GONE);
            } else if (pos == 1) {
                this.mProgressIcon.setVisibility(multiFitConfigure.isSameBg() ? View.GONE : View.VISIBLE);
            } else {
                this.mProgressIcon.setVisibility(imagePath.equals(multiFitConfigure.getBlurImagePath()) ? View.VISIBLE : View.GONE);
            }
        }
    }
}
