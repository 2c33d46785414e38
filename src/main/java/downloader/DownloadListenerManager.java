package downloader;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds list cells to the download of the item they show (see DownloadManager.registerListener)
 * and remembers them, so a screen can drop all of its cells at once when it goes away.
 */
public class DownloadListenerManager {
    private static final List<DownloadListener> listeners = new ArrayList<>();

    /**
     * Binds the listener to key, replacing the key it was bound to before.
     */
    public static synchronized void registerListener(String key, DownloadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        DownloadManager.registerListener(key, listener);
    }

    public static synchronized void unregisterAll() {
        for (DownloadListener listener : listeners) {
            DownloadManager.removeListener(listener);
        }
        listeners.clear();
    }
}
