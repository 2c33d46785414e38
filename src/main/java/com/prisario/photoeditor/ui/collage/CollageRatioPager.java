/*
 * Keeps no selection of its own: the adapter asks isSelected for each entry, which compares it by
 * equals against activity.getCurrentRatio. After any ratio change, refreshAll redraws the marks.
 * The custom entry at position 0 is edited in place by the dialog's callback before it is passed
 * to setRatio.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.ClickUtil;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.dialog.DialogCustomRatio;
import com.prisario.photoeditor.entity.RatioEntity;

import photo.editor.support.AdjustFilterUtil;

/**
 * The ratio page of the collage layout menu: a strip of aspect ratios; the first entry opens the
 * custom ratio dialog. The chosen ratio is given to the activity, which resizes the collage.
 */
public class CollageRatioPager extends BasePage {
    private final CollageActivity activity;
    private RatioAdapter ratioAdapter;

    public CollageRatioPager(CollageActivity activity) {
        super(activity);
        this.activity = activity;
        RecyclerView ratioList = new RecyclerView(activity);
        ratioList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ratioList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        ratioAdapter = new RatioAdapter(activity, AdjustFilterUtil.getRatioList(activity), new RatioAdapter.OnRatioSelectListener() {
            @Override
            public boolean isSelected(RatioEntity ratioEntity) {
                return ratioEntity.equals(CollageRatioPager.this.activity.getCurrentRatio());
            }

            @Override
            public void onItemClick(RatioEntity ratioEntity) {
                // Position 0 always opens the dialog, even when the custom ratio is already
                // current, so its size can be changed again.
                if (ratioEntity.getPosition() == 0) {
                    showCustomRatioDialog(ratioEntity);
                } else if (!ratioEntity.equals(CollageRatioPager.this.activity.getCurrentRatio())) {
                    CollageRatioPager.this.activity.setRatio(ratioEntity);
                    ratioAdapter.refreshAll();
                }
            }
        });
        ratioList.setAdapter(ratioAdapter);
        mContentView = ratioList;
    }

    private void showCustomRatioDialog(final RatioEntity entity) {
        if (ClickUtil.canClick()) {
            // The dialog opens only when ClickUtil.canClick() allows it, and it is given the
            // custom entry itself.
            DialogCustomRatio dialog = DialogCustomRatio.create(entity);
            dialog.setListener(new DialogCustomRatio.OnRatioChangeListener() {
                @Override
                public void onRatioChanged(float width, float height) {
                    // Writing into the shared entry means the list's custom item keeps the new
                    // width and height; setRatio is called even when the values did not change.
                    entity.setWidth(width);
                    entity.setHeight(height);
                    activity.setRatio(entity);
                    ratioAdapter.refreshAll();
                }
            });
            dialog.show(activity.getSupportFragmentManager(), DialogCustomRatio.class.getSimpleName());
        }
    }

    @Override
    public void refreshData() {
        ratioAdapter.refreshAll();
    }
}
