/*
 * Shows the border panel of the multi-fit screen. A width slider and a horizontal color list both
 * write straight into the shared configure object and call refreshBorder(), so each change shows
 * at once. Unlike the background panels, it keeps no snapshot and has no back or confirm handling.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.DensityUtils;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import color.ColorManager;

import decoration.GridSpacingItemDecoration;

public class MultiFitBorderView {
    private View rootView;
    private ColorAdapter colorAdapter;
    private RecyclerView colorList;
    private MultiFitConfigure configure;
    private MultiFitActivity activity;
    private CustomSeekBar widthSeekBar;

    public MultiFitBorderView(MultiFitActivity activity, MultiFitConfigure configure) {
        this.activity = activity;
        this.configure = configure;

        rootView = activity.getLayoutInflater().inflate(PrimaryResourceIds.layoutMultiFitBorder, null);
        // Consumes touches so they do not reach the canvas under the panel.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        widthSeekBar = rootView.findViewById(ResourceIds.borderWidthSeekBar);
        widthSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {


            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // The slider value is passed on as the width ratio unchanged, so its range comes
                // from the seek bar's own settings.
                configure.setBorderWidthRatio(value);
                activity.refreshBorder();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The seek bar animates on touch start and back on release.
                widthSeekBar.animStart(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                widthSeekBar.animStart(false);
            }
        });

        // 16dp in pixels, passed as the last two spacing arguments of the decoration.
        int paddingTen = DensityUtils.dp2px(activity, 16);
        colorList = rootView.findViewById(ResourceIds.borderColorRecyclerView);
        colorList.setHasFixedSize(true);
        colorList.addItemDecoration(new GridSpacingItemDecoration(0, true, false, paddingTen, paddingTen));
        colorList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(activity, ColorManager.getInstance(activity).getColors(), new ColorAdapter.ColorCallback() {
            @Override
            public int getSelectedColor() {
                // The check state comes from configure's border color, so the list follows the
                // current color without keeping an index of its own.
                return configure.getBorderColor();
            }

            @Override
            public void onColorSelected(int selectPos, int selectColor) {
                // The color is stored before refreshCheckStates(), because that call reads
                // getSelectedColor() to move the check to the new color.
                configure.setBorderColor(selectColor);
                activity.refreshBorder();
                colorAdapter.refreshCheckStates();
            }
        });
        colorList.setAdapter(colorAdapter);
    }

    public void addToLayout(FrameLayout layout) {
        // Adds the panel once. Later calls use bringToFront to show it again.
        layout.addView(rootView);
    }

    public void bringToFront(FrameLayout layout) {
        layout.bringChildToFront(rootView);
    }
}
