package app.state;

/**
 * Bus event: the app's state changed (for example, it came back from the background), so screens
 * that show media state reload it.
 */
public class StateEvent {
}
