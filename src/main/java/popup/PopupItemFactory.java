package popup;

import android.content.Context;

import com.lb.library.AppContext;
import com.prisario.gallery.util.GalleryConstants;
import com.prisario.gallery.util.GallerySettings;

import java.util.ArrayList;
import java.util.List;

import bus.EventBus;
import events.ReloadEvent;
import photo.selfie.camera.makeup.beauty.R;
import picker.GroupLoader;

/**
 * Builds the shared sub menus of the gallery: columns and the photo and album orders.
 */
public final class PopupItemFactory {

    private PopupItemFactory() {
    }

    /**
     * One item per column count from 2 to 5; the id is the count and the current one is checked.
     */
    public static List<PopupItem> getColumnItems() {
        Context context = AppContext.getInstance().getContext();
        List<PopupItem> items = new ArrayList<>(4);
        for (int columns = 2; columns <= 5; columns++) {
            items.add(PopupItem.create(columns, context.getString(R.string.columns_format, columns))
                    .setChecked(columns == GalleryConstants.imageColumns));
        }
        return items;
    }

    /**
     * The photo order choices, newest or oldest first; the current one is checked.
     */
    public static List<PopupItem> getPhotoOrderItems() {
        List<PopupItem> items = new ArrayList<>(2);
        items.add(PopupItem.create(R.string.j25_sort_newest).setChecked(!GalleryConstants.ascendingOrder));
        items.add(PopupItem.create(R.string.j25_sort_oldest).setChecked(GalleryConstants.ascendingOrder));
        return items;
    }

    /**
     * The album order choices (see GroupLoader.sortAlbums); the current one is checked.
     */
    public static List<PopupItem> getAlbumOrderItems() {
        int sortType = GallerySettings.getInstance().getAlbumSortType();
        List<PopupItem> items = new ArrayList<>(3);
        items.add(PopupItem.create(R.string.j25_sort_name).setChecked(sortType == GroupLoader.SORT_NAME));
        items.add(PopupItem.create(R.string.j25_sort_date).setChecked(sortType == GroupLoader.SORT_DATE));
        items.add(PopupItem.create(R.string.j25_sort_count).setChecked(sortType == GroupLoader.SORT_COUNT));
        return items;
    }

    /**
     * Saves a choice of either order list and asks the open lists to load again; false when the
     * item is no order choice.
     */
    public static boolean applySortItem(PopupItem item) {
        int id = item.getTitleId();
        if (id == R.string.j25_sort_newest || id == R.string.j25_sort_oldest) {
            GalleryConstants.setAscendingOrder(id == R.string.j25_sort_oldest);
        } else if (id == R.string.j25_sort_name) {
            GallerySettings.getInstance().setAlbumSortType(GroupLoader.SORT_NAME);
        } else if (id == R.string.j25_sort_date) {
            GallerySettings.getInstance().setAlbumSortType(GroupLoader.SORT_DATE);
        } else if (id == R.string.j25_sort_count) {
            GallerySettings.getInstance().setAlbumSortType(GroupLoader.SORT_COUNT);
        } else {
            return false;
        }
        EventBus.getInstance().post(new ReloadEvent());
        return true;
    }
}
