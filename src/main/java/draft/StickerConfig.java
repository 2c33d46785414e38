package draft;

/**
 * Drawable sticker entry of a freestyle draft (DrawableSticker.getConfig/restoreFromConfig): the
 * sticker file, its stacking index and placement.
 */
public class StickerConfig extends ImageStickerConfig {
}
