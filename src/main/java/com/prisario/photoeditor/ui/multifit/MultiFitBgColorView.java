/*
 * Shows a horizontal palette of solid colours for the multi-fit background and applies each tapped
 * colour at once through the shared MultiFitConfigure, redrawing through the activity. attach
 * snapshots the background, marks the current colour if it belongs to the palette and scrolls it
 * into view; OK keeps the result, while cancel or back restores the snapshot.
 */
package com.prisario.photoeditor.ui.multifit;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.ui.freestyle.MenuContainer;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.DisplayUtils;
import com.lfj.common.view.recycler.CenterLayoutManager;

import listener.BackPressListener;
import color.ColorManager;
import decoration.GridSpacingItemDecoration;
import resources.LayoutIds;
import app.resources.ResourceIds;

public class MultiFitBgColorView implements View.OnClickListener, BackPressListener {
    private View mBgColorLayout;
    private MultiFitActivity mActivity;
    private MultiFitConfigure multiFitConfigure;
    private ColorAdapter colorAdapter;
    private RecyclerView rvColor;
    private MultiFitBgView multiFitBgView;
    /**
     * Palette index of the chosen colour, or -1 while none is known; it decides whether OK records
     * a selection.
     */
    private int selectPosition = -1;
    private boolean needReset;
    private BgParams resetBgParams;
    private CenterLayoutManager centerLayoutManager;

    public MultiFitBgColorView(MultiFitActivity activity, MultiFitConfigure configure, MultiFitBgView multiFitBgView) {
        this.mActivity = activity;
        this.multiFitConfigure = configure;
        this.multiFitBgView = multiFitBgView;
        this.mBgColorLayout = activity.getLayoutInflater().inflate(LayoutIds.dialog_bg_color, null);
        // Consumes all touches so they do not reach the views behind the panel.
        this.mBgColorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        this.mBgColorLayout.findViewById(ResourceIds.cancel).setOnClickListener(this);
        this.mBgColorLayout.findViewById(ResourceIds.ok).setOnClickListener(this);
        this.rvColor = this.mBgColorLayout.findViewById(ResourceIds.color_recycler);
        int spacing = DisplayUtils.dpToPx(activity, 16);
        rvColor.setHasFixedSize(true);
        rvColor.addItemDecoration(new GridSpacingItemDecoration(0, true, false, spacing, spacing));
        centerLayoutManager = new CenterLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rvColor.setLayoutManager(centerLayoutManager);
        colorAdapter = new ColorAdapter(activity, ColorManager.getInstance(activity).getColors(), new ColorAdapter.ColorCallback() {
            @Override
            public void onColorSelected(int position, int color) {
                configure.setColorBg(color, false);
                activity.refreshBackground();
                selectPosition = position;
                colorAdapter.refreshCheckStates();
            }

            @Override
            public int getSelectedColor() {
                // A colour set with the picker, or a background that is not a colour, is not a
                // palette choice, so white is reported to the adapter instead.
                return configure.getBgObject() instanceof Integer && !configure.isPickerColor()
                        ? (Integer) configure.getBgObject() : Color.WHITE;
            }
        });
        rvColor.setAdapter(colorAdapter);
    }

    public void attach(MenuContainer panelHost) {
        panelHost.attach(this, mBgColorLayout);
        resetBgParams = multiFitConfigure.getBgParams();
        needReset = true;
        // Only a palette colour set without the picker can be matched to a list position; a colour
        // missing from the palette (index -1) keeps the previous selectPosition.
        if (multiFitConfigure.getBgObject() instanceof Integer && !multiFitConfigure.isPickerColor()) {
            int position = colorAdapter.indexOfColor((Integer) multiFitConfigure.getBgObject());
            if (position >= 0) {
                selectPosition = position;
            }
        }
        colorAdapter.refreshCheckStates();
        // Posted so the scroll runs after the newly attached list has been laid out.
        rvColor.post(new Runnable() {
            @Override
            public void run() {
                if (selectPosition != -1) {
                    centerLayoutManager.smoothScrollToPosition(rvColor, new RecyclerView.State(), selectPosition);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.cancel) {
            mActivity.onBackPressed();
        } else if (id == ResourceIds.ok) {
            // Cleared before the activity's back handling so the chosen colour is kept.
            needReset = false;
            // The selection is recorded with the background view only once a palette position is
            // known.
            if (selectPosition >= 0) {
                multiFitBgView.setSelectedIndex(-7);
            }
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Restores the snapshot taken in attach unless OK cleared needReset.
        if (needReset) {
            multiFitConfigure.setBgParams(resetBgParams);
            mActivity.refreshBackground();
        }
    }
}
