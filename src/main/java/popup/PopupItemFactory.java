package popup;

import android.content.Context;

import com.lb.library.AppContext;
import com.prisario.gallery.util.GalleryConstants;

import java.util.ArrayList;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Builds the shared sub menus of the gallery.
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
}
