/*
 * Menu that lists aspect ratios horizontally and applies the chosen one to the activity.
 * RatioAdapter asks isSelected for each entry by comparing it with activity.getCurrentRatio(), and
 * refreshAll redraws the marks after any change. The entry at position 0 opens DialogCustomRatio,
 * which writes the user's width and height into that same entity before it is set as the ratio.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.dialog.DialogCustomRatio;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.lb.library.ClickUtil;
import com.lb.library.DensityUtils;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import photo.editor.support.AdjustFilterUtil;

public class FreestyleRatioMenu extends BaseMenu {

    private FreestyleActivity activity;
    private RatioAdapter ratioAdapter;

    public FreestyleRatioMenu(FreestyleActivity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(activity, 152);
    }

    @Override
    protected int getLayoutId() {
        return PrimaryResourceIds.freestyleRatioMenu;
    }

    public void initView() {
        ImageView ivDown = view.findViewById(ResourceIds.btnClose);
        ivDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.hideMenu();
            }
        });
        RecyclerView ratioList = view.findViewById(ResourceIds.ratioRecyclerView);
        ratioList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        ratioAdapter = new RatioAdapter(activity, AdjustFilterUtil.getRatioList(activity), new RatioAdapter.OnRatioSelectListener() {

            @Override
            public boolean isSelected(RatioEntity ratioEntity) {
                return activity.getCurrentRatio().equals(ratioEntity);
            }

            @Override
            public void onItemClick(final RatioEntity ratioEntity) {
                // Position 0 is the custom ratio entry
                if (ratioEntity.getPosition() == 0) {
                    // If the custom entry isn't active, it is reset to 1 by 1 before the dialog
                    // opens. If it is active, its current values are kept for editing.
                    if (!activity.getCurrentRatio().equals(ratioEntity)) {
                        ratioEntity.setWidth(1);
                        ratioEntity.setHeight(1);
                    }
                    showCustomRatioDialog(ratioEntity);
                } else if (!activity.getCurrentRatio().equals(ratioEntity)) {
                    activity.setRatio(ratioEntity);
                    ratioAdapter.refreshAll();
                }
            }
        });
        ratioList.setAdapter(ratioAdapter);
    }

    private void showCustomRatioDialog(final RatioEntity entity) {
        // The dialog opens only when ClickUtil.isClickAllowed() returns true; otherwise the tap
        // is ignored.
        if (ClickUtil.isClickAllowed()) {
            DialogCustomRatio dialogCustomRatio = DialogCustomRatio.create(entity);
            dialogCustomRatio.setListener(new DialogCustomRatio.OnRatioChangeListener() {
                @Override
                public void onRatioChanged(float width, float height) {
                    // The entity from the adapter's list is changed in place, so the list entry
                    // itself now carries the custom size.
                    entity.setWidth(width);
                    entity.setHeight(height);
                    activity.setRatio(entity);
                    ratioAdapter.refreshAll();
                }
            });
            dialogCustomRatio.show(activity.getSupportFragmentManager(), DialogCustomRatio.class.getSimpleName());
        }
    }


    @Override
    public boolean isOverlay() {
        return true;
    }

}
