package preview;

import android.app.Activity;
import android.view.WindowManager;

import settings.CameraSettings;

/**
 * Screen brightness of a preview screen. With the "hd_preview" setting on (the default) the
 * screen runs at full brightness while the screen is active, and keeps it while it hands over to
 * another preview screen (pending) or goes back to one (finishing). show() lights the screen
 * fully whatever the setting, as a front flash, until restore().
 */
public class HDPreviewHelper {

    private final Activity activity;
    private boolean hdPreview;
    private boolean active;
    private boolean pending;
    private boolean finishing;
    private boolean flash;

    public HDPreviewHelper(Activity activity) {
        this.activity = activity;
        this.hdPreview = readSetting();
    }

    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            pending = false;
        }
        apply();
    }

    public void setResumed(boolean resumed) {
        setActive(resumed);
    }

    public void setPending(boolean pending) {
        this.pending = pending;
        apply();
    }

    public void setFinishing(boolean finishing) {
        this.finishing = finishing;
        apply();
    }

    public void show() {
        flash = true;
        apply();
    }

    public void restore() {
        flash = false;
        apply();
    }

    /**
     * Reads the setting again, after the settings screen changed it.
     */
    public void refresh() {
        hdPreview = readSetting();
        apply();
    }

    private void apply() {
        boolean bright = flash || hdPreview && (active || pending || finishing);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = bright ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(params);
    }

    private static boolean readSetting() {
        return CameraSettings.getInstance().getBoolean("hd_preview", true);
    }
}
