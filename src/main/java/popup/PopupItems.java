package popup;

import com.prisario.gallery.util.GallerySettings;

import java.util.ArrayList;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

/**
 * The "view as" sub menu of the video album: folders or timeline, the saved one checked.
 */
public final class PopupItems {

    private PopupItems() {
    }

    public static List<PopupItem> getSubPopupItems() {
        boolean timeline = GallerySettings.getInstance().isVideoAlbumShowType();
        List<PopupItem> items = new ArrayList<>(2);
        items.add(PopupItem.create(R.string.folder).setChecked(!timeline));
        items.add(PopupItem.create(R.string.timeline).setChecked(timeline));
        return items;
    }
}
