/*
 * Click listener tied to one GiftEntity, which it passes to AppWallManager.openGift on every
 * click.
 */
package com.prisario.photoeditor.manager;

import android.view.View;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;

class GiftClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so each view needs its own listener for a different gift.
     */
    final GiftEntity giftEntity;
    GiftClickListener(GiftEntity giftEntity) {
        this.giftEntity = giftEntity;
    }
    @Override
    public void onClick(View view) {
        AppWallManager.getInstance().openGift(giftEntity);
    }
}
