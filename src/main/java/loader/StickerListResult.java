package loader;

import java.util.List;

import model.StickerGroup;

/**
 * The camera sticker groups a sticker load produced.
 */
public class StickerListResult {

    private final List<StickerGroup> groups;

    public StickerListResult(List<StickerGroup> groups) {
        this.groups = groups;
    }

    public List<StickerGroup> getGroups() {
        return groups;
    }
}
