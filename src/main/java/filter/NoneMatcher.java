/*
 * Matcher that rejects every event. Its factory ignores its arguments and always returns the one
 * shared instance.
 */
package filter;

import tree.Node;

public class NoneMatcher implements Matcher {
    static final NoneMatcher INSTANCE = new NoneMatcher();

    private static final MatcherFactory FACTORY = new Factory();

    public static MatcherFactory getFactory() {
        return FACTORY;
    }

    @Override
    public boolean matches(Object event, Callback callback) {
        return false;
    }

    public static class Factory implements MatcherFactory {
        @Override
        public Matcher create(Node parent, boolean infix) {
            // parent and infix are ignored, so every call yields the same INSTANCE and callers can
            // compare results by identity.
            return INSTANCE;
        }
    }
}
