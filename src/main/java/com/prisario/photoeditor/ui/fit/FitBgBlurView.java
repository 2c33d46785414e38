/*
 * Panel for choosing a blurred-image background in the fit editor. It combines a horizontal list
 * and a blur-strength seek bar that belongs to the fragment's root view. The list's first cell
 * opens the photo picker, and the other cells are candidate pictures supplied by the fragment.
 * attach snapshots FitView's background params, so leaving by the close button restores them. The
 * confirm button clears needReset first, keeps the chosen blur and may mark the blur tab in
 * FitBgView. Tapping a picture loads it as a bitmap into FitView along with the current seek bar
 * strength and its path. A picked file arrives through onImageBlurPickBack and is applied the same
 * way.
 */
package com.prisario.photoeditor.ui.fit;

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
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.DensityUtils;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;

import java.util.ArrayList;
import java.util.List;

import photo.editor.support.ImageLoader;

import app.resources.ColorIds;
import app.resources.DrawableValueIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import listener.BackPressListener;

import decoration.GridSpacingItemDecoration;

public class FitBgBlurView implements BackPressListener, View.OnClickListener, SeekBarChangeListener {
    private View mBgBlurLayout;
    private PhotoEditorActivity mActivity;
    private FitFragment fitFragment;
    private FitView fitView;
    private FitBgView fitBgView;
    private BgBlurAdapter bgBlurAdapter;
    private CustomSeekBar blurSeekBar;
    /**
     * Snapshot taken in attach and restored on back unless confirm cleared needReset first.
     */
    private BgParams resetBgParams;
    private boolean needReset;
    /**
     * Blur path captured each time the panel closes; null until the first close.
     */
    private String lastBgImagePath;

    public FitBgBlurView(PhotoEditorActivity mActivity, FitFragment fitFragment, FitView fitView, FitBgView fitBgView) {
        this.mActivity = mActivity;
        this.fitFragment = fitFragment;
        this.fitView = fitView;
        this.fitBgView = fitBgView;
        mBgBlurLayout = mActivity.getLayoutInflater().inflate(PrimaryResourceIds.primaryResLowerI1, null);
        // Consumes every touch so taps on the panel's empty area don't fall through to the views
        // behind it.
        mBgBlurLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mBgBlurLayout.findViewById(ResourceIds.idUpperG0).setOnClickListener(this);
        mBgBlurLayout.findViewById(ResourceIds.idLowerS4).setOnClickListener(this);
        RecyclerView rvBlur = mBgBlurLayout.findViewById(ResourceIds.idLowerM);
        rvBlur.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        int spacing = DensityUtils.dp2px(mActivity, 4);
        rvBlur.addItemDecoration(new GridSpacingItemDecoration(spacing, true, false));
        bgBlurAdapter = new BgBlurAdapter();
        rvBlur.setAdapter(bgBlurAdapter);

        // The strength seek bar belongs to the fragment's root view, so this panel only toggles
        // its visibility and reads its progress.
        blurSeekBar = fitFragment.getRootView().findViewById(ResourceIds.idLowerR5);
        blurSeekBar.setOnSeekBarChangeListener(this);
    }

    public void setData() {
        bgBlurAdapter.loadPictures();
    }

    public void attach(MenuContainer fitTwoLevelView) {
        fitTwoLevelView.attach(this, mBgBlurLayout);
        // The snapshot is taken on every attach, so back restores the background exactly as it was
        // when this panel was opened.
        resetBgParams = fitView.getBgParams();
        needReset = true;
        // The list is reloaded on each attach so it reflects the fragment's current pictures, and
        // the seek bar appears showing the view's stored strength.
        bgBlurAdapter.loadPictures();
        showSeekbar(true);
    }

    public String getLastBgImagePath() {
        // Before the panel has ever been closed, this falls back to the fragment's first blur
        // picture, so that list must not be empty then.
        return lastBgImagePath == null ? (String) fitFragment.getBackgroundBlurPictures().get(0) : lastBgImagePath;
    }

