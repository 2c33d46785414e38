/*
 * Panel offering a titled list of background images drawn from a caller-supplied path list.
 * Selecting an image starts an asynchronous background load through ImageSelectCallback, records
 * the path on FitView right away and stores selectPosition for the adapter's check mark. attach
 * snapshots the view's background params, and back restores them. Confirm clears needReset first,
 * then passes openIndex, chosen by whoever creates the panel, to FitBgView.setSelection when an
 * image from this list is selected.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.transition.Transition;

import com.prisario.photoeditor.ui.freestyle.MenuContainer;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.BgImageAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.DensityUtils;

import java.util.List;

import photo.editor.support.ImageLoader;

import callback.ImageSelectCallback;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import decoration.GridSpacingItemDecoration;

import listener.BackPressListener;

public class FitBgImageView implements View.OnClickListener, BackPressListener {
    private View mView;
    private PhotoEditorActivity mActivity;
    private FitView fitView;
    private FitBgView fitBgView;
    private BgImageAdapter bgImageAdapter;
    private BgParams resetBgParams;
    private boolean needReset;
    private List<String> mFilePaths;
    /**
     * -1 means no image from this list is selected; attach recomputes it only while the background
     * is a Bitmap.
     */
    private int selectPosition = -1;
    private int openIndex;

    public FitBgImageView(PhotoEditorActivity mActivity, FitView fitView, FitBgView fitBgView, int openIndex, List<String> mFilePaths, String title) {
        this.mActivity = mActivity;
        this.fitView = fitView;
        this.fitBgView = fitBgView;
        this.openIndex = openIndex;
        this.mFilePaths = mFilePaths;
        mView = mActivity.getLayoutInflater().inflate(PrimaryResourceIds.primaryResLowerL1, null);
        // Consumes every touch so taps on the panel don't reach the views behind it.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ResourceIds.idLowerT).setBackgroundColor(Color.TRANSPARENT);
        mView.findViewById(ResourceIds.idUpperG0).setOnClickListener(this);
        mView.findViewById(ResourceIds.idLowerS4).setOnClickListener(this);
        TextView tvTitle = mView.findViewById(ResourceIds.idUpperV1);
        tvTitle.setText(title);
        RecyclerView rvImage = mView.findViewById(ResourceIds.idLowerL);
        int spacing = DensityUtils.dp2px(this.mActivity, 4);
        rvImage.addItemDecoration(new GridSpacingItemDecoration(spacing, true, false));
        rvImage.setLayoutManager(new LinearLayoutManager(this.mActivity, RecyclerView.HORIZONTAL, false));
        bgImageAdapter = new BgImageAdapter(this.mActivity, this.mFilePaths, new BgImageAdapter.ImageSelectListener() {
            @Override
            public int getSelectedPosition() {
                return selectPosition;
            }

            @Override
            public void onImageSelected(final int position, String imagePath) {
                // A bitmap that arrives after another tap or after back is dropped.
                selectPosition = position;
                ImageLoader.loadBackground(mActivity, imagePath, new ImageSelectCallback(fitView) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (position == selectPosition) {
                            super.onResourceReady(resource, transition);
                        }
                    }
                });
                // The path is recorded before the asynchronous load finishes, so getImagePath
                // reports the new image while its bitmap is still loading.
                fitView.setImagePath(imagePath);
            }
        });
        rvImage.setAdapter(bgImageAdapter);

    }

    public void attach(MenuContainer fitTwoLevelView) {
        fitTwoLevelView.attach(this, mView);
        resetBgParams = fitView.getBgParams();
        needReset = true;
        // indexOf gives -1 when the view's image path is not in this list, so no cell is checked;
        // for a non-bitmap background the previous selectPosition is kept.
        if (fitView.getBgObject() instanceof Bitmap) {
            selectPosition = mFilePaths.indexOf(fitView.getImagePath());
        }
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            fitView.setBgParams(resetBgParams);
            selectPosition = -1;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.idUpperG0) {
            mActivity.onBackPressed();
        } else if (id == ResourceIds.idLowerS4) {
            needReset = false;
            // The tab is marked only when an image from this list is selected.
            if (selectPosition >= 0) {
                fitBgView.setSelection(openIndex);
            }
            mActivity.onBackPressed();
        }
    }
}
