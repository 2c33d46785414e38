/*
 * Panel of solid background colors for the fit editor. attach snapshots FitView's background
 * params, finds the current list color's index and scrolls that cell to the center. Choosing a
 * color applies it to the view at once and records selectPosition. Back restores the snapshot.
 * Confirm clears needReset first so the applied color stays, and marks the color tab in FitBgView
 * when a list color has been chosen.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.ui.freestyle.MenuContainer;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.DensityUtils;
import com.lfj.common.view.recycler.CenterLayoutManager;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import color.ColorManager;

import decoration.GridSpacingItemDecoration;

import listener.BackPressListener;

public class FitBgColorView implements BackPressListener, View.OnClickListener {
    private View mBgColorLayout;
    private PhotoEditorActivity mActivity;
    private FitView fitView;
    private FitBgView fitBgView;
    private RecyclerView rvColor;
    private ColorAdapter colorAdapter;
    private BgParams resetBgParams;
    private boolean needReset;
    private CenterLayoutManager centerLayoutManager;
    /**
     * -1 means no list color chosen; it is only ever set to a valid position, by a pick or by
     * attach, and never cleared back to -1.
     */
    private int selectPosition = -1;

    public FitBgColorView(PhotoEditorActivity mActivity, FitView fitView, FitBgView fitBgView) {
        this.mActivity = mActivity;
        this.fitView = fitView;
        this.fitBgView = fitBgView;
        mBgColorLayout = mActivity.getLayoutInflater().inflate(PrimaryResourceIds.primaryResLowerJ1, null);
        // Consumes every touch so taps on the panel don't reach the views behind it.
        mBgColorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mBgColorLayout.findViewById(ResourceIds.idLowerT).setBackgroundColor(Color.TRANSPARENT);
        mBgColorLayout.findViewById(ResourceIds.idUpperG0).setOnClickListener(this);
        mBgColorLayout.findViewById(ResourceIds.idLowerS4).setOnClickListener(this);
        rvColor = mBgColorLayout.findViewById(ResourceIds.idUpperU0);
        int spacing = DensityUtils.dp2px(mActivity, 16.0f);
        rvColor.setHasFixedSize(true);
        rvColor.addItemDecoration(new GridSpacingItemDecoration(0, true, false, spacing, spacing));
        centerLayoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        rvColor.setLayoutManager(centerLayoutManager);
        colorAdapter = new ColorAdapter(mActivity, ColorManager.getInstance(mActivity).getColors(), new ColorAdapter.ColorCallback() {
            @Override
            public void onColorSelected(int position, int color) {
                // Applied immediately so the preview updates before confirm; refreshCheckStates
                // then redraws every cell's check against getSelectedColor.
                fitView.setColorBg(color, false);
                selectPosition = position;
                colorAdapter.refreshCheckStates();
            }

            @Override
            public int getSelectedColor() {
                // Colors set through the picker are excluded, so no list cell shows as checked for
                // them.
                if (fitView.getBgObject() instanceof Integer && !fitView.isPickerColor()) {
                    return (int) fitView.getBgObject();
                }
                return -1;
            }
        });
        rvColor.setAdapter(colorAdapter);


    }

    public void attach(MenuContainer fitTwoLevelView) {
        fitTwoLevelView.attach(this, mBgColorLayout);
        resetBgParams = fitView.getBgParams();
        needReset = true;
        if (fitView.getBgObject() instanceof Integer && !fitView.isPickerColor()) {
            // A color missing from the list leaves the previous selectPosition in place.
            int position = colorAdapter.indexOfColor((int) fitView.getBgObject());
            if (position >= 0) selectPosition = position;
        }
        colorAdapter.refreshCheckStates();
        // Posted so the scroll runs after the refreshed list has been laid out; a fresh
        // RecyclerView.State satisfies smoothScrollToPosition's parameter.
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
    public void onBackPressed() {
        if (needReset) {
            fitView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.idUpperG0) {
            mActivity.onBackPressed();
        } else if (id == ResourceIds.idLowerS4) {
            needReset = false;
            // Because selectPosition is never reset, a list color chosen on an earlier visit also
            // counts here.
            if (selectPosition >= 0) {
                fitBgView.setSelection(-7);
            }
            mActivity.onBackPressed();
        }
    }
}
