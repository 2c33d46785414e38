/*
 * Edits the adjustment filters of a collage through one seek bar: a horizontal list of filters
 * picks which one the bar controls, and moving the bar writes progress into that filter.
 * refreshData picks the filter set in order: the current photo's own AdjustFilter, then the
 * collage-wide one when no photo is current, then a fresh default set when the chosen source has
 * none. initView must run first, because refreshData fills the adapter, label and seek bar that
 * initView creates. Dragging changes the filter objects right away, but the collage view only gets
 * the AdjustFilter when a drag ends or the reset control is tapped.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.view.collage.CollageView;
import com.lfj.common.view.recycler.CenterLayoutManager;
import com.lfj.common.view.seekbar.FilterSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;

import filter.ColorTemperatureFilter;
import filter.HueFilter;

import filter.AdjustFilter;
import filter.ImageFilter;

import adjust.AdjustUtils;

import photo.editor.support.AdjustFilterUtil;

import java.util.ArrayList;
import java.util.List;

public class CollageAdjustPager extends BasePage implements
        SeekBarChangeListener {
    private CollageActivity activity;
    private CollageView collageView;
    private AdjustFilter adjustFilter;
    /**
     * Index into adjustItems shared by the adapter callback, the seek bar listener and
     * refreshData; it starts at 0 and is only changed by a list selection, so a new filter list
     * must have more than selectedPosition entries.
     */
    private int selectedPosition;
    private RecyclerView recyclerView;
    private CenterLayoutManager layoutManager;
    private TextView valueText;
    private LinearLayout seekBarLayout;
    private FilterSeekBar filterSeekBar;
    private AdjustAdapter adapter;
    /**
     * Filters shown in the list and edited by the seek bar; refreshData fills it together with
     * adjustFilter, from the same source.
     */
    private List adjustItems;

    public CollageAdjustPager(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        // Order matters: refreshData reads adapter, valueText and filterSeekBar, which are only
        // assigned in initView.
        initView();
        refreshData();
    }


    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(PrimaryResourceIds.primaryResLowerH1, null);
        // The seek bar row is looked up in the activity's views, not in mContentView; its children
        // are used by index: 0 is the reset control, 1 the seek bar, 2 the value label.
        seekBarLayout = (LinearLayout) mActivity.findViewById(ResourceIds.idLowerA3);
        seekBarLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageFilter filter = (ImageFilter) adjustItems.get(selectedPosition);
                // Reset only acts when the selected filter is away from its default, so tapping it
                // at the default does not make the collage redraw.
                if (filterSeekBar.getProgress() != AdjustUtils.getDefaultProgress(filter)) {
                    filterSeekBar.setProgress(AdjustUtils.getDefaultProgress(filter));
                    // No drag ends here, so onStopTrackingTouch will not send the filter; it is
                    // pushed to the collage view directly.
                    collageView.setAdjustFilter(adjustFilter);
                }
            }
        });
        valueText = (TextView) seekBarLayout.getChildAt(2);
        filterSeekBar = (FilterSeekBar) seekBarLayout.getChildAt(1);
        filterSeekBar.setOnSeekBarChangeListener(this);
        recyclerView = mContentView.findViewById(ResourceIds.idUpperM4);
        recyclerView.setHasFixedSize(true);
        layoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AdjustAdapter(mActivity, new AdjustAdapter.AdjustListener() {
            @Override
            public void onItemSelected(int position, ImageFilter filter) {
                selectedPosition = position;
                // The seek bar takes its mode and position from the chosen filter's own stored
                // state, so switching filters shows each one's saved value.
                int progress = AdjustUtils.getProgress(filter);
                boolean doubleOri = AdjustUtils.isDoubleDirection(filter);
                filterSeekBar.setDoubleOri(doubleOri);
                filterSeekBar.setProgress(progress);
                // Hue and colour temperature get a coloured gradient track with type 1; every
                // other filter uses the plain type 0 track.
                if (filter instanceof HueFilter) {
                    filterSeekBar.setGradientColor(filterSeekBar.getHueColors());
                    filterSeekBar.setType(1);
                } else if (filter instanceof ColorTemperatureFilter) {
                    filterSeekBar.setGradientColor(filterSeekBar.getColorTemperatureColors());
                    filterSeekBar.setType(1);
                } else {
                    filterSeekBar.setType(0);
                }
                // Posted so the scroll runs after the current layout pass; it reads
                // selectedPosition when it runs, not when it was posted.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), selectedPosition);
                    }
                });
            }

            @Override
            public int getSelectedPosition() {
                // The adapter asks this pager for the highlighted row, so the highlight always
                // follows selectedPosition.
                return CollageAdjustPager.this.selectedPosition;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Writes the new progress into the filter object, then rebinds only that row and the
        // label; the collage view is not told here, so the picture redraws once per drag and not
        // on every step.
        synchronized (this) {
            ImageFilter filter = (ImageFilter) adjustItems.get(selectedPosition);
            AdjustUtils.setProgress(filter, progress);
            adapter.notifyItemChanged(selectedPosition);
            boolean doubleOri = AdjustUtils.isDoubleDirection(filter);
            valueText.setText(AdjustUtils.formatValue(progress, doubleOri));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sends the whole AdjustFilter, with every progress written during the drag, in one call.
        collageView.setAdjustFilter(adjustFilter);
    }

    @Override
    public void refreshData() {
        // A default AdjustFilter built below is not handed to the collage view here; it only
        // reaches it on the next drag end or reset.
        CollagePhoto photo = collageView.getCurrentPhoto();
        if (photo == null) {
            if (collageView.getAdjustFilter() == null) {
                adjustItems = AdjustFilterUtil.getDefaultFilters(mActivity);
                adjustFilter = new AdjustFilter((ArrayList) adjustItems);
            } else {
                adjustFilter = collageView.getAdjustFilter();
                adjustItems = adjustFilter.getFilters();
            }
        } else {
            if (photo.getAdjustFilter() == null) {
                adjustItems = AdjustFilterUtil.getDefaultFilters(mActivity);
                adjustFilter = new AdjustFilter((ArrayList) adjustItems);
            } else {
                adjustFilter = (AdjustFilter) photo.getAdjustFilter();
                adjustItems = adjustFilter.getFilters();
            }
        }
        adapter.setItems(adjustItems);

        // Syncs label and seek bar to the filter at the remembered index; for example, with index
        // 3 selected, switching photos shows that photo's filter 3.
        ImageFilter filter = (ImageFilter) adjustItems.get(selectedPosition);
        int progress = AdjustUtils.getProgress(filter);
        boolean doubleOri = AdjustUtils.isDoubleDirection(filter);
        valueText.setText(AdjustUtils.formatValue(progress, doubleOri));
        filterSeekBar.setDoubleOri(doubleOri);
        filterSeekBar.setProgress(progress);
    }

    public void showSeekBarLayout(boolean show) {
        // GONE also frees the row's layout space, unlike INVISIBLE.
        seekBarLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }


}
