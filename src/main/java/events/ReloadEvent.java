package events;

/**
 * Bus event: the gallery settings that shape the lists changed; pages reload from the start.
 */
public class ReloadEvent {
}
