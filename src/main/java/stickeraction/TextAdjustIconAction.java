package stickeraction;

import android.graphics.Matrix;
import android.view.MotionEvent;

import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import stickercore.StickerIcon;

/**
 * Dragging the handle on the right side of a text sticker changes how wide its text may run, so
 * the text wraps into more or fewer lines.
 */
public class TextAdjustIconAction implements StickerIcon.IconAction {
    private final Matrix inverse = new Matrix();

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        TextSticker sticker = stickerView.getCurrentTextSticker();
        if (sticker == null || !sticker.getMatrix().invert(inverse)) {
            return;
        }
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        sticker.setRightEdge(point[0]);
        stickerView.invalidate();
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
    }
}
