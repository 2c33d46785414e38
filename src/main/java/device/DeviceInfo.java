package device;

import android.os.Build;

/**
 * What the render setup knows about the device: its performance level (cameraCount, see
 * DeviceUtils.detectDeviceLevel: -1 unknown, 1 low end to 4 high end), its model name, and the
 * asset paths of the three AI models the engine loads.
 */
public final class DeviceInfo {

    public static final String faceModel = "model/ai_face_processor.bundle";
    public static final String handModel = "model/ai_hand_processor.bundle";
    public static final String humanModel = "model/ai_human_processor.bundle";

    /** Performance level; filled in when the AI models are set up. */
    public static volatile int cameraCount = -1;
    public static volatile String deviceModel = Build.MODEL == null ? "" : Build.MODEL;

    private DeviceInfo() {
    }
}