    @Override
    public void onBackPressed() {
        // Both buttons end in mActivity.onBackPressed(); when that reaches here after confirm,
        // needReset is already false and the chosen blur is kept.
        if (needReset) {
            fitView.setBgParams(resetBgParams);
        }
        showSeekbar(false);
        // Read after any restore, so the remembered path is the one actually left on the view.
        lastBgImagePath = fitView.getBlurImagePath();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.idUpperG0) {
            mActivity.onBackPressed();
        } else if (id == ResourceIds.idLowerS4) {
            needReset = false;
            // Confirm marks the tab in FitBgView only when a blur image is set and appears among
            // the listed pictures; otherwise that selection is left unchanged.
            if (!TextUtils.isEmpty(fitView.getBlurImagePath()) && bgBlurAdapter.getItems().contains(fitView.getBlurImagePath())) {
                fitBgView.setSelection(-3);
            }
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser excludes the programmatic setProgress in showSeekbar, the bitmap and path
        // checks skip views without a blur image, and the equality check avoids reapplying an
        // unchanged strength.
        if (fromUser && fitView.getBgObject() instanceof Bitmap && !TextUtils.isEmpty(fitView.getBlurImagePath()) && fitView.getBlurProgress() != progress) {
            fitView.setBlurProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Position 0 is the picker cell, so every picture is shifted by one: position p shows items[p
     * - 1].
     */
    private class BgBlurAdapter extends RecyclerView.Adapter<BgBlurHolder> {
        private List<String> items = new ArrayList<>();

        BgBlurAdapter() {
        }

        @NonNull
        @Override
        public BgBlurHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BgBlurHolder(mActivity.getLayoutInflater().inflate(PrimaryResourceIds.primaryResB0, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BgBlurHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            // One extra cell for the picker; for example 3 pictures give 4 cells.
            return items == null ? 1 : items.size() + 1;
        }

        public void bindItem(BgBlurHolder holder, int position) {
            if (position > 0) {
                holder.bind(items.get(position - 1));
            } else {
                holder.bind(null);
            }
        }

        public List<String> getItems() {
            return items;
        }

        public void loadPictures() {
            // Refills the same list instance, so the reference handed out by getItems stays
            // current.
            items.clear();
            items.addAll(fitFragment.getBackgroundBlurPictures());
            notifyDataSetChanged();
        }

        private void refreshCheckState() {
            // This adapter has no payload-aware onBindViewHolder, so the "check" payload still
            // fully rebinds every cell, image load included.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    class BgBlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatImageView mImageIcon;
        AppCompatImageView mProgressIcon;
        private String imagePath;

        BgBlurHolder(@NonNull View itemView) {
            super(itemView);
            mImageIcon = itemView.findViewById(ResourceIds.idLowerK2);
            mProgressIcon = itemView.findViewById(ResourceIds.idUpperB4);
            itemView.setOnClickListener(this);
        }

        public void bind(String string) {
            // Stored before branching so onClick and refreshState see the path of the item this
            // holder currently shows.
            imagePath = string;
            // A null path is the first entry, which opens the photo picker.
            if (string == null) {
                int padding = DensityUtils.dp2px(mActivity, 13);
                mImageIcon.setPadding(padding, padding, padding, padding);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(mActivity.getResources().getColor(ColorIds.blurPickerBackground));
                mImageIcon.setColorFilter(ContextCompat.getColor(mActivity, ColorIds.blurPickerTint));
                ImageLoader.clear(mActivity, mImageIcon);
                mImageIcon.setImageResource(DrawableValueIds.blurPickerIcon);
            } else {
                // Undoes every picker-cell setting, because a recycled holder may last have shown
                // the picker cell.
                mImageIcon.setPadding(0, 0, 0, 0);
                mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageIcon.setBackground(null);
                mImageIcon.setColorFilter(null);
                ImageLoader.loadImage(mActivity, imagePath, mImageIcon);
            }
            refreshState();
        }

        @Override
        public void onClick(View v) {
            // Position 0 opens the photo picker with request code 51 in a 1-column, 6-row layout
            // instead of changing the background.
            if (getAdapterPosition() == 0) {
                PhotoSelectActivity.openActivity(fitFragment, 51, new PhotoSelectCallback(), new PhotoSelectParams().setColumns(1).setRows(6));
                return;
            }
            // Tapping the picture that is already the blur source only shows the seek bar again,
            // with no reload.
            if (imagePath.equals(fitView.getBlurImagePath())) {
                showSeekbar(true);
            } else {
                // The bitmap arrives asynchronously. Background, strength and path are set
                // together in the callback, and refreshCheckState then moves the check mark,
                // because refreshState compares each cell's path with the view's blur path.
                ImageLoader.loadBitmap(mActivity, imagePath, new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        fitView.setBlurBg(bitmap);
                        // A new picture takes the seek bar's current strength rather than a
                        // default, so the chosen blur level carries over between pictures.
                        fitView.setBlurProgress(blurSeekBar.getProgress());
                        fitView.setBlurImagePath(imagePath);
                        bgBlurAdapter.refreshCheckState();
                        showSeekbar(true);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            }
        }

        /**
         * The check mark is hidden on the picker cell and shown only where the cell's path equals
         * the view's current blur path.
         */
        public void refreshState() {
            if (imagePath == null) {
                mProgressIcon.setVisibility(View.GONE);
            } else {
                if (imagePath.equals(fitView.getBlurImagePath())) {
                    mProgressIcon.setVisibility(View.VISIBLE);
                } else {
                    mProgressIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    public void onImageBlurPickBack(String file) {
        ImageLoader.loadBitmap(mActivity, file, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                fitView.setBlurBg(bitmap);
                fitView.setBlurProgress(blurSeekBar.getProgress());
                fitView.setBlurImagePath(file);
                // Reloads the whole list, which also rebinds check marks, so the list reflects the
                // fragment's pictures after the pick.
                bgBlurAdapter.loadPictures();
                showSeekbar(true);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    public void showSeekbar(boolean show) {
        // Synced to the view's stored strength before the visibility change, so a restored
        // snapshot is reflected even while the bar is hidden.
        blurSeekBar.setProgress(fitView.getBlurProgress());
        blurSeekBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
