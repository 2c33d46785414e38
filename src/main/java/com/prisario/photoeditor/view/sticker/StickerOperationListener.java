package com.prisario.photoeditor.view.sticker;

import android.view.MotionEvent;

import sticker.Sticker;

/**
 * What a StickerView reports about its stickers. Every callback does nothing by default, so a
 * screen overrides only the ones it needs. StickerView calls the first group; each of those also
 * calls the other names screens use for the same moment (for example a touch outside every
 * sticker is also onBlankTouched, onBlankTouch and onStickerDeselected).
 */
public interface StickerOperationListener {

    default void onStickerAdded(Sticker sticker) {
    }

    default void onStickerDeleted(Sticker sticker) {
        onStickerRemoved(sticker);
        onStickerUnselected(sticker);
    }

    default void onStickerTouchedDown(Sticker sticker) {
        onStickerTouched(sticker);
        onStickerMoveStart(sticker);
        onStickerMoved(sticker);
    }

    /**
     * changed is true when the tap picked another sticker than the one selected before.
     */
    default void onStickerClicked(Sticker sticker, boolean changed) {
        onStickerClicked(sticker);
        onStickerSelected(sticker);
    }

    default void onStickerDoubleTapped(Sticker sticker) {
        onStickerDoubleTap(sticker);
        onStickerEdit(sticker);
    }

    default void onStickerDragFinished(Sticker sticker) {
        onStickerMoveEnd(sticker);
    }

    default void onStickerZoomFinished(Sticker sticker) {
        onStickerScaleEnd(sticker);
    }

    default void onStickerFlipped(Sticker sticker) {
    }

    default void onTouchOutsideSticker(MotionEvent event) {
        onBlankTouched(event);
        onBlankTouch(event);
        onStickerDeselected(event);
    }

    default void onStickerClicked(Sticker sticker) {
    }

    default void onStickerSelected(Sticker sticker) {
    }

    default void onStickerUnselected(Sticker sticker) {
    }

    default void onStickerRemoved(Sticker sticker) {
    }

    default void onStickerTouched(Sticker sticker) {
    }

    default void onStickerMoveStart(Sticker sticker) {
    }

    default void onStickerMoved(Sticker sticker) {
    }

    default void onStickerMoveEnd(Sticker sticker) {
    }

    default void onStickerScaleEnd(Sticker sticker) {
    }

    default void onStickerDoubleTap(Sticker sticker) {
    }

    default void onStickerEdit(Sticker sticker) {
    }

    default void onBlankTouched(MotionEvent event) {
    }

    default void onBlankTouch(MotionEvent event) {
    }

    default void onStickerDeselected(MotionEvent event) {
    }
}
