package com.prisario.gallery.util;

/**
 * Shared types of the gallery's media operations.
 */
public final class MediaOperationUtils {

    /**
     * Told once whether an operation succeeded.
     */
    public interface CompleteCallback {
        void onComplete(boolean success);
    }

    private MediaOperationUtils() {
    }
}
