package event;

/**
 * Posted when a sticker image was picked (from a sticker group, the recent list or a cutout);
 * path is its file.
 */
public class StickerPathEvent {
    private final String path;

    public StickerPathEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
