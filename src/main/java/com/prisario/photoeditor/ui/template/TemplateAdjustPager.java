/*
 * Builds the template editor's adjustment page: a horizontal, centering list of adjustment
 * filters, plus a seek bar row for the selected one that is found in the activity. The filters
 * live in one list that is also wrapped by a single AdjustFilter. Progress written into an entry
 * through AdjustUtils is therefore seen by that AdjustFilter, which is pushed to the
 * TemplateViewGroup when a drag ends or reset is tapped. selectedIndex is the shared cursor: the
 * adapter callback sets it, and the seek bar listener, the reset button and refreshData all read
 * the filter at that index.
 */
package com.prisario.photoeditor.ui.template;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.entity.TemplatePhoto;
import com.prisario.photoeditor.view.template.TemplateViewGroup;
import com.lfj.common.view.recycler.CenterLayoutManager;
import com.lfj.common.view.seekbar.FilterSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;

import filter.ColorTemperatureFilter;
import filter.HueFilter;

import filter.AdjustFilter;
import filter.ImageFilter;

import java.util.ArrayList;
import java.util.List;

import adjust.AdjustUtils;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;
import photo.editor.support.AdjustFilterUtil;

public class TemplateAdjustPager extends BasePage implements SeekBarChangeListener {
    private TemplateActivity templateActivity;
    private TemplateViewGroup viewGroup;
    private RecyclerView adjustRecycler;
    private LinearLayout seekBarLayout;
    private FilterSeekBar seekBar;
    private TextView valueText;
    private AdjustFilter adjustFilter;
    private List filters;
    private AdjustAdapter adapter;
    private CenterLayoutManager layoutManager;
    private int selectedIndex = 0;

    public TemplateAdjustPager(TemplateActivity activity, TemplateViewGroup viewGroup) {
        super(activity);
        this.templateActivity = activity;
        this.viewGroup = viewGroup;
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(PrimaryResourceIds.layoutTemplateAdjust, null);
        seekBarLayout = mActivity.findViewById(ResourceIds.adjustSeekBarLayout);
        // Children are taken by position: the reset control at 0, the seek bar at 1 and the value
        // text at 2.
        View resetLayout = seekBarLayout.getChildAt(0);
        resetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageFilter imageFilter = (ImageFilter) filters.get(selectedIndex);
                // Nothing is pushed when the bar already sits at the selected filter's default.
                if (seekBar.getProgress() != AdjustUtils.getDefaultProgress(imageFilter)) {
                    seekBar.setProgress(AdjustUtils.getDefaultProgress(imageFilter));
                    viewGroup.setAdjustFilter(adjustFilter);
                }
            }
        });
        valueText = (TextView) seekBarLayout.getChildAt(2);
        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(1);
        seekBar.setOnSeekBarChangeListener(this);
        adjustRecycler = mContentView.findViewById(ResourceIds.rvAdjust);
        adjustRecycler.setHasFixedSize(true);
        layoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        adjustRecycler.setLayoutManager(layoutManager);
        adapter = new AdjustAdapter(mActivity, new AdjustAdapter.AdjustListener() {
            @Override
            public void onItemSelected(int position, ImageFilter filter) {
                // Set before seekBar.setProgress so that a progress callback, if the bar fires
                // one, writes to the newly selected filter.
                selectedIndex = position;
                // The bar's mode and position come from the filter, so switching items shows that
                // item's stored value.
                int progress = AdjustUtils.getProgress(filter);
                boolean isDoubleOri = AdjustUtils.isDoubleOri(filter);
                seekBar.setDoubleOri(isDoubleOri);
                seekBar.setProgress(progress);
                // hue and color temperature show a gradient track
                if (filter instanceof HueFilter) {
                    seekBar.setGradientColor(seekBar.getHueColors());
                    // Type 1 draws the gradient set just above; every other filter uses type 0.
                    seekBar.setType(1);
                } else if (filter instanceof ColorTemperatureFilter) {
                    seekBar.setGradientColor(seekBar.getColorTemperatureColors());
                    seekBar.setType(1);
                } else {
                    seekBar.setType(0);
                }

                // Posted so the scroll runs after the current event; it reads selectedIndex at the
                // moment it runs.
                adjustRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.smoothScrollToPosition(adjustRecycler, new RecyclerView.State(), selectedIndex);
                    }
                });
            }

            @Override
            public int getSelectedPosition() {
                return selectedIndex;
            }
        });
        adjustRecycler.setAdapter(adapter);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
        // Reads and writes the selected filter under the pager's own lock.
        synchronized (this) {
            ImageFilter imageFilter = (ImageFilter) filters.get(selectedIndex);
            AdjustUtils.setProgress(imageFilter, progressValue);
            // Redraws only the selected item so its display follows the new value.
            adapter.notifyItemChanged(selectedIndex);

            boolean isDoubleOri = AdjustUtils.isDoubleOri(imageFilter);
            // AdjustUtils formats the label for one-sided or two-sided filters.
            valueText.setText(AdjustUtils.getProgressText(progressValue, isDoubleOri));
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The view group receives the filter only when the drag ends.
        viewGroup.setAdjustFilter(adjustFilter);
    }


    @Override
    public void refreshData() {
        // With no current photo the group-wide AdjustFilter is edited, otherwise the photo's own.
        // When none exists, a fresh filter set is created and wrapped, and it is not given to the
        // view group until a drag ends or reset is tapped.
        TemplatePhoto item = viewGroup.getCurrentPhoto();
        if (item == null) {
            if (viewGroup.getAdjustFilter() == null) {
                filters = AdjustFilterUtil.createAdjustFilters(mActivity);
                adjustFilter = new AdjustFilter((ArrayList) filters);
            } else {
                adjustFilter = viewGroup.getAdjustFilter();
                filters = adjustFilter.getFilters();
            }
        } else {
            if (item.getAdjustFilter() == null) {
                filters = AdjustFilterUtil.createAdjustFilters(mActivity);
                adjustFilter = new AdjustFilter((ArrayList) filters);
            } else {
                adjustFilter = (AdjustFilter) item.getAdjustFilter();
                filters = adjustFilter.getFilters();
            }
        }
        adapter.setItems(filters);

        // selectedIndex is kept from the last selection, so the bar shows that same position in
        // the newly loaded list.
        ImageFilter currentFilter = (ImageFilter) filters.get(selectedIndex);
        int progress = AdjustUtils.getProgress(currentFilter);
        boolean isDoubleOri = AdjustUtils.isDoubleOri(currentFilter);
        valueText.setText(AdjustUtils.getProgressText(progress, isDoubleOri));
        seekBar.setDoubleOri(isDoubleOri);
        seekBar.setProgress(progress);
    }

    public void showSeekBarLayout(boolean isChange) {
        // GONE removes the row from the layout entirely.
        seekBarLayout.setVisibility(isChange ? View.VISIBLE : View.GONE);
    }
}
