package fileevent;

/**
 * Bus event: a file task advanced to progress of total.
 */
public class ProgressEvent {
    private final int progress;
    private final int total;

    public ProgressEvent(int progress, int total) {
        this.progress = progress;
        this.total = total;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotal() {
        return total;
    }
}
