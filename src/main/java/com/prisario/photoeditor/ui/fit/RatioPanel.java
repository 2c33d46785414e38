/*
 * Shows a horizontal list of aspect ratios from AdjustFilterUtil.getRatios and highlights the
 * entry that equals the fragment's current ratio. Tapping a preset passes it to the fragment and
 * redraws the list. The first entry opens DialogCustomRatio instead, and whatever the dialog
 * returns is written into that same entry before it is applied. The panel inflates its view once;
 * callers attach it with addToLayout and can later raise it with bringToFront.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.dialog.DialogCustomRatio;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.fragment.FitFragment;
import com.lb.library.ClickUtil;

import photo.selfie.camera.makeup.beauty.R;
import photo.editor.support.AdjustFilterUtil;

// 适配页面的比例选择面板
public class RatioPanel {

    private FitFragment fragment;
    private PhotoEditorActivity activity;
    private View contentView;
    private RatioAdapter ratioAdapter;

    public RatioPanel(PhotoEditorActivity activity, FitFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;

        // Inflated with no parent; the view gets its layout params only when addToLayout puts it
        // into a FrameLayout.
        contentView = activity.getLayoutInflater().inflate(R.layout.layout_ratio_panel, null);
        RecyclerView rvRatio = contentView.findViewById(R.id.rv_ratio);
        rvRatio.setLayoutManager(new LinearLayoutManager(this.activity, RecyclerView.HORIZONTAL, false));
        ratioAdapter = new RatioAdapter(activity, AdjustFilterUtil.getRatios(activity), new RatioAdapter.OnRatioSelectListener() {
            @Override
            public boolean isSelected(RatioEntity entity) {
                // Selection is worked out from the fragment on every bind, so the list reflects
                // the fragment's state only after refreshAll rebinds it.
                return RatioPanel.this.fragment.getCurrentRatio().equals(entity);
            }

            @Override
            public void onItemClick(RatioEntity entity) {
                // 第一项为自定义比例
                if (entity.getPosition() == 0) {
                    // If the custom entry is not the current ratio, it is reset to 1:1 so the
                    // dialog opens square. If it is already current, the dialog opens with the
                    // width and height last applied.
                    if (!RatioPanel.this.fragment.getCurrentRatio().equals(entity)) {
                        entity.setWidth(1.0f);
                        entity.setHeight(1.0f);
                    }
                    showCustomRatioDialog(entity);
                } else {
                    // Tapping the preset that is already current does nothing, so the ratio is not
                    // applied twice and the list is not redrawn.
                    if (!RatioPanel.this.fragment.getCurrentRatio().equals(entity)) {
                        RatioPanel.this.fragment.setRatio(entity);
                        ratioAdapter.refreshAll();
                    }
                }
            }
        });
        rvRatio.setAdapter(ratioAdapter);
    }

    private void showCustomRatioDialog(final RatioEntity entity) {
        if (ClickUtil.canClick()) {
            DialogCustomRatio ratio = DialogCustomRatio.create(entity);
            ratio.setListener(new DialogCustomRatio.OnRatioChangedListener() {
                @Override
                public void onRatioChanged(float widthProgress, float heightProgress) {
                    // The dialog writes into the same entity object the adapter holds. The
                    // fragment therefore receives that instance, and isSelected then matches the
                    // custom entry.
                    entity.setWidth(widthProgress);
                    entity.setHeight(heightProgress);
                    fragment.setRatio(entity);
                    ratioAdapter.refreshAll();
                }
            });
            ratio.show(activity.getSupportFragmentManager(), DialogCustomRatio.class.getSimpleName());
        }
    }

    public void addToLayout(FrameLayout parent) {
        parent.addView(contentView);
    }

    /**
     * This only reorders children, so contentView must already have been added to this layout
     * through addToLayout.
     */
    public void bringToFront(FrameLayout layout) {
        layout.bringChildToFront(contentView);
    }
}
