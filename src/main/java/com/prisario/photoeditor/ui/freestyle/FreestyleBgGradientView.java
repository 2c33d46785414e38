/*
 * Shows a horizontal list of gradient presets that ColorManager supplies; a tap applies the
 * gradient to the canvas at once. The adapter reads the checked entry back from the parent view,
 * so the check follows any restore. attach() takes a snapshot of the background params, and a back
 * press restores it unless confirm cleared needReset, with confirm setting menu type -8 while a
 * gradient is present.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;
import com.lb.library.DensityUtils;

import java.util.List;

import color.ColorManager;
import color.GradientColorEntity;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import decoration.GridSpacingItemDecoration;

import listener.BackPressListener;

public class FreestyleBgGradientView implements View.OnClickListener, BackPressListener {
    private FreestyleActivity mActivity;
    private View mView;
    private FreestyleParentView freestyleParentView;
    private FreestyleBgMenu freestyleBgMenu;
    private List<GradientColorEntity> colorEntities;
    private BgGradientAdapter bgGradientAdapter;
    private boolean needReset;
    private BgParams resetBgParams;

    public FreestyleBgGradientView(FreestyleActivity activity, FreestyleParentView freestyleParentView, FreestyleBgMenu freestyleBgMenu) {
        mActivity = activity;
        this.freestyleParentView = freestyleParentView;
        this.freestyleBgMenu = freestyleBgMenu;
        mView = mActivity.getLayoutInflater().inflate(PrimaryResourceIds.bgGradientLayout, null);
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // consume touches so they don't reach the views below the panel
                return true;
            }
        });
        mView.findViewById(ResourceIds.closeButton).setOnClickListener(this);
        mView.findViewById(ResourceIds.confirmButton).setOnClickListener(this);

        // Fetched once in the constructor; the same list backs the adapter for the panel's
        // lifetime.
        colorEntities = ColorManager.getInstance(activity).getGradientColors();
        RecyclerView rvGradient = mView.findViewById(ResourceIds.gradientList);
        int space = DensityUtils.dp2px(activity, 4);
        rvGradient.addItemDecoration(new GridSpacingItemDecoration(space, true, false));
        rvGradient.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));

        bgGradientAdapter = new BgGradientAdapter(activity, colorEntities, new BgGradientAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int position, GradientColorEntity gradientColorEntity) {
                // Applied straight to the canvas; this class keeps no selection of its own.
                freestyleParentView.setGradientBg(gradientColorEntity);
            }

            @Override
            public GradientColorEntity getSelectedColor() {
                // Selection is read from the parent view on each call, so after a restore the
                // adapter shows whatever gradient is on the canvas.
                return freestyleParentView.getGradientColorEntity();
            }
        });
        rvGradient.setAdapter(bgGradientAdapter);
    }

    public void attach(MenuContainer menu) {
        menu.attach(this, mView);

        // The snapshot is retaken on every attach, so back restores the state from when the panel
        // last opened.
        resetBgParams = freestyleParentView.getBgParams();
        needReset = true;
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            // Undoes any gradient taps made since attach, unless confirm ran first.
            freestyleParentView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.closeButton) {
            mActivity.onBackPressed();
        } else if (id == ResourceIds.confirmButton) {
            needReset = false;
            // Checks the parent view's current gradient entity, not a tap made in this session.
            if (freestyleParentView.getGradientColorEntity() != null) {
                freestyleBgMenu.setSelectedType(-8);
            }
            mActivity.onBackPressed();
        }
    }
}
