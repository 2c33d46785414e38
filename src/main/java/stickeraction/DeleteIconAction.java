/*
 * Delete handle action. Down and move are ignored, so nothing is removed until the finger lifts
 * from the handle.
 */
package stickeraction;

import android.view.MotionEvent;

import com.prisario.photoeditor.view.sticker.StickerView;

import stickercore.StickerIcon;

/**
 * Removes the selected sticker when its delete handle is released.
 */
public class DeleteIconAction implements StickerIcon.IconAction {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // Removes whatever sticker is current at the moment of release.
        stickerView.remove(stickerView.getCurrentSticker());
    }
}
