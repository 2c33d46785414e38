/*
 * Sets the collage padding, spacing and corner radius with three seek bars and a reset button.
 * Each bar follows the same cycle. Touch start puts the view in adjusting mode, user progress
 * changes the view live, and release ends adjusting mode and saves the value in EditorSettings.
 * refreshData shows the spacing and radius controls only when TemplateUtils allows them for the
 * current template; padding is always shown.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.view.collage.CollageView;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;

import photo.editor.support.EditorSettings;

import photo.selfie.camera.makeup.beauty.R;

import template.TemplateUtils;

public class CollageMarginPager extends BasePage implements View.OnClickListener {
    private CollageActivity activity;
    private CollageView collageView;
    /**
     * ConstraintLayout groups that show or hide each adjustable control together with its related
     * views.
     */
    private Group groupSpace;
    private Group groupRadius;
    private CustomSeekBar seekBarPadding;
    private CustomSeekBar seekBarSpace;
    private TextView tvPadding;
    private TextView tvSpace;
    private TextView tvRadius;
    private CustomSeekBar seekBarRadius;

    public CollageMarginPager(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_collage_margin, null);
        mContentView.findViewById(R.id.tv_reset).setOnClickListener(this);
        groupSpace = mContentView.findViewById(R.id.group_space);
        groupRadius = mContentView.findViewById(R.id.group_radius);
        seekBarPadding = mContentView.findViewById(R.id.seekBar_padding);
        seekBarSpace = mContentView.findViewById(R.id.seekBar_space);
        seekBarRadius = mContentView.findViewById(R.id.seekBar_radius);
        tvPadding = mContentView.findViewById(R.id.tv_padding);
        tvSpace = mContentView.findViewById(R.id.tv_space);
        tvRadius = mContentView.findViewById(R.id.tv_radius);
        seekBarPadding.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvPadding.setText(String.valueOf(progress));
                // Changes reported with fromUser false only update the label; where code moves a
                // bar, it sets the view directly.
                if (fromUser) {
                    collageView.setPadding(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Adjusting mode lasts for the whole drag and is cleared on release.
                collageView.setAdjusting(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                collageView.setAdjusting(false);
                // Only the final value is saved, once per drag.
                EditorSettings.getInstance().setCollagePadding(seekBar.getProgress());
            }
        });
        seekBarPadding.setProgress(EditorSettings.getInstance().getCollagePaddingMax());

        seekBarSpace.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvSpace.setText(String.valueOf(progress));
                if (fromUser) {
                    // Same pattern as padding: live view updates only for user drags.
                    collageView.setSpace(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                collageView.setAdjusting(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                collageView.setAdjusting(false);
                EditorSettings.getInstance().setCollageSpace(seekBar.getProgress());
            }
        });
        seekBarSpace.setProgress(EditorSettings.getInstance().getCollageSpaceMax());
        seekBarRadius.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvRadius.setText(String.valueOf(progress));
                if (fromUser) {
                    // Same pattern as padding: live view updates only for user drags.
                    collageView.setRadius(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                collageView.setAdjusting(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                collageView.setAdjusting(false);
                // The radius is saved once, when the drag ends.
                EditorSettings.getInstance().setCollageRadius(seekBar.getProgress());
            }
        });
        seekBarRadius.setProgress(EditorSettings.getInstance().getCollageRadiusMax());
    }

    @Override
    public void onClick(View v) {
        // Reset writes 30 for padding, space and radius in three places each: the view, the bar
        // and EditorSettings. This keeps the three in step without relying on the listeners.
        collageView.setPadding(30);
        seekBarPadding.setProgress(30);
        EditorSettings.getInstance().setCollagePadding(30);
        collageView.setSpace(30);
        seekBarSpace.setProgress(30);
        EditorSettings.getInstance().setCollageSpace(30);
        collageView.setRadius(30);
        seekBarRadius.setProgress(30);
        EditorSettings.getInstance().setCollageRadius(30);
    }

    @Override
    public void refreshData() {
        // refreshPagers in the layout menu calls this, so visibility follows the current template.
        // A hidden group keeps its bar's listener and value.
        groupSpace.setVisibility(TemplateUtils.isSpaceAdjustable(collageView.getTemplate()) ? View.VISIBLE : View.GONE);
        groupRadius.setVisibility(TemplateUtils.isRadiusAdjustable(collageView.getTemplate()) ? View.VISIBLE : View.GONE);
    }

}
