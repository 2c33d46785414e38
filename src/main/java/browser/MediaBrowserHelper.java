package browser;

import bus.EventBus;
import events.RefreshEvent;

/**
 * Asks the open gallery pages to read the media again, for example after another screen added
 * files.
 */
public final class MediaBrowserHelper {
    private static final MediaBrowserHelper INSTANCE = new MediaBrowserHelper();

    private MediaBrowserHelper() {
    }

    public static MediaBrowserHelper getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        EventBus.getInstance().post(new RefreshEvent());
    }
}
