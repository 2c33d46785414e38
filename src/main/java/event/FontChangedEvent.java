package event;

/**
 * Bus event: the stored fonts or their order changed, so font lists reload.
 */
public class FontChangedEvent {
}
