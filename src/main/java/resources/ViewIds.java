/*
 * Aliases layout view ids for the editor screens. Each constant copies the value of the generated
 * R.id field beside it, so code can look views up through ViewIds instead of the resource class.
 * The class is abstract and holds nothing but these constants, so it is only used through its
 * static fields.
 */
package resources;

import photo.selfie.camera.makeup.beauty.R;

/**
 * View ids looked up in the editor layouts.
 */
public abstract class ViewIds {
    /**
     * Each value is assigned by the Android resource build and can differ from one build to the
     * next. Use these only for lookups at run time, and never store them in files or preferences.
     */
    public static final int action_bar = R.id.action_bar;
    public static final int adjust_recycler_view = R.id.adjust_recycler_view;
    public static final int adjust_seek_bar_layout = R.id.adjust_seek_bar_layout;
    public static final int album_select_layout = R.id.album_select_layout;
    public static final int alpha_frame_layout = R.id.alpha_frame_layout;
    /**
     * The constant name matches the id name in the layout XML. Renaming an id in a layout means
     * renaming it here too, or this line no longer compiles.
     */
    public static final int back = R.id.back;
    public static final int bottom_sheet_container = R.id.bottom_sheet_container;
    public static final int btn_alpha_switch = R.id.btn_alpha_switch;
    public static final int btn_apply = R.id.btn_apply;
    public static final int btn_close = R.id.btn_close;
    public static final int btn_fullscreen = R.id.btn_fullscreen;
    public static final int color_picker_view = R.id.color_picker_view;
    public static final int coordinator = R.id.coordinator;
    public static final int cutout_edit_container = R.id.cutout_edit_container;
    public static final int cutout_edit_view = R.id.cutout_edit_view;
    public static final int download_progress_view = R.id.download_progress_view;
    public static final int fast_scroll_view = R.id.fast_scroll_view;
    public static final int fragment_container = R.id.fragment_container;
    public static final int glitch_recycler_view = R.id.glitch_recycler_view;
    public static final int glitch_seek_bar_layout = R.id.glitch_seek_bar_layout;
    public static final int gradient = R.id.gradient;
    public static final int id_appwall_count = R.id.id_appwall_count;
    public static final int image_group_download = R.id.image_group_download;
    public static final int image_group_frame = R.id.image_group_frame;
    public static final int image_group_icon = R.id.image_group_icon;
    public static final int image_group_name = R.id.image_group_name;
    public static final int image_icon = R.id.image_icon;
    public static final int image_item = R.id.image_item;
    public static final int image_select = R.id.image_select;
    public static final int iv_close = R.id.iv_close;
    public static final int iv_delete = R.id.iv_delete;
    public static final int iv_icon = R.id.iv_icon;
    public static final int iv_menu_cancel = R.id.iv_menu_cancel;
    public static final int iv_preview = R.id.iv_preview;
    public static final int iv_toolbar = R.id.iv_toolbar;
    public static final int iv_toolbar_back = R.id.iv_toolbar_back;
    public static final int iv_toolbar_done = R.id.iv_toolbar_done;
    public static final int navigation_layout = R.id.navigation_layout;
    /**
     * recycler, recycler_adjust, recycler_view and the rv_ ids are distinct resource ids, so
     * findViewById with one of them will not find a view declared under another.
     */
    public static final int recycler = R.id.recycler;
    public static final int recycler_adjust = R.id.recycler_adjust;
    public static final int recycler_normal_color = R.id.recycler_normal_color;
    public static final int recycler_view = R.id.recycler_view;
    public static final int rl_bottom_bar = R.id.rl_bottom_bar;
    public static final int rv_album = R.id.rv_album;
    public static final int rv_color = R.id.rv_color;
    public static final int rv_image = R.id.rv_image;
    public static final int rv_photo = R.id.rv_photo;
    public static final int rv_type = R.id.rv_type;
    public static final int save = R.id.save;
    public static final int seek_bar_opacity = R.id.seek_bar_opacity;
    /**
     * Here the Java names differ from the ids: seekBar_border stands for R.id.seek_bar_border and
     * seekBar_layout for R.id.seek_bar_layout. A search for the XML id name will not find these
     * constants by name.
     */
    public static final int seekBar_border = R.id.seek_bar_border;
    public static final int seekBar_layout = R.id.seek_bar_layout;
    public static final int stitch_preview = R.id.stitch_preview;
    public static final int stitch_view = R.id.stitch_view;
    public static final int template_root = R.id.template_root;
    public static final int touch_outside = R.id.touch_outside;
    public static final int tv_album_name = R.id.tv_album_name;
    public static final int tv_color = R.id.tv_color;
    public static final int tv_long_press_tip = R.id.tv_long_press_tip;
    public static final int tv_name = R.id.tv_name;
    public static final int tv_opacity_size = R.id.tv_opacity_size;
    /**
     * If a layout lacks one of these ids, findViewById returns null for it, so callers should
     * check the view exists in the layout they inflated.
     */
    public static final int tv_type = R.id.tv_type;
}
