/*
 * Toggles stretching through StickerView.switchStickerStretch; pressing and dragging are ignored.
 */
package stickeraction;

import android.view.MotionEvent;

import com.prisario.photoeditor.view.sticker.StickerView;

import stickercore.StickerIcon;

/**
 * Turns stretching of the selected bitmap sticker on or off.
 */
public class StretchSwitchIconAction implements StickerIcon.IconAction {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    /**
     * Acting only on release means one tap toggles once, whatever move events come before it.
     */
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.switchStickerStretch();
    }
}
