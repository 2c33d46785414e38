package stickeraction;

import android.view.MotionEvent;

import com.prisario.photoeditor.view.sticker.StickerView;

import stickercore.StickerIcon;

/**
 * Dragging a side handle stretches the sticker along that side; a corner handle moves that corner.
 */
public class StretchIconAction implements StickerIcon.IconAction {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.onStretchStickerIconEvent(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
    }
}
