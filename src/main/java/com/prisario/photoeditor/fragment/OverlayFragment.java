/*
 * Lets the user lay one extra photo as a movable sticker over the activity's current bitmap, then
 * flatten both back into the activity. onBindView reads the current bitmap and the "photo"
 * argument put there by create. After layout it sizes the sticker view and loads the photo through
 * Glide as the only sticker. The crop, cutout, filter and opacity controls all act on that
 * sticker, and crop results return through onActivityResult under request code 97. Save renders on
 * a background thread and hands the result to mActivity.onBitmapChanged. Back presses go through
 * onBack, which closes an open menu before leaving.
 */
package com.prisario.photoeditor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.ui.editor.overlay.CutoutMenu;
import com.prisario.photoeditor.ui.editor.overlay.FilterMenu;
import com.prisario.photoeditor.view.sticker.BitmapSticker;
import com.prisario.photoeditor.view.sticker.StickerOperationListener;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.OnSeekBarChangeListener;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.crop.CropConfig;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import photo.editor.support.PhotoIntents;

import com.lb.library.CollectionUtils;

import executor.BackgroundExecutor;

public class OverlayFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener, OnSeekBarChangeListener {
    /**
     * Set in onAttach, which runs before onBindView reads it; the cast throws if the host activity
     * is not a PhotoEditorActivity.
     */
    private PhotoEditorActivity mActivity;
    private StickerView stickerView;
    private Bitmap currentBitmap;
    private ImageView ivOriginal;
    private FilterMenu filterMenu;
    private CutoutMenu cutoutMenu;
    private View layoutTitle;
    private View layoutOpacity;
    private CustomSeekBar seekBarOpacity;
    private TextView tvOpacitySize;

    @Override
    protected int getViewLayoutId() {
        return PrimaryResourceIds.fragment_overlay;
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater layoutInflater, Bundle savedInstanceState) {
        // onTouch always returns true, so touches landing on the root are consumed here.
        rootView.setOnTouchListener(this);
        currentBitmap = mActivity.getCurrentBitmap();
        Photo photo = getArguments().getParcelable("photo");
        // Without a base bitmap or a photo there is nothing to edit, so the fragment leaves before
        // any listener or view field is set up.
        if (currentBitmap == null || photo == null) {
            onBackPressed();
            return;
        }
        layoutTitle = rootView.findViewById(ResourceIds.layout_title);
        rootView.findViewById(ResourceIds.btn_close).setOnClickListener(this);
        rootView.findViewById(ResourceIds.btn_save).setOnClickListener(this);
        stickerView = rootView.findViewById(ResourceIds.sticker_view);
        ivOriginal = rootView.findViewById(ResourceIds.iv_original);
        final FrameLayout frameLayout = rootView.findViewById(ResourceIds.content_view);
        // Posting defers the sizing until after layout, when frameLayout reports real width and
        // height instead of zero.
        stickerView.post(new Runnable() {
            @Override
            public void run() {
                // Fit the sticker view into the container with the bitmap's aspect ratio
                float containerRatio = frameLayout.getWidth() / (float) frameLayout.getHeight();
                float bitmapRatio = currentBitmap.getWidth() / (float) currentBitmap.getHeight();
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) stickerView.getLayoutParams();
                // Example: a 1080x1920 container (ratio 0.5625) and a 4000x3000 bitmap (ratio
                // 1.333) take the else branch, giving width 1080 and height 1080 / 1.333 = 810.
                if (containerRatio > bitmapRatio) {
                    lp.height = frameLayout.getHeight();
                    lp.width = (int) (frameLayout.getHeight() * bitmapRatio);
                } else {
                    lp.width = frameLayout.getWidth();
                    lp.height = (int) (frameLayout.getWidth() / bitmapRatio);
                }
                stickerView.setLayoutParams(lp);
                ivOriginal.setImageBitmap(currentBitmap);
                // The photo is added only after the view has its final size, so the sticker is
                // placed in a sized view.
                addPhoto(photo);
            }
        });
        // Deleting the photo sticker ends the session: an open cutout or filter menu is hidden
        // first, and the pending cutout is neither applied nor discarded here.
        stickerView.setOnStickerOperationListener(new StickerOperationListener() {
            @Override
            public void onStickerDeleted(sticker.Sticker sticker) {
                if (cutoutMenu != null && cutoutMenu.isShow()) {
                    showCutoutMenu(false);
                }
                if (filterMenu != null && filterMenu.isShow()) {
                    showFilterMenu(false);
                }
                onBackPressed();
            }
        });

        layoutOpacity = rootView.findViewById(ResourceIds.layout_opacity);
        seekBarOpacity = rootView.findViewById(ResourceIds.seekbar_opacity);
        seekBarOpacity.setOnSeekBarChangeListener(this);
        tvOpacitySize = rootView.findViewById(ResourceIds.tv_opacity_size);


