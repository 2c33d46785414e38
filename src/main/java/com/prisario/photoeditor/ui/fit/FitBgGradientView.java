/*
 * Panel of gradient backgrounds for the fit editor. A pick is applied to FitView immediately, and
 * the adapter reads the checked entry back from the view through getSelectedColor, so no selection
 * index is kept here. attach snapshots the view's background params, and back restores them.
 * Confirm clears needReset first, so the picked gradient stays, and marks the gradient tab in
 * FitBgView when the view holds a gradient.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.ui.freestyle.MenuContainer;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.DensityUtils;

import java.util.List;

import color.ColorManager;
import color.GradientColorEntity;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import decoration.GridSpacingItemDecoration;

import listener.BackPressListener;

public class FitBgGradientView implements View.OnClickListener, BackPressListener {
    private View mView;
    private PhotoEditorActivity mActivity;
    private FitView fitView;
    private FitBgView fitBgView;
    private BgGradientAdapter bgGradientAdapter;
    private BgParams resetBgParams;
    private boolean needReset;
    /**
     * Fetched once in the constructor and handed to the adapter, which shows this same list.
     */
    private List<GradientColorEntity> colorEntities;

    public FitBgGradientView(PhotoEditorActivity mActivity, FitView fitView, FitBgView fitBgView) {
        this.mActivity = mActivity;
        this.fitView = fitView;
        this.fitBgView = fitBgView;
        mView = mActivity.getLayoutInflater().inflate(PrimaryResourceIds.primaryResK1, null);
        // Consumes every touch so taps on the panel don't reach the views behind it.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ResourceIds.idLowerT).setBackgroundColor(Color.TRANSPARENT);
        mView.findViewById(ResourceIds.idUpperG0).setOnClickListener(this);
        mView.findViewById(ResourceIds.idLowerS4).setOnClickListener(this);
        colorEntities = ColorManager.getInstance(mActivity).getGradientColors();
        RecyclerView rvGradient = mView.findViewById(ResourceIds.idUpperR1);
        int spacing = DensityUtils.dp2px(mActivity, 4);
        rvGradient.addItemDecoration(new GridSpacingItemDecoration(spacing, true, false));
        rvGradient.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        bgGradientAdapter = new BgGradientAdapter(mActivity, colorEntities, new BgGradientAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int position, GradientColorEntity colorEntity) {
                fitView.setGradientBg(colorEntity);
            }

            @Override
            public GradientColorEntity getSelectedColor() {
                // The check mark follows whatever gradient the view currently reports, not a
                // position stored by this panel.
                return fitView.getGradientColorEntity();
            }
        });
        rvGradient.setAdapter(bgGradientAdapter);
    }

    public void attach(MenuContainer fitTwoLevelView) {
        fitTwoLevelView.attach(this, mView);
        // Taken on every attach, so back undoes only the changes made during this visit.
        resetBgParams = fitView.getBgParams();
        needReset = true;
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
            // Uses the view's gradient entity rather than a local selection, so the result depends
            // only on what FitView reports at confirm time.
            if (fitView.getGradientColorEntity() != null) {
                fitBgView.setSelection(-8);
            }
            mActivity.onBackPressed();
        }

    }


}
