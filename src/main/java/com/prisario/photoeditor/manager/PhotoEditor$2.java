package com.prisario.photoeditor.manager;

import android.view.View;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;

/**
 * Click handler bound to one GiftEntity; each click opens that gift through AppWallManager.
 */
class PhotoEditor$2 implements View.OnClickListener {
    final GiftEntity giftEntity;
    PhotoEditor$2(GiftEntity giftEntity) {
        this.giftEntity = giftEntity;
    }
    @Override
    public void onClick(View view) {
        AppWallManager.getInstance().openGift(giftEntity);
    }
}
