/*
 * Passes each drag event to StickerView.onZoomStickerIconEvent and, on release, reports the
 * finished zoom to the view's sticker listener.
 */
package stickeraction;

import android.view.MotionEvent;

import com.prisario.photoeditor.view.sticker.StickerView;

import stickercore.StickerIcon;

/**
 * Dragging the handle scales and turns the sticker about its centre.
 */
public class ZoomIconAction implements StickerIcon.IconAction {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.onZoomStickerIconEvent(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // Nothing is reported when no listener is set or no sticker is selected, so both are
        // checked before the call.
        if (stickerView.getOnStickerOperationListener() != null && stickerView.getCurrentSticker() != null) {
            stickerView.getOnStickerOperationListener().onStickerZoomFinished(stickerView.getCurrentSticker());
        }
    }
}
