package event;

/**
 * Posted when the frame catalogue has been updated from the server.
 */
public class FrameUpdateEvent {
}
