package com.lb.library;

import java.io.Closeable;
import java.io.IOException;

public abstract class IOUtils {
    /**
     * Closes without throwing; null is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Nothing useful can be done when closing fails.
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        close(closeable);
    }
}
