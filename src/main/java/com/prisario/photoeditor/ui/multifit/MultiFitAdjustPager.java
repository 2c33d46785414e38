/*
 * Multi-fit adjust pager: a horizontal list of adjust filters built by AdjustFilterUtil, all
 * wrapped in one AdjustFilter. Selecting an item sets up the seek bar's origin mode, progress and
 * track style for that filter. Dragging writes progress into the selected filter and updates the
 * label. Releasing the bar, or pressing reset, passes the composite AdjustFilter to the configure
 * object and asks the activity to refresh its bitmap.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lfj.common.view.recycler.CenterLayoutManager;
import com.lfj.common.view.seekbar.FilterSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;

import filter.ColorTemperatureFilter;
import filter.HueFilter;

import java.util.List;

import filter.AdjustFilter;
import filter.ImageFilter;
import adjust.AdjustUtils;
import photo.editor.support.AdjustFilterUtil;
import resources.LayoutIds;
import resources.ViewIds;

public class MultiFitAdjustPager extends BasePage implements SeekBarChangeListener {
    private MultiFitActivity activity;
    private MultiFitConfigure configure;

    private RecyclerView adjustList;
    private AdjustAdapter adapter;
    private CenterLayoutManager layoutManager;
    /**
     * The same list is given to the AdjustFilter wrapper in the constructor. Progress set on these
     * entries is what gets sent through adjustFilter.
     */
    private List adjustFilters;
    /**
     * Index of the selected entry in adjustFilters. It starts at 0.
     */
    private int selectedIndex;

    private AdjustFilter adjustFilter;
    private FilterSeekBar seekBar;
    private TextView valueText;
    private LinearLayout seekBarLayout;

    public MultiFitAdjustPager(MultiFitActivity activity, MultiFitConfigure configure) {
        super(activity);
        this.activity = activity;
        this.configure = configure;
        this.adjustFilters = AdjustFilterUtil.createAdjustFilters(activity);
        this.adjustFilter = new AdjustFilter(adjustFilters);
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(LayoutIds.editor_adjust, null);

        // SeekBar
        seekBarLayout = (LinearLayout) mActivity.findViewById(ViewIds.adjust_seek_bar_layout);
        // The layout comes from the activity's views. This code expects child 0 as the reset
        // button, child 1 as the seek bar and child 2 as the label.
        seekBarLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageFilter filter = (ImageFilter) adjustFilters.get(selectedIndex);
                // Reset acts only when progress differs from the filter's default. This avoids a
                // needless configure push and bitmap refresh.
                if (seekBar.getProgress() != AdjustUtils.getDefaultProgress(filter)) {
                    seekBar.setProgress(AdjustUtils.getDefaultProgress(filter));
                    configure.setAdjustFilter(adjustFilter);
                    activity.refreshBitmap();
                }
            }
        });
        valueText = (TextView) seekBarLayout.getChildAt(2);
        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(1);
        seekBar.setOnSeekBarChangeListener(this);

        adjustList = mContentView.findViewById(ViewIds.adjust_recycler_view);
        adjustList.setHasFixedSize(true);
        layoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        adjustList.setLayoutManager(layoutManager);
        adapter = new AdjustAdapter(mActivity, new AdjustAdapter.AdjustListener() {
            @Override
            public void onItemSelected(int position, ImageFilter filter) {
                // Selecting an item only rebinds the seek bar. Nothing is sent to configure until
                // the next drag ends or reset is pressed.
                selectedIndex = position;
                int value = AdjustUtils.getProgress(filter);
                boolean doubleOri = AdjustUtils.isDoubleOri(filter);
                seekBar.setDoubleOri(doubleOri);
                seekBar.setProgress(value);
                // type 1: gradient track, type 0: plain track
                if (filter instanceof HueFilter) {
                    // Hue and color temperature use type 1 with a gradient track. Every other
                    // filter uses type 0.
                    seekBar.setGradientColor(seekBar.getHueColors());
                    seekBar.setType(1);
                } else if (filter instanceof ColorTemperatureFilter) {
                    seekBar.setGradientColor(seekBar.getColorTemperatureColors());
                    seekBar.setType(1);
                } else {
                    seekBar.setType(0);
                }
                // The scroll is posted so it runs later on the UI thread. The layout manager
                // receives a fresh RecyclerView.State.
                adjustList.post(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.smoothScrollToPosition(adjustList, new RecyclerView.State(), selectedIndex);
                    }
                });
            }

            @Override
            public int getSelectedPosition() {
                return selectedIndex;
            }
        });
        adapter.setItems(adjustFilters);
        adjustList.setAdapter(adapter);
    }

    @Override
    public void refreshData() {
        // Syncs the label and seek bar with the filter at selectedIndex, which is 0 when called
        // from the constructor.
        ImageFilter filter = (ImageFilter) adjustFilters.get(selectedIndex);
        int value = AdjustUtils.getProgress(filter);
        boolean doubleOri = AdjustUtils.isDoubleOri(filter);
        valueText.setText(AdjustUtils.formatProgress(value, doubleOri));
        seekBar.setDoubleOri(doubleOri);
        seekBar.setProgress(value);
    }

    public void showSeekBarLayout(boolean show) {
        seekBarLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
        // Writing the progress and updating the label happen under a lock on this pager.
        synchronized (this) {
            ImageFilter filter = (ImageFilter)adjustFilters.get(selectedIndex);
            AdjustUtils.setProgress(filter, progress);
            // Redraws only the selected list item, so it can show the new value.
            adapter.notifyItemChanged(selectedIndex);
            boolean doubleOri = AdjustUtils.isDoubleOri(filter);
            valueText.setText(AdjustUtils.formatProgress(progress, doubleOri));
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The configure object and the bitmap are updated once per drag, on release, not on every
        // progress step.
        configure.setAdjustFilter(adjustFilter);
        activity.refreshBitmap();
    }
}
