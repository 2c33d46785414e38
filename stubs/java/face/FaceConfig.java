/*
 * Stand-in for the face/beauty render engine, which can't be had here: how the engine tracks
 * faces. The mode picks the tracking algorithm (2 for weak devices, 3 for strong ones); with auto
 * switch the engine may change it by itself. The stand-in only keeps the values.
 */
package face;

public class FaceConfig {

    private volatile int mode;
    private volatile boolean autoSwitch;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isAutoSwitch() {
        return autoSwitch;
    }

    public void setAutoSwitch(boolean autoSwitch) {
        this.autoSwitch = autoSwitch;
    }
}
