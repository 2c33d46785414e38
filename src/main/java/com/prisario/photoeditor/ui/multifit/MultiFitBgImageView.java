/*
 * Shows a horizontal list of image files, passed in by the caller with a title, as background
 * choices. Tapping an entry loads its bitmap and, if that entry is still the latest choice, stores
 * the bitmap and path in the shared MultiFitConfigure and redraws through the activity. attach
 * snapshots BgParams and finds the current image's position; OK records openIndex as the selection
 * with the background view, and cancel or back restores the snapshot.
 */
package com.prisario.photoeditor.ui.multifit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.ui.freestyle.MenuContainer;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.BgImageAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.DisplayUtils;

import java.util.List;

import listener.BackPressListener;
import decoration.GridSpacingItemDecoration;
import photo.editor.support.ImageLoader;
import resources.LayoutIds;
import app.resources.ResourceIds;

public class MultiFitBgImageView implements View.OnClickListener, BackPressListener {
    private final View mView;
    private MultiFitActivity mActivity;
    private MultiFitConfigure multiFitConfigure;
    private BgImageAdapter bgImageAdapter;
    private List<String> mFilePaths;
    private MultiFitBgView multiFitBgView;
    /**
     * Position of the chosen file in mFilePaths, or -1 when there is none; also used to drop stale
     * loads.
     */
    private int selectPosition = -1;
    private boolean needReset;
    private BgParams resetBgParams;
    /**
     * Index handed to the background view when OK confirms a choice from this panel.
     */
    private int openIndex;

    public MultiFitBgImageView(MultiFitActivity activity, MultiFitConfigure configure, MultiFitBgView multiFitBgView, int openIndex, List<String> filePaths, String text) {
        this.mActivity = activity;
        this.multiFitConfigure = configure;
        this.multiFitBgView = multiFitBgView;
        this.openIndex = openIndex;
        this.mFilePaths = filePaths;
        this.mView = this.mActivity.getLayoutInflater().inflate(LayoutIds.dialog_bg_image, null);
        // Consumes touches so they do not fall through to the views behind the panel.
        this.mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        this.mView.findViewById(ResourceIds.cancel).setOnClickListener(this);
        this.mView.findViewById(ResourceIds.ok).setOnClickListener(this);
        ((TextView) mView.findViewById(ResourceIds.title)).setText(text);
        RecyclerView rv = this.mView.findViewById(ResourceIds.image_recycler);
        int spacing = DisplayUtils.dpToPx(mActivity, 4.0f);
        rv.addItemDecoration(new GridSpacingItemDecoration(spacing, true, false));
        rv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        bgImageAdapter = new BgImageAdapter(mActivity, mFilePaths, new BgImageAdapter.ImageSelectListener() {
            @Override
            public int getSelectedPosition() {
                return selectPosition;
            }

            @Override
            public void onImageSelected(final int position, final String path) {
                // Set before the load starts, so that a result which arrives at once still matches.
                selectPosition = position;
                ImageLoader.loadBitmap(mActivity, path, new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Drops results of superseded taps: tapping item 2 and then item 5 before
                        // item 2 loads makes selectPosition 5, so the bitmap for item 2 is
                        // ignored.
                        if (position == selectPosition) {
                            applyBitmap(resource, transition);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    public void applyBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Bitmap and path are stored together so that attach can later find the
                        // path again in mFilePaths.
                        configure.setImageBg(resource);
                        configure.setImagePath(path);
                        mActivity.refreshBackground();
                    }
                });
            }
        });
        rv.setAdapter(bgImageAdapter);
    }

    public void attach(MenuContainer panelHost) {
        panelHost.attach(this, mView);
        resetBgParams = multiFitConfigure.getBgParams();
        needReset = true;
        // Only a Bitmap background can come from this list; indexOf gives -1 when the current
        // image is not one of these files.
        if (multiFitConfigure.getBgObject() instanceof Bitmap) {
            selectPosition = mFilePaths.indexOf(multiFitConfigure.getImagePath());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.cancel) {
            mActivity.onBackPressed();
        } else if (id == ResourceIds.ok) {
            // Cleared before the back handling so the loaded image stays.
            needReset = false;
            if (selectPosition >= 0) {
                multiFitBgView.setSelectedIndex(openIndex);
            }
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Restores the snapshot and forgets the position, so a late load from a cancelled tap no
        // longer matches selectPosition.
        if (needReset) {
            multiFitConfigure.setBgParams(resetBgParams);
            selectPosition = -1;
            mActivity.refreshBackground();
        }
    }


}
