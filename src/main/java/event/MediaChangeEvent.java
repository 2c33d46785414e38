package event;

/**
 * Bus event: files were moved in or out of the trash or changed on disk. The type names the
 * operation (see EventFactory).
 */
public class MediaChangeEvent {
    private final int type;

    public MediaChangeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
