/*
 * Shows the gradient presets from ColorManager in a horizontal list; tapping one writes it to the
 * shared MultiFitConfigure and at once redraws the background through the activity. attach
 * snapshots the current BgParams and arms needReset; OK clears it and records the selection, and
 * cancel or back restores the snapshot.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.ui.freestyle.MenuContainer;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.DisplayUtils;

import java.util.List;

import listener.BackPressListener;
import color.ColorManager;
import color.GradientColorEntity;
import decoration.GridSpacingItemDecoration;
import resources.LayoutIds;
import app.resources.ResourceIds;

public class MultiFitBgGradientView implements View.OnClickListener, BackPressListener {
    private final View mView;
    private MultiFitActivity mActivity;
    private MultiFitConfigure multiFitConfigure;
    private BgGradientAdapter bgGradientAdapter;
    private List<GradientColorEntity> colorEntities;
    private MultiFitBgView multiFitBgView;
    /**
     * True from attach until OK; while it is set, closing the panel restores resetBgParams.
     */
    private boolean needReset;
    private BgParams resetBgParams;

    public MultiFitBgGradientView(MultiFitActivity activity, MultiFitConfigure configure, MultiFitBgView multiFitBgView) {
        this.mActivity = activity;
        this.multiFitConfigure = configure;
        this.multiFitBgView = multiFitBgView;
        this.mView = activity.getLayoutInflater().inflate(LayoutIds.dialog_bg_gradient, null);
        // Returning true consumes touches on the panel so they do not reach the views underneath.
        this.mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        this.mView.findViewById(ResourceIds.cancel).setOnClickListener(this);
        this.mView.findViewById(ResourceIds.ok).setOnClickListener(this);
        this.colorEntities = ColorManager.getInstance(activity).getGradientColors();
        RecyclerView rv = this.mView.findViewById(ResourceIds.gradient_recycler);
        int di = DisplayUtils.dpToPx(activity, 4);
        rv.addItemDecoration(new GridSpacingItemDecoration(di, true, false));
        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        bgGradientAdapter = new BgGradientAdapter(activity, colorEntities, new BgGradientAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int selectPosition, GradientColorEntity colorEntity) {
                // Applied immediately as a preview; the snapshot from attach can still undo it.
                configure.setGradientBg(colorEntity);
                activity.refreshBackground();
            }

            @Override
            public GradientColorEntity getSelectedColor() {
                // The adapter's highlight follows the configuration rather than a local index, so
                // it matches whichever gradient is current.
                return configure.getGradientColorEntity();
            }
        });
        rv.setAdapter(bgGradientAdapter);
    }

    public void attach(MenuContainer panelHost) {
        panelHost.attach(this, mView);
        // The snapshot is taken before any tap, so cancel returns to the state the panel opened
        // with.
        resetBgParams = multiFitConfigure.getBgParams();
        needReset = true;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == ResourceIds.cancel) {
            mActivity.onBackPressed();
        } else if (i == ResourceIds.ok) {
            // Cleared before the back handling so the previewed gradient is kept.
            needReset = false;
            // Records the selection only when the configuration holds a gradient.
            if (multiFitConfigure.getGradientColorEntity() != null) {
                multiFitBgView.setSelectedIndex(-8);
            }
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            multiFitConfigure.setBgParams(resetBgParams);
            mActivity.refreshBackground();
        }
    }
}
