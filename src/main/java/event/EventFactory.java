package event;

/**
 * Builds the media change events of the file operations.
 */
public final class EventFactory {
    public static final int TYPE_DELETE = 8;
    public static final int TYPE_TRASH = 9;
    public static final int TYPE_RESTORE = 10;
    public static final int TYPE_MOVE = 11;
    public static final int TYPE_COPY = 12;

    private EventFactory() {
    }

    public static MediaChangeEvent create(int type) {
        return new MediaChangeEvent(type);
    }
}
