/*
 * Mirrors the current sticker when its handle is released, passing the direction given at
 * construction unchanged to StickerView.flip; pressing and dragging do nothing.
 */
package stickeraction;

import android.view.MotionEvent;

import com.prisario.photoeditor.view.sticker.StickerView;

import stickercore.StickerIcon;

/**
 * Mirrors the selected sticker: direction 0 left to right, 1 top to bottom.
 */
public class FlipIconAction implements StickerIcon.IconAction {
    /**
     * Fixed per handle, so one class serves both mirror handles.
     */
    private final int direction;

    public FlipIconAction(int direction) {
        this.direction = direction;
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flip(stickerView.getCurrentSticker(), direction);
    }
}
