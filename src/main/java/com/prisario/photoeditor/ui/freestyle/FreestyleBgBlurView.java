/*
 * Builds the background-blur panel, where the user picks a picture to use as a blurred canvas
 * background and sets the blur strength with a seek bar that lives in the activity's layout.
 * attach() takes a snapshot of the current background params, and a back press restores that
 * snapshot unless confirm cleared needReset first. Picture taps, picker results arriving through
 * onImageBlurPickBack and seek bar drags all write into the shared FreestyleParentView, which
 * holds the blur bitmap, path and progress. The list's check marks and the seek bar are then
 * redrawn from that view. The adapter puts a fixed add entry in slot 0, ahead of the activity's
 * blur picture list.
 */
package com.prisario.photoeditor.ui.freestyle;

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

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;
import com.lb.library.DensityUtils;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.OnSeekBarChangeListener;
import com.lfj.common.view.seekbar.SeekBar;

import java.util.ArrayList;
import java.util.List;

import listener.BackPressListener;

import photo.editor.support.ImageLoader;

import app.resources.ColorIds;
import app.resources.DrawableValueIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import decoration.GridSpacingItemDecoration;

public class FreestyleBgBlurView implements View.OnClickListener, OnSeekBarChangeListener, BackPressListener {
    private FreestyleActivity mActivity;
    private View mBgBlurLayout;
    private FreestyleParentView freestyleParentView;
    private FreestyleBgMenu freestyleBgMenu;
    private BgBlurAdapter bgBlurAdapter;
    private CustomSeekBar blurSeekBar;
    /**
     * True from attach until confirm is tapped; onBackPressed restores resetBgParams only while it
     * is still true.
     */
    private boolean needReset;
    /**
     * Snapshot of the canvas background, taken again on every attach.
     */
    private BgParams resetBgParams;

    /**
     * Recorded from the parent view on every back press, so it can be null when no blur path is
     * applied.
     */
    private String lastBgImagePath;

