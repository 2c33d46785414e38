/*
 * These constants copy layout ids from R.layout to be inflated by the collage, freestyle, shop and
 * template screens. The names follow the resource names, except collageBgImage, collageBgMatte and
 * collageBgMenu, which are camelCase forms of collage_bg_image, collage_bg_matte and
 * collage_bg_menu.
 */
package res;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Layout ids of the collage, freestyle, shop and template screens.
 */
public abstract class Layouts {
    public static final int activity_collage = R.layout.activity_collage;
    public static final int activity_freestyle = R.layout.activity_freestyle;
    /**
     * Searching layouts by resource name needs the snake-case form, which differs from this
     * field's name.
     */
    public static final int collageBgImage = R.layout.collage_bg_image;
    public static final int collageBgMatte = R.layout.collage_bg_matte;
    public static final int collageBgMenu = R.layout.collage_bg_menu;
    public static final int dialog_template_category = R.layout.dialog_template_category;
    public static final int dialog_template_category_item = R.layout.dialog_template_category_item;
    public static final int dialog_template_download = R.layout.dialog_template_download;
    public static final int fragment_shop_layout = R.layout.fragment_shop_layout;
    public static final int fragment_shop_sticker = R.layout.fragment_shop_sticker;
    public static final int item_cutout_edit_type = R.layout.item_cutout_edit_type;
    public static final int item_shop_layout_type = R.layout.item_shop_layout_type;
    public static final int layout_cutout_edit_menu = R.layout.layout_cutout_edit_menu;
    public static final int layout_loading_view = R.layout.layout_loading_view;
}
