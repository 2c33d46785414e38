/*
 * A single test on a value that returns whether it passes.
 */
package com.lb.library;

public interface Predicate<T> {
    boolean test(T t);
}
