/*
 * These constants copy layout ids from R.layout for the editor's activities, dialogs, menus and
 * list items. Most names match their resource names, but activityTemplateList, itemTemplate,
 * itemTemplateTitle and itemTemplateType are camelCase forms of activity_template_list,
 * item_template, item_template_title and item_template_type. Resource ids come from the Android
 * build, so code should use these fields and never stored numbers.
 */
package resources;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Layout ids of the editor screens, menus and list items.
 */
public abstract class LayoutIds {
    public static final int activity_category = R.layout.activity_category;
    public static final int activity_multi_fit = R.layout.activity_multi_fit;
    public static final int activity_stitch = R.layout.activity_stitch;
    /**
     * This is the resource activity_template_list, so a search by file name needs the snake-case
     * form.
     */
    public static final int activityTemplateList = R.layout.activity_template_list;
    public static final int adapter_menu_stitch_add = R.layout.adapter_menu_stitch_add;
    public static final int bottom_sheet_dialog = R.layout.bottom_sheet_dialog;
    public static final int dialog_bg_blur = R.layout.dialog_bg_blur;
    public static final int dialog_bg_color = R.layout.dialog_bg_color;
    public static final int dialog_bg_gradient = R.layout.dialog_bg_gradient;
    public static final int dialog_bg_image = R.layout.dialog_bg_image;
    public static final int editor_adjust = R.layout.editor_adjust;
    public static final int editor_glitch = R.layout.editor_glitch;
    public static final int holder_category_item = R.layout.holder_category_item;
    /**
     * The three itemTemplate fields name the separate layouts item_template, item_template_title
     * and item_template_type.
     */
    public static final int itemTemplate = R.layout.item_template;
    public static final int itemTemplateTitle = R.layout.item_template_title;
    public static final int itemTemplateType = R.layout.item_template_type;
    public static final int layout_slay_item = R.layout.layout_slay_item;
    public static final int menu_add_multi_fit = R.layout.menu_add_multi_fit;
    public static final int menu_filter_adjust = R.layout.menu_filter_adjust;
    public static final int menu_stitch_add = R.layout.menu_stitch_add;
    public static final int menu_stitch_border = R.layout.menu_stitch_border;
    public static final int photo_editor_bottom_menu_item = R.layout.photo_editor_bottom_menu_item;
    public static final int photo_editor_item_template_pager_item = R.layout.photo_editor_item_template_pager_item;
    public static final int photo_editor_item_template_pager_item_item = R.layout.photo_editor_item_template_pager_item_item;
}
