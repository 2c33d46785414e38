package appcontext;

import android.content.Context;

import settings.CameraSettings;

/**
 * Start-up work that needs the context but not the main thread: reads the camera settings from
 * disk ahead, so the first screen does not wait for it.
 */
public final class ContextInitializer {

    private ContextInitializer() {
    }

    public static void init(Context context) {
        CameraSettings.getInstance().getBoolean("enter_camera", false);
    }
}
