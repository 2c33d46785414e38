/*
 * Provides the stitch screen's adjustment page, a horizontal list of adjustment filters driving
 * one seek bar. refreshData() chooses which filters to edit: the current photo's own AdjustFilter,
 * or the view-wide one when there is no current photo. Defaults are created when none exists yet.
 * Selecting an item loads its progress and style into the seek bar. Dragging the bar writes
 * progress into that filter object on every change, but the AdjustFilter is only pushed to
 * StitchView on release or on reset.
 */
package com.prisario.photoeditor.ui.stitch;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.entity.StitchPhoto;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.lfj.common.view.recycler.CenterLayoutManager;
import com.lfj.common.view.seekbar.FilterSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;

import filter.ColorTemperatureFilter;
import filter.HueFilter;

import filter.AdjustFilter;
import filter.ImageFilter;

import photo.editor.support.AdjustFilterUtil;

import adjust.AdjustUtils;

import java.util.List;

import resources.LayoutIds;
import resources.ViewIds;

public class StitchAdjustPager extends BasePage implements SeekBarChangeListener {
    private StitchActivity activity;
    private AdjustAdapter adapter;
    /**
     * The individual filters being edited, mutated in place through AdjustUtils.setProgress().
     * currentFilter is the object handed to the stitch view.
     */
    private List filters;
    private AdjustFilter currentFilter;
    /**
     * Index into filters. It starts at 0 and is kept across refreshData(), so the same slot stays
     * selected when the list is replaced.
     */
    private int selectedIndex;
    private TextView seekBarValue;
    private FilterSeekBar seekBar;
    private RecyclerView recyclerView;
    private LinearLayout seekBarLayout;
    private CenterLayoutManager layoutManager;
    private StitchView stitchView;

    public StitchAdjustPager(StitchActivity activity, StitchView stitchView) {
        super(activity);
        this.activity = activity;
        this.stitchView = stitchView;
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(LayoutIds.menu_filter_adjust, null);
        // The seek bar row is looked up in the activity rather than in this page's content. Its
        // children are expected in this order: 0 reset control, 1 seek bar, 2 value text.
        seekBarLayout = (LinearLayout) activity.findViewById(ViewIds.seekBar_layout);
        seekBarLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageFilter original = (ImageFilter) filters.get(selectedIndex);
                // Reset only acts when progress differs from the filter's default, and then pushes
                // the filter set to the view.
                if (seekBar.getProgress() != AdjustUtils.getDefaultProgress(original)) {
                    seekBar.setProgress(AdjustUtils.getDefaultProgress(original));
                    stitchView.setAdjustFilter(currentFilter);
                }
            }
        });
        seekBarValue = (TextView)seekBarLayout.getChildAt(2);
        seekBar = (FilterSeekBar)seekBarLayout.getChildAt(1);
        seekBar.setOnSeekBarChangeListener(this);


        recyclerView = mContentView.findViewById(ViewIds.recycler_adjust);
        recyclerView.setHasFixedSize(true);
        layoutManager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AdjustAdapter(activity, new AdjustAdapter.AdjustListener() {
            @Override
            public void onItemSelected(int position, ImageFilter filter) {
                // Selection moves the shared seek bar onto this filter: its current progress and
                // whether it is centred (double origin).
                selectedIndex = position;
                int progress = AdjustUtils.getProgress(filter);
                boolean doubleOri = AdjustUtils.isDoubleOri(filter);
                seekBar.setDoubleOri(doubleOri);
                seekBar.setProgress(progress);

                // Hue and colour temperature get a gradient track (type 1). Every other filter
                // uses the plain type 0.
                if (filter instanceof HueFilter) {
                    seekBar.setGradientColor(seekBar.getHueColors());
                    seekBar.setType(1);
                } else if (filter instanceof ColorTemperatureFilter) {
                    seekBar.setGradientColor(seekBar.getColorTemperatureColors());
                    seekBar.setType(1);
                } else {
                    seekBar.setType(0);
                }
                // Posted so the scroll runs after the current layout pass, with selectedIndex read
                // at run time.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.smoothScrollToPosition(recyclerView,
                                new RecyclerView.State(), selectedIndex);
                    }
                });
            }

            @Override
            public int getSelectedPosition() {
                return selectedIndex;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Serialises updates on this page, so the filter write, item refresh and label text change
        // together.
        synchronized (this) {
            ImageFilter filter = (ImageFilter) filters.get(selectedIndex);
            AdjustUtils.setProgress(filter, progress);
            // Redraws only the selected item so its displayed value follows the bar.
            adapter.notifyItemChanged(selectedIndex);
            boolean doubleOri = AdjustUtils.isDoubleOri(filter);
            seekBarValue.setText(AdjustUtils.formatValue(progress, doubleOri));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The view is updated once per drag, on release, not on every progress step.
        stitchView.setAdjustFilter(currentFilter);
    }

    @Override
    public void refreshData() {
        // Without a current photo the view-level filter is edited; otherwise the photo's own
        // filter is. In both cases a new AdjustFilter is built from defaults when none exists yet.
        StitchPhoto photo = stitchView.getCurrentPhoto();
        if (photo == null) {
            if (stitchView.getAdjustFilter() == null) {
                filters = AdjustFilterUtil.getDefaultFilters(activity);
                currentFilter = new AdjustFilter(filters);
            } else {
                currentFilter = stitchView.getAdjustFilter();
                filters = currentFilter.getFilters();
            }
        } else {
            if (photo.getAdjustFilter() == null) {
                filters = AdjustFilterUtil.getDefaultFilters(activity);
                currentFilter = new AdjustFilter(filters);
            } else {
                currentFilter = (AdjustFilter) photo.getAdjustFilter();
                filters = currentFilter.getFilters();
            }
        }
        // After the list is replaced, the label and bar are refreshed from the filter at the
        // retained selectedIndex. This requires the new list to have more than selectedIndex
        // entries.
        adapter.setItems(filters);
        ImageFilter original = (ImageFilter) filters.get(selectedIndex);
        int progress = AdjustUtils.getProgress(original);
        boolean doubleOri = AdjustUtils.isDoubleOri(original);
        seekBarValue.setText(AdjustUtils.formatValue(progress, doubleOri));
        seekBar.setDoubleOri(doubleOri);
        seekBar.setProgress(progress);
    }

    public void showSeekBarLayout(boolean b){
        this.seekBarLayout.setVisibility(b ? View.VISIBLE : View.GONE);
    }
}
