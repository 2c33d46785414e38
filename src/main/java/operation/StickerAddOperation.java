package operation;

import sticker.Sticker;

/**
 * A sticker put on the image. Undo takes it off again, redo puts it back.
 */
public class StickerAddOperation implements EditOperation {
    private final Sticker sticker;

    public StickerAddOperation(Sticker sticker) {
        this.sticker = sticker;
    }

    public Sticker getSticker() {
        return sticker;
    }
}
