/*
 * Builds a vertical page with a width slider above a horizontal colour strip, and keeps both in
 * step with the collage view, which holds the border state. Every change from the strip, the
 * slider or setPickerColor is written to the collage view first. refreshData then reads the values
 * back into the slider and the strip. A transparent border colour stands for "no border": it marks
 * the none entry and disables the slider.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;
import com.lfj.common.view.recycler.CenterLayoutManager;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.ColorNonePickerAdapter;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.view.collage.CollageView;

import decoration.GridSpacingItemDecoration;

/**
 * The border page of the collage layout menu: a colour strip (none, picker, palette) and a bar
 * for the border width. A colour chosen with the picker comes back through setPickerColor.
 */
public class CollageBorderPager extends BasePage implements SeekBarChangeListener {
    private final CollageActivity activity;
    private final CollageView collageView;
    private final CustomSeekBar seekBar;
    private final ColorNonePickerAdapter adapter;

    public CollageBorderPager(final CollageActivity activity, final CollageView collageView) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 16 dp, used as the side margin of the slider and as the spacing of the colour strip.
        int space = DensityUtils.dp2px(activity, 16);

        seekBar = new CustomSeekBar(activity);
        seekBar.setOnSeekBarChangeListener(this);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, 40));
        barParams.setMargins(space, 0, space, 0);
        layout.addView(seekBar, barParams);

        RecyclerView colorList = new RecyclerView(activity);
        colorList.setHasFixedSize(true);
        colorList.addItemDecoration(new GridSpacingItemDecoration(0, true, false, space, space));
        colorList.setLayoutManager(new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        adapter = new ColorNonePickerAdapter(activity, new ColorNonePickerAdapter.ColorNoneListener() {
            @Override
            public void onColorSelected(int position, int color) {
                // Position 0 removes the border, position 1 starts the colour picker.
                if (position == 1) {
                    // Returns before touching the collage view, so the border keeps its old colour
                    // until the picker delivers one.
                    activity.onColorPickerStart();
                    return;
                }
                activity.onColorPickerEnd();
                // The false flag marks a strip colour, so isColorCustom reports false afterwards;
                // setPickerColor passes true instead.
                collageView.setBorderColor(position == 0 ? Color.TRANSPARENT : color, false);
                refreshData();
            }

            @Override
            public int getSelectedColor() {
                return collageView.getBorderColor();
            }

            @Override
            public boolean isColorCustom() {
                return collageView.isPickerBorderColor();
            }

            @Override
            public boolean isNoneSelected() {
                return collageView.getBorderColor() == Color.TRANSPARENT;
            }
        });
        colorList.setAdapter(adapter);
        layout.addView(colorList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, 56)));
        mContentView = layout;
        // Runs last, once the adapter and the content view exist, so the page first shows the
        // collage's current width and colour.
        refreshData();
    }

    public void setPickerColor(int color) {
        collageView.setBorderColor(color, true);
        refreshData();
    }

    @Override
    public void refreshData() {
        // Programmatic progress arrives with fromUser false, so onProgressChanged does not write
        // it back to the collage view.
        seekBar.setProgress(collageView.getBorderRatio());
        seekBar.setEnabled(collageView.getBorderColor() != Color.TRANSPARENT);
        adapter.notifyCheckChanged();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only a drag by the user changes the border ratio; the slider's progress is passed on
            // unchanged.
            collageView.setBorderRatio(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // animStart(true) on touch down and animStart(false) on release mark the start and end of
        // each drag.
        this.seekBar.animStart(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.seekBar.animStart(false);
    }
}
