package com.lb.library;

/**
 * Polled by long-running work (downloads) to learn whether it should stop.
 */
public interface CancelToken {
    boolean isCancelled();
}
