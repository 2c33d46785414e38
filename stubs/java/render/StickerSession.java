/*
 * Stand-in for the face/beauty render engine, which can't be had here: the sticker state of one
 * render controller. It keeps the sticker groups, the sticker in use, the effect name and the
 * preview ratio it was told; no sticker is drawn, frames pass through unchanged. A change of the
 * sticker in use is told on the event bus (StickerItemChangedEvent).
 */
package render;

import android.content.Context;

import com.prisario.face.entity.StickerItem;

import java.util.List;

import bus.EventBus;
import events.StickerItemChangedEvent;

public class StickerSession {

    /** The "no sticker" item (effect type 0). */
    public static final StickerItem EMPTY_STICKER = new StickerItem();

    private volatile List stickers;
    private volatile StickerItem currentSticker = EMPTY_STICKER;
    private volatile String effectName;
    private volatile int resizeMode;

    public void setStickers(List groups) {
        stickers = groups;
    }

    public StickerItem getCurrentSticker() {
        return currentSticker;
    }

    /**
     * Makes the sticker the one in use; null means none. With toggle, picking the sticker already
     * in use takes it off again.
     */
    public void selectSticker(StickerItem sticker, boolean toggle) {
        StickerItem item;
        synchronized (this) {
            StickerItem last = currentSticker;
            currentSticker = sticker == null || toggle && sticker.equals(last) ? EMPTY_STICKER : sticker;
            item = currentSticker == last ? null : currentSticker;
        }
        if (item != null) {
            EventBus.getDefault().post(new StickerItemChangedEvent(item));
        }
    }

    public void applySticker(StickerItem sticker, boolean toggle) {
        selectSticker(sticker, toggle);
    }

    /**
     * The engine would load the sticker's bundle ahead of use; the stand-in loads nothing, so the
     * sticker is simply put in use.
     */
    public void prepareSticker(StickerItem sticker) {
        selectSticker(sticker, false);
    }

    public void clearSticker() {
        selectSticker(null, false);
    }

    public void applyEffectName(String name) {
        effectName = name;
    }

    /**
     * The preview ratio the stickers are laid out for (0 full, 1 4:3, 2 1:1, 3 16:9).
     */
    public void applyResize(Context context, int resizeMode) {
        this.resizeMode = resizeMode;
    }
}
