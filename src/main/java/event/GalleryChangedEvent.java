package event;

/**
 * Bus event: the media in the gallery changed. The type says what happened (0 = media added).
 */
public class GalleryChangedEvent {
    private final int type;

    public GalleryChangedEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
