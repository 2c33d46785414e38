/*
 * Shows a horizontal list of glitch filters and a strength seek bar, and applies the chosen filter
 * to the FreeStyleView. The constructor loads the filter list, builds the views, then calls
 * refreshData to choose the starting filter. currentFilter is the state shared by the adapter
 * callbacks, the seek bar listener and refreshData, and the adapter reads its highlight back
 * through getSelected. A seek bar drag changes the filter's progress on every step but hands the
 * filter to the view only when the touch is released.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.view.freestyle.FreeStylePhoto;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.lb.library.DensityUtils;
import com.lfj.common.view.seekbar.FilterSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;

import java.util.List;

import filter.ImageFilter;
import glitch.AdjustableFilter;
import resources.LayoutIds;
import resources.ViewIds;
import decoration.GridSpacingItemDecoration;

public class FreestyleGlitchPager extends BasePage {
    private FreestyleActivity activity;
    private FreeStyleView freeStyleView;

    private RecyclerView filterList;
    private GlitchAdapter glitchAdapter;
    /**
     * Raw list of ImageFilter entries. Index 0 is the fallback when nothing is set, and it is the
     * only position that onSelected does not treat as an AdjustableFilter.
     */
    private List filters;
    /**
     * The selected filter. It is written by onSelected and refreshData, and read by the seek bar
     * listener and the adapter.
     */
    private ImageFilter currentFilter;

    private FilterSeekBar seekBar;
    private TextView valueText;
    private LinearLayout seekBarLayout;

    public FreestyleGlitchPager(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.activity = activity;
        this.freeStyleView = freeStyleView;
        // The list must not be empty, because refreshData falls back to filters.get(0).
        filters = ActivityNavigator.getConfig().getFilterManager().getGlitchFilters();
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(LayoutIds.editor_glitch, null);

        // SeekBar
        seekBarLayout = (LinearLayout) activity.findViewById(ViewIds.glitch_seek_bar_layout);
        // The seek bar layout is looked up in the activity's views, not in mContentView. This code
        // expects the seek bar as child 0 and the value label as child 1.
        valueText = (TextView) seekBarLayout.getChildAt(1);
        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(0);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                // Progress is ignored for a filter that is not adjustable, so the label and the
                // filter stay unchanged.
                if (currentFilter instanceof AdjustableFilter) {
                    ((AdjustableFilter) currentFilter).setProgress(progress);
                    valueText.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The filter is re-sent to the view once per drag instead of on every progress
                // step.
                freeStyleView.setGlitchFilter(currentFilter);
            }
        });

        int spacing = DensityUtils.dp2px(activity, 2.0f);
        filterList = mContentView.findViewById(ViewIds.glitch_recycler_view);
        filterList.addItemDecoration(new GridSpacingItemDecoration(spacing, true, false, spacing, spacing));
        filterList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        glitchAdapter = new GlitchAdapter(activity, filters, new GlitchAdapter.OnGlitchSelectListener() {
            @Override
            public void onSelected(int position, ImageFilter filter) {
                currentFilter = filter;
                // For any position but 0, the entry is cast to AdjustableFilter and reset to its
                // default. For example, a default of 50 sets the filter, the seek bar and the
                // label to 50. Position 0 keeps whatever state it has.
                if (position != 0) {
                    ((AdjustableFilter) currentFilter).setProgress(((AdjustableFilter) currentFilter).getDefaultProgress());
                    seekBar.setProgress(((AdjustableFilter) currentFilter).getDefaultProgress());
                    valueText.setText(String.valueOf(((AdjustableFilter) currentFilter).getDefaultProgress()));
                }
                freeStyleView.setGlitchFilter(currentFilter);
                // Although true is passed, showSeekBarLayout still hides the bar when the chosen
                // filter is not adjustable.
                showSeekBarLayout(true);
            }

            @Override
            public ImageFilter getSelected() {
                return currentFilter;
            }
        });
        filterList.setAdapter(glitchAdapter);
    }

    @Override
    public void refreshData() {
        // Priority order is: the selected photo's own glitch filter, then the view-level glitch
        // filter, then filters.get(0).
        FreeStylePhoto freeStylePhoto = freeStyleView.getCurrentPhoto();
        if (freeStylePhoto == null) {
            currentFilter = freeStyleView.getGlitchFilter() == null ? (ImageFilter) filters.get(0) : freeStyleView.getGlitchFilter();
        } else {
            currentFilter = freeStylePhoto.getGlitchFilter() == null ? (ImageFilter) filters.get(0) : freeStylePhoto.getGlitchFilter();
        }
        // The adapter re-reads the selection through getSelected.
        glitchAdapter.refreshChecked();
        // The seek bar and label are synced only for adjustable filters. For any other filter they
        // keep their previous values.
        if (currentFilter instanceof AdjustableFilter) {
            valueText.setText(String.valueOf(((AdjustableFilter) currentFilter).getProgress()));
            seekBar.setProgress(((AdjustableFilter) currentFilter).getProgress());
        }
    }

    public void showSeekBarLayout(boolean show) {
        // The bar is visible only when show is true and currentFilter is an AdjustableFilter.
        // Every other combination gives GONE.
        if (!show || !(currentFilter instanceof AdjustableFilter)) {
            seekBarLayout.setVisibility(View.GONE);
        } else {
            seekBarLayout.setVisibility(View.VISIBLE);
        }
    }
}
