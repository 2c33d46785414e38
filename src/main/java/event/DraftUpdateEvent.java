package event;

/**
 * Bus event: the stored drafts changed. With reload set, screens listing drafts read them again.
 */
public class DraftUpdateEvent {
    private final boolean reload;

    public DraftUpdateEvent(boolean reload) {
        this.reload = reload;
    }

    public boolean needsReload() {
        return reload;
    }
}
