package event;

/**
 * Posted when a decoration image was picked; path is its file.
 */
public class SelectedDecorateEvent {
    private final String path;

    public SelectedDecorateEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
