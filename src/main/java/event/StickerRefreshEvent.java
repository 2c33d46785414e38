package event;

/**
 * Bus event: the local sticker files changed (e.g. a custom sticker was cut out), so sticker
 * lists reload.
 */
public class StickerRefreshEvent {

    public static StickerRefreshEvent create() {
        return new StickerRefreshEvent();
    }
}