        rootView.findViewById(ResourceIds.btn_crop).setOnClickListener(this);
        rootView.findViewById(ResourceIds.btn_cutout).setOnClickListener(this);
        rootView.findViewById(ResourceIds.btn_filter).setOnClickListener(this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.btn_close) {
            // While the cutout menu is open, close discards the pending cutout and only hides the
            // menu; the fragment stays open.
            if (cutoutMenu != null && cutoutMenu.isShow()) {
                saveCutout(false);
                showCutoutMenu(false);
            } else
                onBackPressed();
        } else if (id == ResourceIds.btn_save) {
            // While the cutout menu is open, save applies the cutout and returns to the overlay
            // screen instead of exporting.
            if (cutoutMenu != null && cutoutMenu.isShow()) {
                saveCutout(true);
                showCutoutMenu(false);
                return;
            }
            stickerView.setHandlingSticker(null);
            // Rendering runs on BackgroundExecutor. The processing flag is cleared, the activity
            // is updated and the fragment is closed back on the UI thread, in that order.
            mActivity.processing(true);
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Render the stickers at the original bitmap's resolution
                    float scale = currentBitmap.getWidth() / (float) stickerView.getWidth();
                    Bitmap bitmap = stickerView.createBitmap(scale, currentBitmap.getWidth(), currentBitmap.getHeight());
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.processing(false);
                            mActivity.onBitmapChanged(bitmap);
                            onBackPressed();
                        }
                    });
                }
            });
        } else if (id == ResourceIds.btn_crop) {
            // Only the first sticker is cropped, and the cast assumes it is a BitmapSticker;
            // nothing happens when the list is empty.
            BitmapSticker sticker = CollectionUtils.isEmpty(stickerView.getStickers()) ? null : (BitmapSticker) stickerView.getStickers().get(0);
            if (sticker != null) {
                // The request code 97 here must match the check in onActivityResult.
                PhotoIntents.startCropFromFragment(OverlayFragment.this,
                        97, sticker.getSourcePath(), sticker.getCropConfig());
            }
        } else if (id == ResourceIds.btn_cutout) {
            showCutoutMenu(true);
        } else if (id == ResourceIds.btn_filter) {
            showFilterMenu(true);
        }
    }

    public static OverlayFragment create(Photo photo) {
        OverlayFragment overlayFragment = new OverlayFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("photo", photo);
        overlayFragment.setArguments(bundle);
        return overlayFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is applied only when the crop succeeded, returned data and a focused bitmap
        // sticker still exists. The new crop path and config are stored on that sticker, and
        // refreshSticker redraws it.
        if (requestCode == 97 && Activity.RESULT_OK == resultCode && null != data && stickerView.getCurrentBitmapSticker() != null) {
            String path = data.getStringExtra("key_crop_path");
            CropConfig transformInfo = data.getParcelableExtra("key_crop_config");
            BitmapSticker lastFocusBitmapSticker = stickerView.getCurrentBitmapSticker();
            lastFocusBitmapSticker.setCropPath(path);
            lastFocusBitmapSticker.setCropConfig(transformInfo);
            stickerView.refreshSticker(mActivity, lastFocusBitmapSticker);
        }
    }

    /**
     * The processing flag is raised here and cleared on both the failure and the success path.
     * override(640, 640) bounds the decoded size, and the disk cache is skipped.
     */
    private void addPhoto(Photo data) {
        mActivity.processing(true);
        Glide.with(OverlayFragment.this).asBitmap().load(data.getData()).diskCacheStrategy(DiskCacheStrategy.NONE).override(640, 640)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A failed load clears the processing flag and leaves the fragment.
                        mActivity.processing(false);
                        onBackPressed();
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        addSticker(resource, transition);
                    }

                    public void addSticker(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // The sticker keeps the photo's data source along with the bitmap; the
                        // crop button later reads it back through getSourcePath.
                        BitmapSticker sticker = new BitmapSticker(mActivity, bitmap, data.getData(), 0);
                        stickerView.addSticker(sticker);
                        mActivity.processing(false);
                    }

                });
    }

    /**
     * Applies or discards the pending cutout on the focused sticker and redraws. It does nothing
     * when no sticker has focus.
     */
    private void saveCutout(boolean save) {
        BitmapSticker currentBitmapSticker = stickerView.getCurrentBitmapSticker();
        if (null != currentBitmapSticker) {
            if (save) {
                currentBitmapSticker.applyCutout();
            } else
                currentBitmapSticker.discardCutout();
            stickerView.invalidate();
        }
    }

    /**
     * The opacity bar is hidden during cutout. The menu is built on first use and reused
     * afterwards.
     */
    private void showCutoutMenu(boolean show) {
        stickerView.setCutout(show);
        if (show)
            layoutOpacity.setVisibility(View.GONE);
        else
            layoutOpacity.setVisibility(View.VISIBLE);
        if (cutoutMenu == null)
            cutoutMenu = new CutoutMenu(mActivity, getRootView(), stickerView);
        cutoutMenu.show(show);
    }

    /**
     * Filter mode hides both the title bar and the opacity bar. Each opening starts on the
     * TAB_ADJUST tab, and the menu is built once and reused.
     */
    private void showFilterMenu(boolean show) {
        if (show) {
            layoutTitle.setVisibility(View.GONE);
            layoutOpacity.setVisibility(View.GONE);
        } else {
            layoutTitle.setVisibility(View.VISIBLE);
            layoutOpacity.setVisibility(View.VISIBLE);
        }
        if (filterMenu == null)
            filterMenu = new FilterMenu(mActivity, getRootView(), stickerView);
        if (show)
            filterMenu.open(FilterMenu.TAB_ADJUST);
        filterMenu.show(show);
    }

    @Override
    public boolean onBack() {
        if (cutoutMenu != null && cutoutMenu.isShow()) {
            saveCutout(true);
            showCutoutMenu(false);
            return true;
        } else if (filterMenu != null && filterMenu.isShow()) {
            if (!filterMenu.onBackPressed()) {
                showFilterMenu(false);
            } else
                return true;
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The fragment leaves through super only when no menu consumed the press.
        if (onBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The progress is a percent mapped onto the alpha range 0–255. For example, 50 gives 50 *
        // 255 / 100 = 127.5, which is cast down to 127. Only the first sticker is changed, and
        // nothing happens while the list is empty.
        if (!CollectionUtils.isEmpty(stickerView.getStickers())) {
            tvOpacitySize.setText("" + progress);
            stickerView.getStickers().get(0).setAlpha((int) ((progress * 255) / 100f));
            stickerView.invalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
