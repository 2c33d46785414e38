package event;

/**
 * Builds the event posted after a cutout was saved as a custom sticker.
 */
public class StickerEventFactory {

    public static CutoutFinishEvent create() {
        return CutoutFinishEvent.create();
    }
}
