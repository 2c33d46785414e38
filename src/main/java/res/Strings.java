/*
 * These constants copy string ids from R.string. Code passes them to Context.getString or to a
 * widget, so the wording shown follows the device's language resources.
 */
package res;

import photo.selfie.camera.makeup.beauty.R;

/**
 * String ids of the collage, freestyle, shop and template screens.
 */
public abstract class Strings {
    /**
     * The five bg_type strings are separate resources, so each group label is translated on its
     * own.
     */
    public static final int bg_type_default = R.string.bg_type_default;
    public static final int bg_type_first_group = R.string.bg_type_first_group;
    public static final int bg_type_fourth_group = R.string.bg_type_fourth_group;
    public static final int bg_type_second_group = R.string.bg_type_second_group;
    public static final int bg_type_third_group = R.string.bg_type_third_group;
    public static final int bitmap_sticker_limit = R.string.bitmap_sticker_limit;
    public static final int download_success = R.string.download_success;
    public static final int downloading = R.string.downloading;
    public static final int draft_saved = R.string.draft_saved;
    public static final int layout_type_number = R.string.layout_type_number;
    public static final int no_network = R.string.no_network;
    public static final int storage_not_enough = R.string.storage_not_enough;
}
