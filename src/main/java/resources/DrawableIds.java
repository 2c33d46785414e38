/*
 * These constants copy drawable ids from R.drawable for the editor's menus and templates. They can
 * be passed to Drawables.load, which also resolves vector drawables.
 */
package resources;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Drawable ids of the editor menus and templates.
 */
public abstract class DrawableIds {
    public static final int default_menu_icon = R.drawable.default_menu_icon;
    public static final int photo_editor_alpha_check_arrow = R.drawable.photo_editor_alpha_check_arrow;
    public static final int photo_editor_multitouch = R.drawable.photo_editor_multitouch;
    public static final int vector_bg_add = R.drawable.vector_bg_add;
    public static final int vector_bg_empty = R.drawable.vector_bg_empty;
}
