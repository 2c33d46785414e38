/*
 * Stand-in for the face/beauty render engine, which can't be had here: the engine's own stickers,
 * the custom (background segmentation) stickers it builds from the user's pictures. The stand-in
 * has no segmentation, so it holds no custom stickers and finds none.
 */
package render;

import com.prisario.face.entity.StickerItem;

import java.util.ArrayList;
import java.util.List;

public class StickerSettings {

    /**
     * The custom sticker made from the picture or bundle with this name, or null.
     */
    public StickerItem findSticker(String name) {
        return null;
    }

    /**
     * A new list of the custom stickers; reload would have the engine look at its sticker folder
     * again first.
     */
    public List<StickerItem> getSegmentStickers(boolean reload) {
        return new ArrayList<>();
    }

    public List<StickerItem> getCustomStickers(boolean reload) {
        return getSegmentStickers(reload);
    }

    public void release() {
    }
}
