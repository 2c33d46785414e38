/*
 * Configures the editor's menus: each mode gets its own list of MenuItem built from an integer id,
 * an icon drawable and a label string, and cutout and remove are switched off. Ids are numbered
 * per menu, not globally: 1 is frame in the main menu, border in the rotate menu and photo in the
 * template menu.
 */
package config.art;

import java.util.ArrayList;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

public class EditMenuConfig extends editorbase.MenuConfig {

    @Override
    public boolean isCutoutEnabled() {
        // Always false, so cutout is off for this configuration.
        return false;
    }

    @Override
    public List getMainMenu() {
        // A new list on every call; callers can change it without affecting later calls.
        List list = new ArrayList<>();
        list.add(new editor.MenuItem(2, R.drawable.vector_p_function_add, R.string.p_photo));
        list.add(new editor.MenuItem(1, R.drawable.vector_p_function_frame, R.string.p_frame));
        // 101 recurs as adjust in the rotate, template and doodle menus.
        list.add(new editor.MenuItem(101, R.drawable.vector_p_function_adjust, R.string.p_adjust));
        return list;
    }

    @Override
    public List getRotateMenu() {
        List list = new ArrayList<>();
        list.add(new editor.MenuItem(2, R.drawable.vector_p_function_add, R.string.p_photo));
        // Here 0 is rotate and 1 border; the photo id 2 matches the main menu.
        list.add(new editor.MenuItem(0, R.drawable.vector_p_function_rotate, R.string.p_rotate));
        list.add(new editor.MenuItem(101, R.drawable.vector_p_function_adjust, R.string.p_adjust));
        list.add(new editor.MenuItem(1, R.drawable.vector_p_function_border, R.string.p_border));
        return list;
    }

    @Override
    public boolean isRemoveEnabled() {
        // Remove is likewise always off.
        return false;
    }

    @Override
    public List getTemplateMenu() {
        List list = new ArrayList<>();
        // Photo is 1 here, not 2 as in the main and rotate menus, and text takes 2.
        list.add(new editor.MenuItem(1, R.drawable.vector_p_function_add, R.string.p_photo));
        list.add(new editor.MenuItem(0, R.drawable.vector_p_function_template, R.string.p_template));
        list.add(new editor.MenuItem(101, R.drawable.vector_p_function_adjust, R.string.p_adjust));
        list.add(new editor.MenuItem(2, R.drawable.vector_p_function_text, R.string.p_text));
        return list;
    }

    @Override
    public List getLayoutMenu() {
        List list = new ArrayList<>();
        // Ids 0 to 8 are used except 5, with photo at 8.
        list.add(new editor.MenuItem(8, R.drawable.vector_p_function_add, R.string.p_photo));
        list.add(new editor.MenuItem(1, R.drawable.vector_p_function_ratio, R.string.p_ratio));
        list.add(new editor.MenuItem(0, R.drawable.vector_p_function_layout, R.string.p_layout));
        list.add(new editor.MenuItem(3, R.drawable.vector_p_function_background, R.string.p_background));
        list.add(new editor.MenuItem(2, R.drawable.vector_p_function_border, R.string.p_border));
        list.add(new editor.MenuItem(4, R.drawable.vector_p_function_text, R.string.p_text));
        list.add(new editor.MenuItem(7, R.drawable.vector_p_function_frame, R.string.p_frame));
        list.add(new editor.MenuItem(6, R.drawable.vector_p_function_doodle, R.string.p_brush));
        return list;
    }

    @Override
    public List getDoodleMenu() {
        List list = new ArrayList<>();
        // Ids 3, 4, 7, 8 and 10 are unused here; photo comes last with id 11.
        list.add(new editor.MenuItem(1, R.drawable.vector_p_function_crop, R.string.p_crop));
        list.add(new editor.MenuItem(101, R.drawable.vector_p_function_adjust, R.string.p_adjust));
        list.add(new editor.MenuItem(2, R.drawable.vector_p_function_text, R.string.p_text));
        list.add(new editor.MenuItem(5, R.drawable.vector_p_function_doodle, R.string.p_brush));
        list.add(new editor.MenuItem(6, R.drawable.vector_p_function_mosaic, R.string.p_mosaic));
        list.add(new editor.MenuItem(9, R.drawable.vector_p_function_mirror, R.string.p_mirror));
        list.add(new editor.MenuItem(0, R.drawable.vector_p_function_frame, R.string.p_frame));
        list.add(new editor.MenuItem(11, R.drawable.vector_p_function_add, R.string.p_photo));
        return list;
    }

    @Override
    public List getFrameMenu() {
        List list = new ArrayList<>();
        // Ids run 0 to 6 without 3, with photo first at 6.
        list.add(new editor.MenuItem(6, R.drawable.vector_p_function_add, R.string.p_photo));
        list.add(new editor.MenuItem(0, R.drawable.vector_p_function_layout, R.string.p_layout));
        list.add(new editor.MenuItem(1, R.drawable.vector_p_function_background, R.string.p_background));
        list.add(new editor.MenuItem(2, R.drawable.vector_p_function_text, R.string.p_text));
        list.add(new editor.MenuItem(4, R.drawable.vector_p_function_doodle, R.string.p_brush));
        list.add(new editor.MenuItem(5, R.drawable.vector_p_function_frame, R.string.p_frame));
        return list;
    }
}
