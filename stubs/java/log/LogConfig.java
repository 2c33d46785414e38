/*
 * Stand-in for the face/beauty render engine, which can't be had here: the engine's log and
 * report levels, from the most detailed to none.
 */
package log;

public final class LogConfig {

    private LogConfig() {
    }

    public enum Level {
        TRACE, DEBUG, INFO, WARN, ERROR, OFF
    }
}
