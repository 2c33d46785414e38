/*
 * Builds a Matcher from a tree Node parent and an infix flag. NoneMatcher.Factory is the
 * implementation shown here.
 */
package filter;

import tree.Node;

public interface MatcherFactory {
    Matcher create(Node parent, boolean infix);
}
