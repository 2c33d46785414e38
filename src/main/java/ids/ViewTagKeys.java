package ids;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Keys for View.setTag(int, Object); a key must be an id resource.
 */
public final class ViewTagKeys {
    public static final int CLICK_LISTENER = R.id.tag_click_listener;

    private ViewTagKeys() {
    }
}
