/*
 * Copy handle of a sticker. Only the release does anything: it duplicates the current sticker
 * according to its type and hands the copy to StickerView.addCopySticker.
 */
package stickeraction;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.view.sticker.DrawableSticker;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import sticker.Sticker;
import stickercore.StickerIcon;

/**
 * Adds a copy of the selected sticker a little beside it, within the sticker limit.
 */
public class CopyIconAction implements StickerIcon.IconAction {

    /**
     * The copies are built from the sticker itself, so the activity is not kept.
     */
    public CopyIconAction(BaseActivity activity) {
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // At or above MAX_STICKER_COUNT nothing is added, so this handle cannot push the view past
        // its limit.
        if (stickerView.getStickerCount() >= StickerView.MAX_STICKER_COUNT) {
            return;
        }
        Sticker copy = copyOf(stickerView.getCurrentSticker());
        if (copy != null) {
            stickerView.addCopySticker(copy);
        }
    }

    /**
     * Returns null for a null sticker or for any type other than TextSticker and DrawableSticker,
     * and in that case no copy is added.
     */
    private static Sticker copyOf(Sticker sticker) {
        if (sticker instanceof TextSticker) {
            return ((TextSticker) sticker).copy();
        }
        if (sticker instanceof DrawableSticker) {
            DrawableSticker drawableSticker = (DrawableSticker) sticker;
            Drawable.ConstantState state = drawableSticker.getDrawable().getConstantState();
            // A new drawable from the constant state, mutated, lets the copy change alpha or tint
            // without touching the original. Without a constant state, both stickers share one
            // drawable.
            Drawable drawable = state != null ? state.newDrawable().mutate() : drawableSticker.getDrawable();
            DrawableSticker copy = new DrawableSticker(drawable, drawableSticker.getPath());
            copy.restoreFromConfig(drawableSticker.toConfig());
            return copy;
        }
        return null;
    }
}
