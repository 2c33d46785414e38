/*
 * Lets the user choose a filter for the freestyle collage and tune its strength, sending each
 * choice to FreeStyleView.setFilter with the index of the filter set it came from. Two horizontal
 * lists work together: tapping a set scrolls the filter list to that set's first filter, and
 * scrolling the filter list moves the set highlight back. The intensity seek bar belongs to the
 * activity layout; dragging it changes currentFilter at once but commits to the view only when the
 * drag ends. The adapters read currentFilter and mFilterSetSelectPosition back through their
 * listeners to draw the checked item.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.FilterAdapter;
import com.prisario.photoeditor.adapter.FilterSetAdapter;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.manager.EditorLauncher;
import com.prisario.photoeditor.view.freestyle.FreeStylePhoto;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.lb.library.DensityUtils;
import com.lfj.common.view.recycler.CenterLayoutManager;
import com.lfj.common.view.seekbar.FilterSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import filter.ImageFilter;
import config.FilterConfig;
import decoration.GridSpacingItemDecoration;

public class FreestyleFilterPager extends BasePage implements View.OnClickListener {
    private FreestyleActivity activity;
    private LinearLayout layoutSeekBar;
    private TextView tvProgress;
    private FilterSeekBar seekBarFilter;
    private RecyclerView mFilterSetRecyclerView;
    private CenterLayoutManager filterSetLayoutManager;
    private FilterSetAdapter mFilterSetAdapter;
    /**
     * Set highlighted in the top list, driven by taps and by scrolling the filter list; it can
     * differ from the set that owns the applied filter.
     */
    private int mFilterSetOpenedPosition;
    private RecyclerView mFilterRecyclerView;
    private LinearLayoutManager filterLayoutManager;
    private FilterAdapter filterAdapter;
    private ImageFilter currentFilter;
    /**
     * Set that owns the applied filter, stored alongside it in the view; -1 after the no-filter
     * button.
     */
    private int mFilterSetSelectPosition;
    private FreeStyleView freeStyleView;
    private FilterConfig filterConfig;

    public FreestyleFilterPager(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.activity = activity;
        this.freeStyleView = freeStyleView;
        this.filterConfig = EditorLauncher.getInstance().getFilterConfig();
        // initView must run first, because refreshData calls filterAdapter.refreshChecked and
        // filterAdapter is created there.
        initView();
        refreshData();
    }


    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(PrimaryResourceIds.freestyleFilterPager, null);
        mContentView.findViewById(ResourceIds.btnNoFilter).setOnClickListener(this);
        // Looked up in the activity's view tree, not in mContentView; the casts below depend on
        // the seek bar being child 0 and the label child 1.
        layoutSeekBar = mActivity.findViewById(ResourceIds.layoutSeekBar);
        tvProgress = (TextView) layoutSeekBar.getChildAt(1);
        seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);
        seekBarFilter.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvProgress.setText(String.valueOf(progress));
                // Every progress step changes the filter object in place, but the view is told
                // only in onStopTrackingTouch, so a drag produces a single setFilter call.
                currentFilter.setIntensity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                freeStyleView.setFilter(currentFilter, mFilterSetSelectPosition);
            }
        });


        mFilterSetRecyclerView = mContentView.findViewById(ResourceIds.filterSetRecyclerView);
        int spacingOffset = DensityUtils.dp2px(mActivity, 8);
        mFilterSetRecyclerView.addItemDecoration(new GridSpacingItemDecoration(0, true, false,
                spacingOffset, spacingOffset));
        filterSetLayoutManager = new CenterLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mFilterSetRecyclerView.setLayoutManager(filterSetLayoutManager);
        mFilterSetAdapter = new FilterSetAdapter(mActivity, filterConfig, new FilterSetAdapter.FilterSetListener() {
            @Override
            public int getSelectedPosition() {
                return mFilterSetOpenedPosition;
            }

            @Override
            public void onPositionSelected(int position) {
                mFilterSetOpenedPosition = position;
                // The layout manager's smoothScrollToPosition takes a RecyclerView.State, so a
                // blank one is passed.
                filterSetLayoutManager.smoothScrollToPosition(mFilterSetRecyclerView, new RecyclerView.State(), mFilterSetOpenedPosition);
                // Offset 0 puts the set's first filter at the left edge; the resulting scroll runs
                // the listener below, which recomputes the same set.
                filterLayoutManager.scrollToPositionWithOffset(filterConfig.getSetStartPosition(position), 0);
            }
        });
        mFilterSetRecyclerView.setAdapter(mFilterSetAdapter);

        mFilterRecyclerView = mContentView.findViewById(ResourceIds.filterRecyclerView);
        int filter_margin = DensityUtils.dp2px(mActivity, 2);
        mFilterRecyclerView.addItemDecoration(new GridSpacingItemDecoration(filter_margin, true, false,
                filter_margin, filter_margin));
        filterLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mFilterRecyclerView.setLayoutManager(filterLayoutManager);
        filterAdapter = new FilterAdapter(mActivity, filterConfig, new FilterAdapter.FilterListener() {
            @Override
            public ImageFilter getSelectedFilter() {
                return currentFilter;
            }

            @Override
            public int getSelectedSetPosition() {
                return mFilterSetSelectPosition;
            }

            @Override
            public void onSelectedFilterClicked() {
                showSeekBarLayout(true);
            }

            @Override
            public void onFilterSelected(ImageFilter alter, int setPosition) {
                mFilterSetSelectPosition = setPosition;
                currentFilter = alter;
                // A new pick always starts at full intensity, so a value tuned earlier for another
                // filter is not carried over.
                currentFilter.setIntensity(100);
                showSeekBarLayout(true);
                freeStyleView.setFilter(currentFilter, mFilterSetSelectPosition);
            }
        });
        mFilterRecyclerView.setAdapter(filterAdapter);
        // Keeps the opened filter set in step with the first visible filter
        mFilterRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Takes the last set whose start is at or before the first visible filter,
                // assuming ascending starts. With starts 0, 10, 25 and first visible 12: set 0
                // matches, set 1 matches (12 >= 10), set 2 fails (12 < 25) and breaks, giving set
                // 1.
                int firstVisiblePosition = filterLayoutManager.findFirstVisibleItemPosition();
                int filterSetPositionSelect = 0;
                for (int i = 0; i < mFilterSetAdapter.getItemCount(); i++) {
                    if (firstVisiblePosition >= filterConfig.getSetStartPosition(i)) {
                        filterSetPositionSelect = i;
                    } else {
                        break;
                    }
                }
                // Acting only on a change keeps the set list from being re-scrolled and refreshed
                // on every scroll pixel.
                if (mFilterSetOpenedPosition != filterSetPositionSelect) {
                    mFilterSetOpenedPosition = filterSetPositionSelect;
                    mFilterSetAdapter.refreshChecked();
                    filterSetLayoutManager.smoothScrollToPosition(mFilterSetRecyclerView, new RecyclerView.State(), mFilterSetOpenedPosition);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        showSeekBarLayout(false);
        mFilterSetSelectPosition = -1;
        currentFilter = filterConfig.getOriginalFilter();
        filterAdapter.refreshChecked();
        freeStyleView.setFilter(currentFilter, mFilterSetSelectPosition);

    }

    @Override
    public void refreshData() {
        FreeStylePhoto currentPhoto = freeStyleView.getCurrentPhoto();
        if (currentPhoto == null) {
            currentFilter = freeStyleView.getFilter() == null ? filterConfig.getOriginalFilter() : freeStyleView.getFilter();
            mFilterSetSelectPosition = freeStyleView.getFilterSetPosition();
        } else {
            currentFilter = currentPhoto.getFilter() == null ? filterConfig.getOriginalFilter() : currentPhoto.getFilter();
            mFilterSetSelectPosition = currentPhoto.getFilterSetPosition();
        }
        filterAdapter.refreshChecked();
    }

    public void showSeekBarLayout(boolean show) {
        // The bar is hidden for the original filter even when show is true, because there is no
        // strength to adjust; when shown, it starts at the filter's stored intensity.
        if (show && !currentFilter.equals(filterConfig.getOriginalFilter())) {
            layoutSeekBar.setVisibility(View.VISIBLE);
            seekBarFilter.setProgress(currentFilter.getIntensity());
        } else {
            layoutSeekBar.setVisibility(View.GONE);
        }
    }
}
