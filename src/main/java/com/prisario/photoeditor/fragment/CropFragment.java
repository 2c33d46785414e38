/*
 * Crop screen for the photo editor: the user picks an aspect ratio, rotates, flips or types an
 * exact size on a CropView, then applies the result to the host PhotoEditorActivity. The bitmap is
 * loaded off the UI thread by BitmapLoader, which hands over to UiUpdater to install it and to
 * restore any saved CropConfig passed through create. The size button crops first and opens a
 * TransformFragment that reads getCropBitmap and hands a new image back through
 * setTransformBitmap.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogCropSizeSet;
import com.prisario.photoeditor.entity.RatioEntity;
import com.lb.library.ClickUtil;
import com.lfj.crop.CropConfig;
import com.lfj.crop.CropView;


import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

import photo.editor.support.AdjustFilterUtil;

import executor.BackgroundExecutor;

public class CropFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, CropView.OnCropSizeChangeListener, CropView.OnClickCropTextListener {
    CropView cropView;
    PhotoEditorActivity mActivity;
    /**
     * Package-visible so BitmapLoader and UiUpdater can fill and read it.
     */
    Bitmap currentBitmap;
    RatioAdapter ratioAdapter;
    List<RatioEntity> ratios;
    private RecyclerView rvRatio;
    private RatioEntity currentRatio;
    /**
     * Set once a transformed bitmap has replaced the original; from then on the crop config is no
     * longer passed back on apply.
     */
    private boolean isTransform;
    private Bitmap cropBitmap;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_photo_crop;
    }

    /**
     * The config is stored as a fragment argument so onBindView can read it; a null config just
     * skips the restore step in UiUpdater.
     */
    public static CropFragment create(CropConfig cropConfig) {
        CropFragment fragment = new CropFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_crop_config", cropConfig);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        CropConfig cropConfig = getArguments().getParcelable("key_crop_config");
        // The root consumes touches through onTouch, so taps do not fall through to the editor
        // views below.
        rootView.setOnTouchListener(this);
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        rootView.findViewById(R.id.btn_crop_apply).setOnClickListener(this);
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        rootView.findViewById(R.id.btn_crop_apply).setOnClickListener(this);
        rootView.findViewById(R.id.iv_rotate).setOnClickListener(this);
        rootView.findViewById(R.id.iv_flip_vertical).setOnClickListener(this);
        rootView.findViewById(R.id.iv_flip_horizontal).setOnClickListener(this);
        rootView.findViewById(R.id.iv_delta_size).setOnClickListener(this);

        ratios = AdjustFilterUtil.getRatioList(mActivity);
        rvRatio = rootView.findViewById(R.id.rv_ratio);
        rvRatio.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        ratioAdapter = new RatioAdapter(mActivity, ratios, new RatioAdapter.OnRatioSelectListener() {
            @Override
            public boolean isSelected(RatioEntity ratioEntity) {
                return ratioEntity.equals(currentRatio);
            }

            @Override
            public void onItemClick(RatioEntity ratioEntity) {
                // Re-clicking the selected ratio does nothing, which avoids restarting the crop
                // animation.
                if (ratioEntity.equals(currentRatio)) {
                    return;
                }
                setCropRatio(ratioEntity, true);
                ratioAdapter.refreshAll();
            }
        });
        rvRatio.setAdapter(ratioAdapter);

        cropView = rootView.findViewById(R.id.cropView);
        cropView.setOnCropSizeChangeListener(this);
        cropView.setOnClickCropTextListener(this);
        // The processing indicator stays on until UiUpdater turns it off on the UI thread.
        mActivity.processing(true);
        BackgroundExecutor.getInstance().execute(new com.prisario.photoeditor.fragment.BitmapLoader(this, cropConfig));
    }

    @Override
    public void onClickCropText() {
        if (ClickUtil.isClickable()) {
            // ClickUtil screens out rapid repeat taps before the dialog is opened; the dialog is
            // told whether the current ratio's width is negative.
            DialogCropSizeSet dialogCropSizeSet = new DialogCropSizeSet(cropView, currentRatio.getPosition() == 1);
            dialogCropSizeSet.setListener(new DialogCropSizeSet.OnSizeSetListener() {
                @Override
                public void onSizeSet(int width, int height) {
                    cropView.setCropPixelSize(width, height);
                }
            });
            dialogCropSizeSet.show(mActivity.getSupportFragmentManager(), DialogCropSizeSet.class.getSimpleName());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.btn_crop_apply) {
            // Both crop requests are skipped while the crop view is still animating.
            if (!cropView.isAnimationRunning()) {
                cropView.getCropResult(new CropView.OnCropResultListener() {
                    @Override
                    public void onCropStart() {

                    }

                    @Override
                    public void onCropResult(Bitmap bitmap, CropView.CropInfo cropInfo) {
                        // The saved config records the ratio's index in ratios and the crop
                        // rectangle, so reopening the crop screen can restore both.
                        CropConfig cropConfig = new CropConfig(ratios.indexOf(currentRatio), cropInfo);
                        mActivity.onBitmapChanged(bitmap, false, true, isTransform ? null : cropConfig);
                        onBackPressed();
                    }
                });
            }
        } else if (id == R.id.iv_rotate) {
            cropView.rotateRight();
        } else if (id == R.id.iv_flip_vertical) {
            cropView.flipVertical();
        } else if (id == R.id.iv_flip_horizontal) {
            cropView.flipHorizontal();
        } else if (id == R.id.iv_delta_size) {
            if (!cropView.isAnimationRunning()) {
                cropView.getCropResult(new CropView.OnCropResultListener() {
                    @Override
                    public void onCropStart() {

                    }

                    @Override
                    public void onCropResult(Bitmap bitmap, CropView.CropInfo cropInfo) {
                        cropBitmap = bitmap;
                        // The cropped bitmap is kept in cropBitmap before the transform screen
                        // opens, so that screen can get it through getCropBitmap.
                        mActivity.startFragment(new TransformFragment(CropFragment.this));
                    }
                });
            }
        }
    }

    public void setCropRatio(RatioEntity ratioEntity, boolean animation) {
        currentRatio = ratioEntity;
        // The ratio at position 1 sends 0 to CropView; every other ratio sends width divided by
        // height.
        if (ratioEntity.getPosition() == 1) {
            cropView.setCropRatio(0, animation);
        } else {
            cropView.setCropRatio(ratioEntity.getWidth() / ratioEntity.getHeight(), animation);
        }
    }

    public void setCurrentBitmap(Bitmap currentBitmap) {
        // Loading a bitmap always resets to the first ratio in ratios, so the list must not be
        // empty.
        this.currentBitmap = currentBitmap;
        cropView.setBitmap(currentBitmap);
        setCropRatio(ratios.get(0), false);
        ratioAdapter.refreshAll();
    }

    public void setTransformBitmap(Bitmap bitmap) {
        this.currentBitmap = bitmap;
        cropView.setBitmap(currentBitmap);
        setCropRatio(ratios.get(0), false);
        ratioAdapter.refreshAll();
        // The crop bitmap is cleared because the transformed image replaces it as the source.
        isTransform = true;
        cropBitmap = null;
    }

    @Override
    public void onCropSizeChange(int width, int height) {

    }

    public Bitmap getCropBitmap() {
        return cropBitmap;
    }

    // Consume all touches so they do not reach the views below
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
