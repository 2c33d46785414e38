package preview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * Navigation bar of a preview screen: black by default, see-through while the preview reaches
 * down behind it (full preview).
 */
public final class HDPreviewUtil {

    private HDPreviewUtil() {
    }

    public static void init(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.BLACK);
    }

    public static void setFullPreview(Activity activity, boolean full) {
        activity.getWindow().setNavigationBarColor(full ? Color.TRANSPARENT : Color.BLACK);
    }
}
