package draft;

/**
 * Draft record of an image sticker: the image file and its placement (BaseStickerConfig).
 */
public class ImageStickerConfig extends BaseStickerConfig {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
