package init;

import android.content.Context;

import storage.StoragePaths;

/**
 * Start-up of the camera's storage: finds the SD card, so the settings can offer saving there.
 */
public final class ResourceInitializer {

    private ResourceInitializer() {
    }

    public static void init(Context context) {
        StoragePaths.init(context);
    }
}
