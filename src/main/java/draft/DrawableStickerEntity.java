package draft;

/**
 * Drawable sticker entry of a collage draft (DrawableSticker.getDrawableEntity/setDrawableEntity):
 * the sticker file, its stacking index and placement.
 */
public class DrawableStickerEntity extends ImageStickerConfig {
}
