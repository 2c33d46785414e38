package event;

/**
 * Posted when the decoration catalogue has been updated from the server.
 */
public class DecorateUpdateEvent {
}
