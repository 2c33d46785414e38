package event;

/**
 * Posted when the whole makeup was put back to its start (reset).
 */
public class MakeupModuleEvent {
}
