package events;

/**
 * Posted when the custom stickers made from the user's pictures changed.
 */
public class SegmentStickersChangedEvent {
}
