package stickeraction;

import android.view.MotionEvent;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.view.sticker.StickerView;

import stickercore.StickerIcon;

/**
 * Opens the text editor for the selected text sticker, as a double tap on it does.
 */
public class EditIconAction implements StickerIcon.IconAction {
    /**
     * The editor itself is opened by the screen's sticker listener, so the activity is not kept.
     */
    public EditIconAction(BaseActivity activity) {
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (stickerView.getOnStickerOperationListener() != null && stickerView.getCurrentSticker() != null) {
            stickerView.getOnStickerOperationListener().onStickerDoubleTapped(stickerView.getCurrentSticker());
        }
    }
}
