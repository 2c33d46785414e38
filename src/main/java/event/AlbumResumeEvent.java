package event;

/**
 * Bus event: an album screen came back to the foreground.
 */
public class AlbumResumeEvent {

    private AlbumResumeEvent() {
    }

    public static AlbumResumeEvent create() {
        return new AlbumResumeEvent();
    }
}
