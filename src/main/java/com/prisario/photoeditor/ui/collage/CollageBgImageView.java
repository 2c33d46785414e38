/*
 * Shows a horizontal strip of the background images of one group and previews each tapped image on
 * the collage at once. attach() takes a snapshot of the collage's current background params and
 * arms needReset. onBackPressed restores that snapshot while needReset is still armed. Confirm
 * disarms it so the preview stays, and if an image is highlighted it marks this group as checked
 * in the parent menu. selectPosition is shared by attach, the tap callback and the adapter, which
 * reads it through getSelectedPosition to draw the highlight.
 */
package com.prisario.photoeditor.ui.collage;

import com.prisario.photoeditor.ui.freestyle.MenuContainer;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.transition.Transition;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.BgImageAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.lb.library.DensityUtils;

import java.util.List;

import callback.ImageSelectCallback;
import decoration.GridSpacingItemDecoration;
import listener.BackPressListener;
import res.Ids;
import res.Layouts;
import photo.editor.support.ImageLoader;

public class CollageBgImageView implements View.OnClickListener, BackPressListener {
    private CollageActivity mActivity;
    private View mView;
    private CollageParentView collageParentView;
    private List<String> mFilePaths;
    /**
     * True from attach until confirm; while true, a back press puts resetBgParams back on the
     * collage.
     */
    private boolean needReset;
    private BgParams resetBgParams;
    /**
     * -1 means no item of this group is highlighted; it is set by a tap, or by attach when the
     * current background path is found in mFilePaths.
     */
    private int selectPosition = -1;
    private CollageBgMenu collageBgMenu;
    /**
     * Position of this group in the menu's group list, handed back to selectResource on confirm.
     */
    private int openIndex;
    private BgImageAdapter bgImageAdapter;

    public CollageBgImageView(CollageActivity activity, CollageParentView parentView, CollageBgMenu menu, int index, List<String> filePaths, String title) {
        mActivity = activity;
        this.collageParentView = parentView;
        this.collageBgMenu = menu;
        this.openIndex = index;
        mFilePaths = filePaths;
        mView = activity.getLayoutInflater().inflate(Layouts.collageBgImage, null);
        // Swallow touches so they don't reach the views below
        mView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        mView.findViewById(Ids.btnCancel).setOnClickListener(this);
        mView.findViewById(Ids.btnConfirm).setOnClickListener(this);
        ((TextView) mView.findViewById(Ids.tvTitle)).setText(title);
        RecyclerView recyclerView = mView.findViewById(Ids.rvBgImage);
        int spacing = DensityUtils.dp2px(this.mActivity, 4.0f);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing, true, false));
        // A horizontal layout, so the images scroll sideways in one row.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.mActivity, RecyclerView.HORIZONTAL, false));
        this.bgImageAdapter = new BgImageAdapter(this.mActivity, this.mFilePaths, new BgImageAdapter.ImageSelectListener() {
            @Override
            public void onImageSelected(final int position, String path) {
                // Applying the image here is only a preview: the collage changes now, and
                // needReset alone decides whether back undoes it. A bitmap that arrives after
                // another tap or after back is dropped.
                selectPosition = position;
                ImageLoader.loadImage(mActivity, path, new ImageSelectCallback(parentView) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (position == selectPosition) {
                            super.onResourceReady(resource, transition);
                        }
                    }
                });
                parentView.setImagePath(path);
            }

            @Override
            public int getSelectedPosition() {
                return selectPosition;
            }
        });
        recyclerView.setAdapter(this.bgImageAdapter);
    }

    public void attach(MenuContainer menuContainer) {
        menuContainer.attach(this, this.mView);
        // The snapshot is taken before any tap, so one back press undoes every image previewed in
        // this panel, not just the last.
        this.resetBgParams = this.collageParentView.getBgParams();
        this.needReset = true;
        // Only a bitmap background can come from this list; for a color or shader selectPosition
        // keeps -1. indexOf also gives -1 when the path belongs to another group.
        if (this.collageParentView.getBgObject() instanceof Bitmap) {
            this.selectPosition = this.mFilePaths.indexOf(this.collageParentView.getImagePath());
        }
    }

    @Override
    public void onBackPressed() {
        // After confirm needReset is false, so the previewed image is kept.
        if (this.needReset) {
            this.collageParentView.setBgParams(this.resetBgParams);
            this.selectPosition = -1;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == Ids.btnCancel) {
            // Cancel leaves needReset as attach set it.
            this.mActivity.onBackPressed();
        } else if (id == Ids.btnConfirm) {
            // Cleared before the back call, so onBackPressed, if it is reached, keeps the chosen
            // image instead of restoring the snapshot.
            this.needReset = false;
            // Confirm with nothing highlighted leaves the menu's checked entry unchanged.
            if (this.selectPosition >= 0) {
                this.collageBgMenu.selectResource(this.openIndex);
            }
            this.mActivity.onBackPressed();
        }
    }
}
