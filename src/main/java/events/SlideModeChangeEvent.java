package events;

/**
 * Bus event: the slide-show mode changed; image pages reload from the start.
 */
public class SlideModeChangeEvent {
}
