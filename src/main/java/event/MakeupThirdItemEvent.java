package event;

import makeup.ThumbnailSource;

/**
 * Posted when an option (colour or texture) of a part's item was picked.
 */
public class MakeupThirdItemEvent {

    private final ThumbnailSource item;

    public MakeupThirdItemEvent(ThumbnailSource item) {
        this.item = item;
    }

    public ThumbnailSource getItem() {
        return item;
    }
}
