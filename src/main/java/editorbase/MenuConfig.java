package editorbase;

import java.util.ArrayList;
import java.util.List;

import editor.MenuItem;
import photo.selfie.camera.makeup.beauty.R;

/**
 * The bottom navigation of each editor screen (lists of menu.MenuEntry) and optional tools; an
 * app supplies its own set. Main: multi-fit, rotate: stitch, template: poster, layout: freestyle,
 * doodle: single-photo editor (getMenuItems), frame: collage.
 */
public abstract class MenuConfig {

    public abstract boolean isCutoutEnabled();

    public abstract boolean isRemoveEnabled();

    public abstract List getMainMenu();

    public abstract List getRotateMenu();

    public abstract List getTemplateMenu();

    public abstract List getLayoutMenu();

    public abstract List getDoodleMenu();

    public abstract List getFrameMenu();

    public List getMenuItems() {
        return getDoodleMenu();
    }

    /**
     * The tools for the one selected photo of a freestyle layout: position 0, border 1, rotate 2,
     * mosaic 3, flip up-down 4, flip sideways 5, crop 6, replace 7, and the filters (100) and
     * adjustments (101).
     */
    public List getSingleEditItems() {
        List list = new ArrayList<>();
        list.add(new MenuItem(7, R.drawable.vector_p_function_add, R.string.p3_replace));
        list.add(new MenuItem(100, R.drawable.vector_p_function_filter, R.string.p3_filter_tab));
        list.add(new MenuItem(101, R.drawable.vector_p_function_adjust, R.string.p_adjust));
        list.add(new MenuItem(6, R.drawable.vector_p_function_crop, R.string.p_crop));
        list.add(new MenuItem(3, R.drawable.vector_p_function_mosaic, R.string.p_mosaic));
        list.add(new MenuItem(2, R.drawable.vector_p_function_rotate, R.string.p_rotate));
        list.add(new MenuItem(4, R.drawable.vector_p_function_flip_vertical, R.string.p3_flip_vertical));
        list.add(new MenuItem(5, R.drawable.vector_p_function_flip_horizontal, R.string.p3_flip_horizontal));
        list.add(new MenuItem(1, R.drawable.vector_p_function_border, R.string.p_border));
        list.add(new MenuItem(0, R.drawable.vector_p_function_position, R.string.p3_position));
        return list;
    }
}
