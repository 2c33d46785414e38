/*
 * Builds the glitch-effect page of the stitch editor: a horizontal list of glitch filters, plus a
 * seek bar row that sets the intensity of filters implementing AdjustableFilter. The seek bar row
 * is found in the activity. lastFilter is the state shared by the adapter callbacks, the seek bar
 * listener and refreshData, and each of them writes or reads it and then hands it to the
 * StitchView. The constructor must load glitchFilters before initView, because the adapter is
 * built over that list. It calls refreshData last, because that method uses the adapter and the
 * seek bar.
 */
package com.prisario.photoeditor.ui.stitch;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.entity.StitchPhoto;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.lb.library.DensityUtils;
import com.lfj.common.view.seekbar.FilterSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;

import java.util.List;

import decoration.GridSpacingItemDecoration;
import filter.ImageFilter;
import glitch.AdjustableFilter;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

public class GlitchPager extends BasePage {
    private RecyclerView rvGlitch;
    private LinearLayout seekBarLayout;
    private FilterSeekBar seekBar;
    private TextView progress;
    private ImageFilter lastFilter;
    private GlitchAdapter glitchAdapter;
    private List glitchFilters;
    private StitchView stitchView;

    public GlitchPager(StitchActivity activity, StitchView stitchView) {
        super(activity);
        this.mActivity = activity;
        this.stitchView = stitchView;
        glitchFilters = ActivityNavigator.getConfig().getFilterSource().getGlitchFilters();
        initView();
        refreshData();
    }


    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(PrimaryResourceIds.layoutGlitch, null);
        // Looked up in the activity's window rather than in mContentView, and its children are
        // taken by position: the seek bar at 0 and the value text at 1.
        seekBarLayout = mActivity.findViewById(ResourceIds.glitchSeekBarLayout);
        progress = (TextView) seekBarLayout.getChildAt(1);
        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(0);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                // Dragging changes only the filter object and the label; the StitchView receives
                // the filter once the touch ends.
                if (lastFilter instanceof AdjustableFilter) {
                    ((AdjustableFilter) lastFilter).setProgress(progressValue);
                    progress.setText(String.valueOf(progressValue));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Hands the same filter instance back so the view applies the intensity set while
                // dragging.
                stitchView.setGlitchFilter(lastFilter);
            }
        });
        rvGlitch = mContentView.findViewById(ResourceIds.rvGlitch);
        // Two density-independent pixels, e.g. 6 px at density 3, used for every spacing slot of
        // the decoration.
        int spacing = DensityUtils.dp2px(mActivity, 2.0F);
        rvGlitch.addItemDecoration(new GridSpacingItemDecoration(spacing, true, false, spacing, spacing));
        rvGlitch.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        glitchAdapter = new GlitchAdapter(mActivity, glitchFilters, new GlitchAdapter.OnGlitchSelectListener() {
            @Override
            public void onSelected(int index, ImageFilter filter) {
                lastFilter = filter;
                // every item after the first one has an adjustable intensity
                if (index != 0) {
                    ((AdjustableFilter) lastFilter).setProgress(((AdjustableFilter) lastFilter).getDefaultProgress());
                    seekBar.setProgress(((AdjustableFilter) lastFilter).getDefaultProgress());
                    progress.setText(String.valueOf(((AdjustableFilter) lastFilter).getDefaultProgress()));
                }
                stitchView.setGlitchFilter(lastFilter);
                // The row is shown only when the chosen filter is adjustable; see
                // showSeekBarLayout.
                showSeekBarLayout(true);
            }

            @Override
            public ImageFilter getSelected() {
                return lastFilter;
            }
        });
        rvGlitch.setAdapter(glitchAdapter);
    }

    @Override
    public void refreshData() {
        StitchPhoto slideableItem = stitchView.getCurrentPhoto();
        if (slideableItem == null) {
            // With no current photo the view-wide filter is used, otherwise the photo's own
            // filter; either falls back to the list's first entry when unset.
            lastFilter = stitchView.getGlitchFilter() == null ? (ImageFilter) glitchFilters.get(0) : stitchView.getGlitchFilter();
        } else {
            lastFilter = slideableItem.getGlitchFilter() == null ? (ImageFilter) glitchFilters.get(0) : slideableItem.getGlitchFilter();
        }
        // Runs after lastFilter is updated, since the adapter reads the checked item through
        // getSelected.
        glitchAdapter.refreshChecked();
        // For a filter that is not adjustable, the seek bar and label keep their previous values.
        if (lastFilter instanceof AdjustableFilter) {
            progress.setText(String.valueOf(((AdjustableFilter) lastFilter).getProgress()));
            seekBar.setProgress(((AdjustableFilter) lastFilter).getProgress());
        }
    }

    public void showSeekBarLayout(boolean showed) {
        // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift when
        // switching filters.
        if (showed && lastFilter instanceof AdjustableFilter) {
            seekBarLayout.setVisibility(View.VISIBLE);
        } else {
            seekBarLayout.setVisibility(View.INVISIBLE);
        }
    }
}
