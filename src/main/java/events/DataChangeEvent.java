package events;

/**
 * Bus event: the gallery data changed; pages reload and scroll to the newest item.
 */
public class DataChangeEvent {
}
