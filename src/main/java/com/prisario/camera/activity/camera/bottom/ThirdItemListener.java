/*
 * Handles picks in the sub-item view's color panel: the chosen third-level entry is applied to the
 * model for the selected makeup item and sub-item, the overlay's reset button is refreshed, the
 * entry's description is shown if it has one, and the picker is centered on it.
 */
package com.prisario.camera.activity.camera.bottom;

import android.view.View;

import makeup.MakeupItem;
import makeup.MakeupSecondItem;
import makeup.ThumbnailSource;

import com.prisario.camera.activity.camera.adapter.BeautyItemClickListener;

class ThirdItemListener implements BeautyItemClickListener {
    final MakeupBottomOverlay overlay;

    ThirdItemListener(MakeupBottomOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onItemClick(Object item, View child, final int position) {
        applyItem((ThumbnailSource) item, child, position);
    }

    public void applyItem(ThumbnailSource item, View v, final int position) {
        MakeupItem selectedItem = overlay.itemAdapter.getSelected();
        MakeupSecondItem secondItem = overlay.secondItemAdapter.getSelected();
        // Nothing is applied without both selections, for a locked sub-item, or when the entry is
        // already selected, yet the picker is still re-centered below.
        if (selectedItem != null && secondItem != null && !secondItem.isLocked() && secondItem.getSelected() != item) {
            overlay.model.setThirdItem(selectedItem, secondItem, item);
            overlay.updateResetButton();
            String description = item.getDescription(overlay.mActivity);
            if (description != null) {
                overlay.mActivity.showDescription(description);
            }
        }
        overlay.headerView.post(() -> overlay.pickerLayoutManager.smoothScrollToCenter(position, true));
    }
}
