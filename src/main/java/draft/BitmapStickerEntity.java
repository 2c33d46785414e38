package draft;

/**
 * Bitmap (photo overlay) sticker entry of a collage draft. path is the file name of the PNG saved
 * in the draft folder; the matrix values place the sticker again.
 */
public class BitmapStickerEntity extends ImageStickerConfig {
}