    public FreestyleBgBlurView(FreestyleActivity activity, FreestyleParentView freestyleParentView, FreestyleBgMenu freestyleBgMenu) {
        mActivity = activity;
        this.freestyleParentView = freestyleParentView;
        this.freestyleBgMenu = freestyleBgMenu;
        // Inflated with no parent; attach hands it to the MenuContainer each time the panel opens.
        mBgBlurLayout = mActivity.getLayoutInflater().inflate(PrimaryResourceIds.bgBlurLayout, null);
        mBgBlurLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // consume touches so they don't reach the views below the panel
                return true;
            }
        });
        mBgBlurLayout.findViewById(ResourceIds.closeButton).setOnClickListener(this);
        mBgBlurLayout.findViewById(ResourceIds.confirmButton).setOnClickListener(this);
        RecyclerView rvPicture = mBgBlurLayout.findViewById(ResourceIds.blurPictureList);
        rvPicture.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        int space = DensityUtils.dp2px(mActivity, 4);
        rvPicture.addItemDecoration(new GridSpacingItemDecoration(space, true, false));
        bgBlurAdapter = new BgBlurAdapter();
        rvPicture.setAdapter(bgBlurAdapter);
        // Looked up in the activity, not in this panel, so showSeekbar toggles a bar that sits
        // outside the inflated layout.
        blurSeekBar = activity.findViewById(ResourceIds.blurSeekBar);
        blurSeekBar.setOnSeekBarChangeListener(this);
    }

    public void attach(MenuContainer menu) {
        menu.attach(this, mBgBlurLayout);
        // The snapshot is taken before anything in the panel can change the background, so back
        // returns to the state from when the panel opened.
        resetBgParams = freestyleParentView.getBgParams();
        needReset = true;
        bgBlurAdapter.reloadPictures();
        showSeekbar(true);
    }

    public String getLastBgImagePath() {
        // Falls back to index 0 of the activity's blur picture list when no back press has
        // recorded a path, so that list needs at least one entry here.
        return lastBgImagePath == null ? (String) mActivity.getBackgroundBlurPictures().get(0) : lastBgImagePath;
    }

    @Override
    public void onBackPressed() {
        // The restore runs before the path is read, so lastBgImagePath reflects whatever stays on
        // the canvas: the restored path after a cancel, the new one after a confirm.
        if (needReset) {
            freestyleParentView.setBgParams(resetBgParams);
        }
        showSeekbar(false);
        lastBgImagePath = freestyleParentView.getBlurImagePath();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.closeButton) {
            // Close does no restore itself; it only goes through the activity's back handling.
            mActivity.onBackPressed();
        } else if (id == ResourceIds.confirmButton) {
            // Cleared before the back call so that onBackPressed keeps the confirmed choice
            // instead of rolling it back.
            needReset = false;
            if (!TextUtils.isEmpty(freestyleParentView.getBlurImagePath())) {
                // The menu type is set to -3 only when the applied path is one of the listed
                // pictures; any other path leaves the menu selection as it was.
                if (bgBlurAdapter.getItems().contains(freestyleParentView.getBlurImagePath())) {
                    freestyleBgMenu.setSelectedType(-3);
                }
            }
            mActivity.onBackPressed();
        }
    }

    public void onImageBlurPickBack(String bitmapPath) {
        // The bitmap loads asynchronously; once it arrives it is applied, the list is rebuilt from
        // the activity's current pictures and the seek bar is shown.
        ImageLoader.loadBitmap(mActivity, bitmapPath, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                freestyleParentView.setBlurBg(resource);
                // Carries over the seek bar's current value, so a new picture keeps the blur
                // strength the user had set.
                freestyleParentView.setBlurProgress(blurSeekBar.getProgress());
                freestyleParentView.setBlurImagePath(bitmapPath);
                bgBlurAdapter.reloadPictures();
                showSeekbar(true);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            Object bgObject = freestyleParentView.getBgObject();
            // The progress is written only while a Bitmap background with a non-empty blur path is
            // applied; with a colour or gradient background a drag does nothing. The inequality
            // check skips writes when the value hasn't changed.
            if (bgObject instanceof Bitmap && !TextUtils.isEmpty(freestyleParentView.getBlurImagePath())) {
                if (freestyleParentView.getBlurProgress() != progress) {
                    freestyleParentView.setBlurProgress(progress);
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Rebuilds the list from the activity's blur pictures, for callers that changed that list.
     */
    public void setData() {
        bgBlurAdapter.reloadPictures();
    }

    public void showSeekbar(boolean show) {
        // Syncs the bar from the parent view first, so it shows the applied blur strength rather
        // than a value left over from another picture.
        blurSeekBar.setProgress(freestyleParentView.getBlurProgress());
        blurSeekBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * One list cell. A null imagePath marks the add cell in slot 0.
     */
    class BgBlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private String imagePath;
        AppCompatImageView mImageIcon;
        AppCompatImageView mProgressIcon;

        BgBlurHolder(View itemView) {
            super(itemView);
            mImageIcon = itemView.findViewById(ResourceIds.imageIcon);
            mProgressIcon = itemView.findViewById(ResourceIds.progressIcon);
            itemView.setOnClickListener(this);
        }

        public void bind(String imagePath) {
            this.imagePath = imagePath;
            if (imagePath == null) {
                // Add-cell styling: a 13 dp padding and a tinted icon on a coloured background.
                int padding = DensityUtils.dp2px(mActivity, 13);
                mImageIcon.setPadding(padding, padding, padding, padding);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(mActivity.getResources().getColor(ColorIds.addItemBackground));
                mImageIcon.setColorFilter(ContextCompat.getColor(mActivity, ColorIds.addItemTint));
                ImageLoader.showPlaceholder(mActivity, mImageIcon);
                mImageIcon.setImageResource(DrawableValueIds.addPictureIcon);
            } else {
                // Each add-cell setting is undone here, because a recycled holder may last have
                // been bound as the add cell.
                mImageIcon.setPadding(0, 0, 0, 0);
                mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageIcon.setBackground(null);
                mImageIcon.setColorFilter(null);
                ImageLoader.loadThumbnail(mActivity, imagePath, mImageIcon);
            }
            // Runs on every bind so the check icon matches the currently applied path.
            refreshState();
        }

        @Override
        public void onClick(View v) {
            // the first item opens the picture picker
            if (getAdapterPosition() == 0) {
                // Slot 0 opens the picture picker, set to 1 column and 6 rows, instead of applying
                // anything.
                PhotoSelectParams photoSelectParams = new PhotoSelectParams().setColumns(1).setRows(6);
                PhotoSelectActivity.openActivity(mActivity, 51, new PhotoSelectCallback(), photoSelectParams);
                return;
            }
            // Tapping the picture that is already applied only reopens the seek bar, with no
            // reload.
            if (imagePath.equals(freestyleParentView.getBlurImagePath())) {
                showSeekbar(true);
                return;
            }
            // Applied the same way as a picker result, but it calls refreshChecked instead of
            // reloadPictures because the list contents haven't changed.
            ImageLoader.loadBitmap(mActivity, imagePath, new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    freestyleParentView.setBlurBg(resource);
                    freestyleParentView.setBlurProgress(blurSeekBar.getProgress());
                    freestyleParentView.setBlurImagePath(imagePath);
                    bgBlurAdapter.refreshChecked();
                    showSeekbar(true);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }

        public void refreshState() {
            // The check icon shows only on the cell whose path equals the parent view's blur path;
            // the add cell never shows it.
            if (imagePath == null) {
                mProgressIcon.setVisibility(View.GONE);
                return;
            }
            if (imagePath.equals(freestyleParentView.getBlurImagePath())) {
                mProgressIcon.setVisibility(View.VISIBLE);
            } else {
                mProgressIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Positions are offset by one for the add cell; with 3 pictures getItemCount is 4, and
     * position 2 binds items.get(1).
     */
    private class BgBlurAdapter extends RecyclerView.Adapter<BgBlurHolder> {

        private List<String> items = new ArrayList<>();

        BgBlurAdapter() {
        }

        private void refreshChecked() {
            // The "check" payload is passed along, but only the two-argument onBindViewHolder is
            // overridden, so every cell is fully rebound, refreshState included.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            return items == null ? 1 : 1 + items.size();
        }

        /**
         * Returns the live list, not a copy; confirm runs contains() on it.
         */
        public List<String> getItems() {
            return items;
        }

        public void bindHolder(BgBlurHolder holder, int position) {
            if (position > 0) {
                holder.bind(items.get(position - 1));
            } else {
                holder.bind(null);
            }
        }

        @Override
        public BgBlurHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BgBlurHolder(mActivity.getLayoutInflater().inflate(PrimaryResourceIds.bgBlurItem, parent, false));
        }

        public void reloadPictures() {
            // Clears the list and refills it from the activity, then redraws everything, since
            // items may have been added or removed.
            items.clear();
            items.addAll(mActivity.getBackgroundBlurPictures());
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(BgBlurHolder holder, int position) {
            bindHolder(holder, position);
        }
    }
}
