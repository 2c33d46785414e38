/*
 * Provides the stitch screen's border menu, a horizontal colour list whose first entry means "no
 * border", plus a seek bar for the border ratio. Colour 0 stands for "none". Picking entry 0
 * stores 0 and disables the bar, while any other colour stores that colour and enables it. Bar
 * changes go to the StitchView immediately, and the close button hides the menu through the
 * activity.
 */
package com.prisario.photoeditor.ui.stitch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.adapter.ColorNoneAdapter;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.lb.library.DensityUtils;
import com.lfj.common.view.recycler.CenterLayoutManager;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;

import decoration.GridSpacingItemDecoration;

import resources.LayoutIds;
import resources.ViewIds;

public class StitchBorderMenu extends BaseMenu implements View.OnClickListener, SeekBarChangeListener {
    private StitchActivity mActivity;
    private RecyclerView mColorRecyclerView;
    private ColorNoneAdapter colorNoneAdapter;
    private CenterLayoutManager centerLayoutManager;
    private CustomSeekBar seekBarBorder;
    private StitchView stitchView;

    public StitchBorderMenu(StitchActivity activity, StitchView stitchView) {
        super(activity);
        this.mActivity = activity;
        this.stitchView = stitchView;
        initView();
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 152);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.menu_stitch_border;
    }

    public void initView() {
        view.findViewById(ViewIds.iv_close).setOnClickListener(this);
        mColorRecyclerView = view.findViewById(ViewIds.recycler_normal_color);
        // 16 dp spacing is used for both gaps passed to the item decoration.
        int space = DensityUtils.dp2px(mActivity, 16);
        mColorRecyclerView.setHasFixedSize(true);
        mColorRecyclerView.addItemDecoration(new GridSpacingItemDecoration(0, true, false, space, space));
        centerLayoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        mColorRecyclerView.setLayoutManager(centerLayoutManager);
        colorNoneAdapter = new ColorNoneAdapter(mActivity, new ColorNoneAdapter.ColorNoneCallback() {
            @Override
            public void onColorSelected(int pos, int color) {
                // Position 0 is the "none" entry, stored as colour 0, and the ratio bar is
                // disabled because there is no border to size.
                if (pos == 0) {
                    stitchView.setBorderColor(0);
                    seekBarBorder.setEnabled(false);
                } else {
                    stitchView.setBorderColor(color);
                    seekBarBorder.setEnabled(true);
                }
                // Check marks are recomputed from the view's stored colour through the two query
                // methods below.
                colorNoneAdapter.refreshCheckStates();
            }

            @Override
            public int getSelectedColor() {
                return stitchView.getBorderColor();
            }

            @Override
            public boolean isNoneSelected() {
                // "None" is derived from the stored colour being 0, matching what position 0
                // writes.
                return stitchView.getBorderColor() == 0;
            }
        });
        mColorRecyclerView.setAdapter(colorNoneAdapter);
        seekBarBorder = view.findViewById(ViewIds.seekBar_border);
        seekBarBorder.setOnSeekBarChangeListener(this);
        // Starts from the view's current ratio, and the bar always starts disabled until a colour
        // other than "none" is picked.
        seekBarBorder.setProgress(stitchView.getBorderRatio());
        seekBarBorder.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        mActivity.hideMenu();
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Applied on every progress step, not just on release.
        stitchView.setBorderRatio(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Starts the bar's touch animation, which is reversed in onStopTrackingTouch().
        seekBarBorder.animStart(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekBarBorder.animStart(false);
    }
}
