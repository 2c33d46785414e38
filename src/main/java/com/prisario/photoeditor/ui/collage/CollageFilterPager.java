/*
 * Builds the filter page of the collage editor: a horizontal strip of filter sets above a
 * horizontal strip of filters, plus an intensity seek bar. The two strips follow each other both
 * ways. Tapping a set scrolls the filter strip to that set's first filter, and scrolling the
 * filter strip moves the set highlight. Picking a filter stores it in currentFilter and hands it
 * to the CollageView with its set position. refreshData reloads that state from the view's current
 * photo or, when there is none, from the view itself.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.FilterAdapter;
import com.prisario.photoeditor.adapter.FilterSetAdapter;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.view.collage.CollageView;
import com.lb.library.DensityUtils;
import com.lfj.common.view.recycler.CenterLayoutManager;
import com.lfj.common.view.seekbar.FilterSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;

import photo.selfie.camera.makeup.beauty.R;

import filter.ImageFilter;
import config.FilterConfig;
import decoration.GridSpacingItemDecoration;

public class CollageFilterPager extends BasePage implements View.OnClickListener {
    private CollageActivity activity;
    private CollageView collageView;
    private FilterConfig filterConfig;
    private FilterAdapter filterAdapter;
    private RecyclerView mFilterSetRecyclerView;
    private RecyclerView mFilterRecyclerView;
    private CenterLayoutManager filterSetLayoutManager;
    private LinearLayoutManager filterLayoutManager;
    private FilterSetAdapter mFilterSetAdapter;
    private ImageFilter currentFilter;
    private LinearLayout layoutSeekBar;
    private TextView tvProgress;
    private FilterSeekBar seekBarFilter;
    /**
     * Index of the set highlighted in the top strip. It follows taps and scrolling, not the
     * applied filter.
     */
    private int mFilterSetOpenedPosition;
    /**
     * Index of the set that holds the applied filter, sent to CollageView with every filter
     * change. It is -1 after a reset.
     */
    private int mFilterSetSelectPosition;

    public CollageFilterPager(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        filterConfig = ActivityNavigator.getConfig().getFilterConfig();
        // initView must run before refreshData, because refreshData calls
        // filterAdapter.refreshChecked. refreshData in turn sets currentFilter, which the seek bar
        // listener reads.
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_motion_main, null);
        mContentView.findViewById(R.id.btn_reset_filter).setOnClickListener(this);
        // The seek bar container is taken from the activity's view tree, not from this page's
        // layout. Its children are read by index: 0 is the bar and 1 is the value label.
        layoutSeekBar = mActivity.findViewById(R.id.layout_seek_bar);
        tvProgress = (TextView) layoutSeekBar.getChildAt(1);
        seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);
        seekBarFilter.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvProgress.setText(String.valueOf(progress));
                // The intensity goes into the filter object at every progress step, but the
                // collage only receives it when the drag ends.
                currentFilter.setIntensity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The filter is handed to the collage with its new intensity once per drag, on
                // release.
                collageView.setFilter(currentFilter, mFilterSetSelectPosition);
            }
        });

        mFilterSetRecyclerView = mContentView.findViewById(R.id.filter_list);
        // 8 dp above and below each set item, with no spacing between items.
        int topSpace = com.lb.library.DensityUtils.dp2px(mActivity, 8);
        int bottomSpace = topSpace;
        mFilterSetRecyclerView
                .addItemDecoration(new GridSpacingItemDecoration(0, true, false, topSpace, bottomSpace));

        filterSetLayoutManager = new CenterLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mFilterSetRecyclerView.setLayoutManager(filterSetLayoutManager);


        mFilterSetAdapter = new FilterSetAdapter(mActivity, filterConfig,
                new FilterSetAdapter.FilterSetListener() {
                    @Override
                    public int getSelectedPosition() {
                        // The set adapter highlights the opened set, not the set holding the
                        // applied filter.
                        return mFilterSetOpenedPosition;
                    }

                    @Override
                    public void onPositionSelected(int position) {
                        mFilterSetOpenedPosition = position;
                        filterSetLayoutManager.smoothScrollToPosition(mFilterSetRecyclerView, new RecyclerView.State(),
                                mFilterSetOpenedPosition);
                        // Puts the set's first filter at the left edge with offset 0, so the
                        // scroll listener below maps the first visible item back to this same set.
                        filterLayoutManager.scrollToPositionWithOffset(filterConfig.getFirstFilterPosition(position), 0);
                    }
                });
        mFilterSetRecyclerView.setAdapter(mFilterSetAdapter);

        mFilterRecyclerView = mContentView.findViewById(R.id.sub_filter_list);
        int space = com.lb.library.DensityUtils.dp2px(mActivity, 2);
        mFilterRecyclerView.addItemDecoration(new GridSpacingItemDecoration(space, true, false, space, space));

        filterLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mFilterRecyclerView.setLayoutManager(filterLayoutManager);


        filterAdapter = new FilterAdapter(mActivity, filterConfig, new FilterAdapter.FilterListener() {
            @Override
            public ImageFilter getSelectedFilter() {
                // The filter adapter marks the item matching currentFilter as checked.
                return currentFilter;
            }

            @Override
            public int getSelectedSetPosition() {
                return mFilterSetSelectPosition;
            }

            @Override
            public void onSelectedFilterClicked() {
                // Tapping the filter that is already applied only reopens the intensity bar.
                showSeekBarLayout(true);
            }

            @Override
            public void onFilterSelected(ImageFilter filter, int filterSetPosition) {
                mFilterSetSelectPosition = filterSetPosition;
                currentFilter = filter;
                // A newly picked filter always starts at intensity 100, whatever value the filter
                // object held before, so the bar shows 100.
                currentFilter.setIntensity(100);
                showSeekBarLayout(true);
                collageView.setFilter(currentFilter, mFilterSetSelectPosition);
            }
        });
        mFilterRecyclerView.setAdapter(filterAdapter);

        mFilterRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // find the filter set that contains the first visible filter
                int position = filterLayoutManager.findFirstVisibleItemPosition();
                // Example: sets start at 0, 12 and 30 and the first visible item is 15. Sets 0 and
                // 1 match, set 2 breaks the loop, so index is 1. This relies on set start
                // positions rising with the set index.
                int index = 0;
                for (int i = 0; i < mFilterSetAdapter.getItemCount(); i++) {
                    if (position >= filterConfig.getFirstFilterPosition(i)) {
                        index = i;
                    } else {
                        break;
                    }
                }
                // Acting only on a change means scrolling within one set does not re-bind the set
                // strip or restart its smooth scroll.
                if (mFilterSetOpenedPosition != index) {
                    mFilterSetOpenedPosition = index;
                    mFilterSetAdapter.refreshChecked();
                    filterSetLayoutManager.smoothScrollToPosition(mFilterSetRecyclerView, new RecyclerView.State(),
                            mFilterSetOpenedPosition);
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Reset hides the bar, clears the set selection to -1 and applies the config's default
        // filter to the collage.
        showSeekBarLayout(false);
        mFilterSetSelectPosition = -1;
        currentFilter = filterConfig.getDefaultFilter();
        filterAdapter.refreshChecked();
        collageView.setFilter(currentFilter, mFilterSetSelectPosition);
    }

    @Override
    public void refreshData() {
        // With a current photo, that photo's filter and set position are shown; otherwise the
        // collage-level ones are. A null filter in either case is shown as the default filter.
        CollagePhoto collagePhoto = collageView.getCurrentPhoto();
        if (collagePhoto == null) {
            currentFilter = collageView.getFilter() == null ? filterConfig.getDefaultFilter() : collageView.getFilter();
            mFilterSetSelectPosition = collageView.getFilterSetPosition();
        } else {
            currentFilter = collagePhoto.getFilter() == null ? filterConfig.getDefaultFilter() : collagePhoto.getFilter();
            mFilterSetSelectPosition = collagePhoto.getFilterSetPosition();
        }
        filterAdapter.refreshChecked();

    }

    public void showSeekBarLayout(boolean show) {
        // The default filter never gets an intensity bar. INVISIBLE is used instead of GONE so the
        // bar keeps its layout space.
        if (show && !currentFilter.equals(filterConfig.getDefaultFilter())) {
            layoutSeekBar.setVisibility(View.VISIBLE);
            seekBarFilter.setProgress(currentFilter.getIntensity());

        } else {
            layoutSeekBar.setVisibility(View.INVISIBLE);
        }

    }

}
