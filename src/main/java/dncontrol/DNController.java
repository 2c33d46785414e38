package dncontrol;

import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.prisario.gallery.base.BaseGalleryActivity;

/**
 * Keeps a dialog in step with its host: a host that hides the navigation bar gets dialogs that
 * hide it too, and a bottom dialog hides the host's banner while it is showing.
 */
public class DNController {
    private final BaseGalleryActivity host;
    private final int gravity;

    public DNController(BaseGalleryActivity host, int gravity) {
        this.host = host;
        this.gravity = gravity;
    }

    public void attach(Window window) {
        if (window != null && host.isNavigationHide()) {
            hideNavigation(window);
        }
    }

    public void onShow(Window window) {
        attach(window);
        if (gravity == Gravity.BOTTOM && host.isBannerEnable()) {
            host.setDNViewVisibility(View.GONE);
            if (window != null) {
                window.getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        v.removeOnAttachStateChangeListener(this);
                        host.setDNViewVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    private static void hideNavigation(Window window) {
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
