/*
 * Shows a horizontal strip of glitch filters taken from the app config, together with a strength
 * seek bar. The seek bar lives in the fragment's root view rather than in this page's own layout.
 * Picking an entry stores it in currentFilter, resets its strength to its default, syncs the seek
 * bar and label, and passes the filter to the fragment through replaceGlitchFilter. Moving the
 * seek bar then writes the progress into that same filter object and asks the fragment to
 * refreshFilter. Both listeners therefore share currentFilter as the single record of what is
 * selected and how strong it is.
 */
package com.prisario.photoeditor.ui.filter.pager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.fragment.GpuFilterFragment;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.lb.library.DensityUtils;
import com.lfj.common.view.seekbar.FilterSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;

import java.util.List;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import filter.ImageFilter;
import glitch.AdjustableFilter;

import decoration.GridSpacingItemDecoration;

public class GlitchFilterView extends BasePage {
    private RecyclerView recyclerView;
    private GlitchAdapter adapter;
    private TextView valueText;
    private List filters;
    private ImageFilter currentFilter;
    private FilterSeekBar seekBar;
    private LinearLayout seekBarLayout;
    private GpuFilterFragment fragment;

    public GlitchFilterView(AppCompatActivity mActivity, GpuFilterFragment fragment) {
        super(mActivity);
        this.fragment = fragment;
        filters = ActivityNavigator.getConfig().appConfig().getGlitchFilters();
        // Entry 0 starts as the selection, which matches the adapter's position-0 case that keeps
        // the seek bar hidden; an empty list throws here.
        currentFilter = (ImageFilter) filters.get(0);
        // Runs after filters and currentFilter are set, because the adapter is built from filters
        // and its getSelected callback returns currentFilter.
        initView();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(PrimaryResourceIds.primaryResJ1, null);
        int spacing = DensityUtils.dp2px(mActivity, 2f);
        recyclerView = mContentView.findViewById(ResourceIds.idUpperV4);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing, true, false, spacing, spacing));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        adapter = new GlitchAdapter(mActivity, filters, new GlitchAdapter.OnGlitchSelectListener() {

            @Override
            public void onSelected(int position, ImageFilter filter) {
                currentFilter = filter;
                // The first entry hides the strength seek bar.
                if (position == 0) {
                    showSeekBarLayout(false);
                } else {
                    // Every other entry is reset to its default strength, so switching back to a
                    // filter discards the slider value it had before.
                    showSeekBarLayout(true);
                    ((AdjustableFilter) currentFilter).setProgress(((AdjustableFilter) currentFilter).getDefaultProgress());
                    seekBar.setProgress(((AdjustableFilter) currentFilter).getDefaultProgress());
                    valueText.setText(String.valueOf(((AdjustableFilter) currentFilter).getDefaultProgress()));
                }
                // The fragment is told only after the reset, so it receives the filter already at
                // its default strength.
                fragment.replaceGlitchFilter(currentFilter);

            }

            @Override
            public ImageFilter getSelected() {
                return currentFilter;
            }
        });

        recyclerView.setAdapter(adapter);

        // The row comes from the fragment's root view; child 0 must be the FilterSeekBar and child
        // 1 the value TextView, or these casts fail.
        seekBarLayout = fragment.getRootView().findViewById(ResourceIds.idLowerR3);
        valueText = (TextView) seekBarLayout.getChildAt(1);
        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(0);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so any progress change that reaches this listener updates
                // an adjustable filter and triggers a render; non-adjustable selections are
                // skipped.
                if (currentFilter instanceof AdjustableFilter) {
                    ((AdjustableFilter) currentFilter).setProgress(progress);
                    valueText.setText(String.valueOf(progress));
                    fragment.refreshFilter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Even when asked to show, the row stays INVISIBLE for a filter that is not an
     * AdjustableFilter; INVISIBLE rather than GONE keeps the row's space, so nearby views don't
     * shift.
     */
    public void showSeekBarLayout(boolean show) {
        if (show) {
            if (currentFilter instanceof AdjustableFilter) {
                seekBarLayout.setVisibility(View.VISIBLE);
            } else {
                seekBarLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            seekBarLayout.setVisibility(View.INVISIBLE);
        }
    }

}
