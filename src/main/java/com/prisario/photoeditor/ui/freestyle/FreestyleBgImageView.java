/*
 * Shows a horizontal list of image paths passed in with a title; a tap loads that image and
 * applies it through BgImageCallback. selectPosition tracks the last tap, and loads that finish
 * for an older tap are dropped. attach() takes a snapshot of the background params and matches the
 * current image path against this list. Back restores the snapshot and clears the selection, while
 * confirm reports openIndex to the menu.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.transition.Transition;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.BgImageAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;
import com.lb.library.DensityUtils;

import java.util.List;

import photo.editor.support.ImageLoader;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import callback.BgImageCallback;

import decoration.GridSpacingItemDecoration;

import listener.BackPressListener;

public class FreestyleBgImageView implements View.OnClickListener, BackPressListener {
    private FreestyleActivity mActivity;
    private View mView;
    private FreestyleParentView freestyleParentView;
    private FreestyleBgMenu freestyleBgMenu;
    private List<String> mFilePaths;
    private BgImageAdapter bgImageAdapter;
    /**
     * Starts at -1; it is also the key each load callback compares against before applying.
     */
    private int selectPosition = -1;
    /**
     * Passed to setSelectedType on confirm, so each instance reports its own menu index.
     */
    private int openIndex;
    private boolean needReset;
    private BgParams resetBgParams;

    public FreestyleBgImageView(FreestyleActivity activity, FreestyleParentView freestyleParentView, FreestyleBgMenu menu, int openIndex, List<String> filePaths, String title) {
        mActivity = activity;
        this.freestyleParentView = freestyleParentView;
        this.freestyleBgMenu = menu;
        this.openIndex = openIndex;
        this.mFilePaths = filePaths;
        mView = mActivity.getLayoutInflater().inflate(PrimaryResourceIds.bgImageLayout, null);
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // consume touches so they don't reach the views below the panel
                return true;
            }
        });
        mView.findViewById(ResourceIds.closeButton).setOnClickListener(this);
        mView.findViewById(ResourceIds.confirmButton).setOnClickListener(this);
        ((TextView) mView.findViewById(ResourceIds.titleText)).setText(title);

        RecyclerView rvPicture = mView.findViewById(ResourceIds.imagePictureList);
        int space = DensityUtils.dp2px(mActivity, 4);
        rvPicture.addItemDecoration(new GridSpacingItemDecoration(space, true, false));
        rvPicture.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        // The adapter takes mFilePaths itself, so positions here index straight into that list.
        bgImageAdapter = new BgImageAdapter(mActivity, mFilePaths, new BgImageAdapter.ImageSelectListener() {
            @Override
            public void onImageSelected(final int position, String path) {
				// selectPosition is set before the load starts and the path right after, not in
				// BgImageCallback; a bitmap that arrives after another tap or after back is dropped.
                selectPosition = position;
				ImageLoader.loadImage(mActivity, path, new BgImageCallback(freestyleParentView) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Example: tap 2, then tap 5 before image 2 arrives; selectPosition is now
                        // 5, so image 2's bitmap is ignored and only image 5 is applied.
                        if (position == selectPosition) {
                            super.onResourceReady(resource, transition);
                        }
                    }
                });
                // The path is set at once, so for a moment the parent view's path can point to an
                // image whose bitmap hasn't arrived.
                freestyleParentView.setImagePath(path);
            }

            @Override
            public int getSelectedPosition() {
                return selectPosition;
            }
        });

        rvPicture.setAdapter(bgImageAdapter);
    }

    public void attach(MenuContainer menu) {
        menu.attach(this, mView);

        resetBgParams = freestyleParentView.getBgParams();
        needReset = true;

        // Only a Bitmap background is matched; indexOf gives -1 when the current path isn't in
        // this list, so nothing shows as checked.
        if (freestyleParentView.getBgObject() instanceof Bitmap) {
            selectPosition = mFilePaths.indexOf(freestyleParentView.getImagePath());
        }
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            freestyleParentView.setBgParams(resetBgParams);
            // Reset so nothing shows as checked, and a load still in flight for a tapped position
            // no longer matches and is dropped.
            selectPosition = -1;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.closeButton) {
            mActivity.onBackPressed();
        } else if (id == ResourceIds.confirmButton) {
            needReset = false;
            // The menu is updated only when a listed image is selected; with -1 the menu selection
            // is left as it was.
            if (selectPosition >= 0) {
                freestyleBgMenu.setSelectedType(openIndex);
            }
            mActivity.onBackPressed();
        }
    }
}
