/*
 * Stand-in for the face/beauty render engine, which can't be had here: the engine's own stickers,
 * the custom (background segmentation) stickers it builds from the user's pictures. The stand-in
 * has no segmentation: a picture asked for by its path becomes a background sticker showing the
 * picture, kept in memory until release.
 */
package render;

import com.prisario.face.entity.StickerItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerSettings {

    private final List<StickerItem> segmentStickers = new ArrayList<>();

    /**
     * The custom sticker made from the picture or bundle with this name, or null. A picture file
     * not used before becomes a new custom sticker, listed first.
     */
    public synchronized StickerItem findSticker(String name) {
        for (StickerItem item : segmentStickers) {
            if (item.getBundleName().equals(name)) {
                return item;
            }
        }
        if (name == null || !new File(name).isFile()) {
            return null;
        }
        StickerItem item = new StickerItem();
        item.setBundleName(name);
        item.setPath(name);
        item.setImageUrl(name);
        item.setName("");
        item.setEffectType(5);
        item.setSelected(true);
        segmentStickers.add(0, item);
        return item;
    }

    /**
     * A new list of the custom stickers; reload would have the engine look at its sticker folder
     * again first.
     */
    public synchronized List<StickerItem> getSegmentStickers(boolean reload) {
        return new ArrayList<>(segmentStickers);
    }

    public List<StickerItem> getCustomStickers(boolean reload) {
        return getSegmentStickers(reload);
    }

    public synchronized void release() {
        segmentStickers.clear();
    }
}
