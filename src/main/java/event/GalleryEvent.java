package event;

/**
 * Builds the bus event that tells gallery views their media changed.
 */
public final class GalleryEvent {

    private GalleryEvent() {
    }

    public static GalleryChangedEvent create(int type) {
        return new GalleryChangedEvent(type);
    }
}
