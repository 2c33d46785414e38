package com.prisario.appwall.model.switcher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import photo.selfie.camera.makeup.beauty.R;

/**
 * A gift item added as one child of a flipping carousel; two of them take turns.
 */
public class GiftChildHolder extends GiftHolder {
    private final int mChildIndex;

    public GiftChildHolder(ViewGroup parent, AnimParams animParams) {
        super(addItemView(parent), animParams);
        mChildIndex = parent.indexOfChild(mItemView);
    }

    private static View addItemView(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.appwall_switcher_item, parent, false);
        parent.addView(itemView);
        return itemView;
    }

    /**
     * The position of this holder's view among the carousel's children.
     */
    public int getChildIndex() {
        return mChildIndex;
    }

    public void clear() {
        setGift(null);
    }

    /**
     * Plays a short press on the item, then opens its gift.
     */
    public void onTouchUp(int duration) {
        mItemView.animate().cancel();
        mItemView.animate().scaleX(0.92f).scaleY(0.92f).setDuration(duration / 2)
                .withEndAction(() -> mItemView.animate().scaleX(1f).scaleY(1f).setDuration(duration / 2)
                        .withEndAction(this::performClick));
    }
}
