/*
 * Edits one AdjustFilter for a FreeStyleView through a horizontal list of adjustment filters and a
 * seek bar that lives in the activity's layout. refreshData picks which AdjustFilter to edit: the
 * current photo's item, the view's own filter when no photo is current, or a new default set.
 * adjustItems is always that filter's own list, so seek bar changes write straight into the
 * filter. While dragging, only the stored progress, the list item and the value text update. The
 * filter is handed to freeStyleView when tracking stops or the reset button is pressed.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.view.freestyle.FreeStylePhoto;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.lfj.common.view.recycler.CenterLayoutManager;
import com.lfj.common.view.seekbar.FilterSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;

import adjust.AdjustUtils;
import filter.ColorTemperatureFilter;
import filter.HueFilter;
import filter.AdjustFilter;
import filter.ImageFilter;

import java.util.ArrayList;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;
import photo.editor.support.AdjustFilterUtil;

public class FreestyleAdjustPager extends BasePage implements SeekBarChangeListener {
    private FreestyleActivity activity;
    private FreeStyleView freeStyleView;
    /**
     * Index into adjustItems shared by the adapter highlight, the seek bar and the reset button.
     * It is kept across refreshData, so the same position stays selected when the edited filter
     * changes.
     */
    private int selectedIndex;

    private AdjustAdapter adapter;
    /**
     * Raw list of ImageFilter items; each use casts the element.
     */
    private List adjustItems;

    private RecyclerView recyclerView;
    private CenterLayoutManager layoutManager;

    private LinearLayout seekBarLayout;
    private FilterSeekBar seekBar;
    private TextView valueText;
    private AdjustFilter adjustFilter;

    public FreestyleAdjustPager(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.activity = activity;
        this.freeStyleView = freeStyleView;
        initView();
        // refreshData must run after initView, because it writes into seekBar and valueText.
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.freestyle_adjust_layout, null);
        // Looked up in the activity, not in mContentView. Its children are used by index: 0
        // resets, 1 is the seek bar, 2 shows the value.
        seekBarLayout = (LinearLayout) mActivity.findViewById(R.id.layout_seek);
        // the first child resets the selected item to its default value
        seekBarLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageFilter filter = (ImageFilter) adjustItems.get(selectedIndex);
                // Acts only when the bar is away from the filter's default. It then applies the
                // filter to the view at once, because no tracking-stop event follows a
                // programmatic change.
                if (seekBar.getProgress() != AdjustUtils.getDefaultProgress(filter)) {
                    seekBar.setProgress(AdjustUtils.getDefaultProgress(filter));
                    freeStyleView.setAdjustFilter(adjustFilter);
                }
            }
        });
        valueText = (TextView) seekBarLayout.getChildAt(2);
        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(1);
        seekBar.setOnSeekBarChangeListener(this);
        recyclerView = mContentView.findViewById(R.id.rv_adjust);
        recyclerView.setHasFixedSize(true);
        layoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AdjustAdapter(mActivity, new AdjustAdapter.AdjustListener() {
            @Override
            public int getSelectedPosition() {
                return selectedIndex;
            }

            @Override
            public void onItemSelected(int position, ImageFilter filter) {
                selectedIndex = position;
                // Loads the filter's stored progress into the bar, setting the one- or two-sided
                // mode before the position.
                int progress = AdjustUtils.getProgress(filter);
                boolean isDoubleOri = AdjustUtils.isDoubleOri(filter);
                seekBar.setDoubleOri(isDoubleOri);
                seekBar.setProgress(progress);
                // type 1 draws a gradient track, type 0 a plain one
                if (filter instanceof HueFilter) {
                    seekBar.setGradientColor(seekBar.getHueColors());
                    seekBar.setType(1);
                } else if (filter instanceof ColorTemperatureFilter) {
                    seekBar.setGradientColor(seekBar.getColorTemperatureColors());
                    seekBar.setType(1);
                } else {
                    seekBar.setType(0);
                }
                // Posted so the scroll runs after the list has handled the current selection
                // change.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), selectedIndex);
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void showSeekBarLayout(boolean show) {
        seekBarLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        synchronized (this) {
            ImageFilter filter = (ImageFilter) adjustItems.get(selectedIndex);
            // The filter being changed sits inside adjustFilter's own list, so adjustFilter holds
            // the new value before it is applied.
            AdjustUtils.setProgress(filter, progress);
            adapter.notifyItemChanged(selectedIndex);
            boolean isDoubleOri = AdjustUtils.isDoubleOri(filter);
            valueText.setText(AdjustUtils.getProgressText(progress, isDoubleOri));
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The view is updated only when the finger lifts, not on every progress step.
        freeStyleView.setAdjustFilter(adjustFilter);
    }

    @Override
    public void refreshData() {
        // With no current photo, the view's own filter is edited if it has one; otherwise a fresh
        // default set is built.
        FreeStylePhoto photo = freeStyleView.getCurrentPhoto();
        if (photo == null) {
            if (freeStyleView.getAdjustFilter() == null) {
                adjustItems = AdjustFilterUtil.getAdjustFilters(mActivity);
                // The cast requires AdjustFilterUtil.getAdjustFilters to return an ArrayList.
                adjustFilter = new AdjustFilter((ArrayList<ImageFilter>) adjustItems);
            } else {
                adjustFilter = freeStyleView.getAdjustFilter();
                adjustItems = adjustFilter.getFilters();
            }

        } else if (photo.getCurrentItem() == null) {
            // A current photo without an item gets a fresh default set. It is not given to the
            // photo until the user applies a change.
            adjustItems = AdjustFilterUtil.getAdjustFilters(mActivity);
            adjustFilter = new AdjustFilter((ArrayList<ImageFilter>) adjustItems);
        } else {
            // A current photo's item is taken to be an AdjustFilter and is edited in place.
            adjustFilter = (AdjustFilter) photo.getCurrentItem();
            adjustItems = adjustFilter.getFilters();
        }
        adapter.setItems(adjustItems);
        // Reads the item at the kept selectedIndex and syncs the value text and the seek bar to
        // its stored progress.
        ImageFilter filter = (ImageFilter) adjustItems.get(selectedIndex);
        int progress = AdjustUtils.getProgress(filter);
        boolean isDoubleOri = AdjustUtils.isDoubleOri(filter);
        valueText.setText(AdjustUtils.getProgressText(progress, isDoubleOri));
        seekBar.setDoubleOri(isDoubleOri);
        seekBar.setProgress(progress);
    }
}
