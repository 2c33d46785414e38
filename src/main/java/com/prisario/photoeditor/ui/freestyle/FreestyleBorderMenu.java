/*
 * Edits the collage border through a width seek bar and a color strip whose first two entries are
 * none and the picker. show takes a snapshot of the current layout. While a layout is selected,
 * the highlighted color and the seek bar state come from its stroke; otherwise they come from the
 * view-wide border. Every change, including one from the picker through setPickerColor, is written
 * through freeStyleView. The seek bar is disabled whenever the color is transparent.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.ColorNonePickerAdapter;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.freestyle.FreeStyleLayout;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.lb.library.DensityUtils;
import com.lfj.common.view.recycler.CenterLayoutManager;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;

import decoration.GridSpacingItemDecoration;

public class FreestyleBorderMenu extends BaseMenu implements SeekBarChangeListener {

    private CenterLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private CustomSeekBar seekBar;
    /**
     * Snapshot taken in show; the adapter callbacks read from it until the next show.
     */
    private FreeStyleLayout currentLayout;
    private ColorNonePickerAdapter adapter;
    private FreestyleActivity activity;
    private FreeStyleView freeStyleView;


    public FreestyleBorderMenu(final FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.activity = activity;
        this.freeStyleView = freeStyleView;
        initView();
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(activity, 168.0F);
    }

    @Override
    protected int getLayoutId() {
        return PrimaryResourceIds.borderMenuLayout;
    }

    public void initView() {
        ((ImageView) view.findViewById(ResourceIds.btnClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends any picker session before the menu hides.
                activity.onColorPickerEnd();
                activity.hideMenu();
            }
        });
        seekBar = (CustomSeekBar) view.findViewById(ResourceIds.borderSeekBar);
        seekBar.setOnSeekBarChangeListener(this);

        recyclerView = view.findViewById(ResourceIds.colorRecycler);
        int space = DensityUtils.dp2px(activity, 16.0F);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(0, true, false, space, space));
        layoutManager = new CenterLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ColorNonePickerAdapter(activity, new ColorNonePickerAdapter.ColorNoneListener() {
            @Override
            public void onColorSelected(int position, int color) {
                // Position 0 removes the border, position 1 starts the color picker
                if (position == 0) {
                    activity.onColorPickerEnd();
                    freeStyleView.setBorderColor(Color.TRANSPARENT, false);
                    // A transparent border has no width to adjust, so the seek bar is disabled.
                    seekBar.setEnabled(false);
                    adapter.notifyCheckChanged();
                } else if (position == 1) {
                    activity.onColorPickerStart();
                } else {
                    activity.onColorPickerEnd();
                    // Any other entry applies its color with the picker flag false and re-enables
                    // width changes.
                    freeStyleView.setBorderColor(color, false);
                    seekBar.setEnabled(true);
                    adapter.notifyCheckChanged();
                }
            }

            // Each query prefers the current layout's stroke and falls back to the view-wide
            // border when no layout is selected.
            @Override
            public int getSelectedColor() {
                if (currentLayout != null) {
                    return currentLayout.getStrokeColor();
                }
                return freeStyleView.getBorderColor();
            }

            @Override
            public boolean isColorCustom() {
                if (currentLayout != null) {
                    return currentLayout.isStrokeVisible();
                }
                return freeStyleView.isPickerBorderColor();
            }

            @Override
            public boolean isNoneSelected() {
                if (currentLayout != null) {
                    return currentLayout.getStrokeColor() == Color.TRANSPARENT;
                }
                return freeStyleView.getBorderColor() == Color.TRANSPARENT;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignores programmatic changes such as setProgress in show, so showing a value never
        // writes it back.
        if (fromUser) {
            freeStyleView.setBorderRatio(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Starts the bar's drag animation; onStopTrackingTouch ends it on release.
        this.seekBar.animStart(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.seekBar.animStart(false);
    }

    public void setPickerColor(int color) {
        // A transparent picked color disables width changes, just as the none entry does.
        seekBar.setEnabled(color != Color.TRANSPARENT);
        freeStyleView.setBorderColor(color, true);
        adapter.notifyCheckChanged();
    }

    @Override
    public void show() {
        currentLayout = freeStyleView.getCurrentLayout();
        final int position;
        // Without a selected layout, the view-wide ratio and color are shown; otherwise the
        // layout's stroke percent and stroke color are shown.
        if (currentLayout == null) {
            seekBar.setProgress(freeStyleView.getBorderRatio());
            seekBar.setEnabled(freeStyleView.getBorderColor() != Color.TRANSPARENT);
            position = adapter.getColorPosition(freeStyleView.getBorderColor(), freeStyleView.isPickerBorderColor());
        } else {
            seekBar.setProgress(currentLayout.getStrokePercent());
            seekBar.setEnabled(currentLayout.getStrokeColor() != Color.TRANSPARENT);
            position = adapter.getColorPosition(currentLayout.getStrokeColor(), currentLayout.isStrokeVisible());
        }
        // Posted to the view's queue, so the scroll and check refresh run after show returns;
        // position is final so the Runnable can use it.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);
                adapter.notifyCheckChanged();
            }
        });
    }

    @Override
    public boolean isOverlay() {
        return true;
    }
}
