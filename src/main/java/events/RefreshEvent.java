package events;

/**
 * Bus event: the user asked for a refresh; pages reload and keep their position.
 */
public class RefreshEvent {
}
