/*
 * Contract for testing an event object against a matcher, with a callback passed along.
 */
package filter;

public interface Matcher {
    static interface Callback {
    }

    boolean matches(Object event, Callback callback);
}
