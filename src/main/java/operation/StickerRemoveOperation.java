package operation;

import sticker.Sticker;

/**
 * A sticker deleted from the image. Undo puts it back, redo deletes it again.
 */
public class StickerRemoveOperation implements EditOperation {
    private final Sticker sticker;

    public StickerRemoveOperation(Sticker sticker) {
        this.sticker = sticker;
    }

    public Sticker getSticker() {
        return sticker;
    }
}
