package events;

import com.prisario.face.entity.StickerItem;

/**
 * Bus event: the camera's sticker in use changed.
 */
public class StickerItemChangedEvent {
    private final StickerItem item;

    public StickerItemChangedEvent(StickerItem item) {
        this.item = item;
    }

    public StickerItem getItem() {
        return item;
    }
}
