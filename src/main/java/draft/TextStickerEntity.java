package draft;

/**
 * Text sticker entry of a collage draft (TextSticker.getTextEntity/setTextEntity); it holds the
 * same state as TextStickerConfig.
 */
public class TextStickerEntity extends TextStickerConfig {
}
