/*
 * These constants copy view ids from the generated R.id class so that the screens can find their
 * views through one class. Most names match their resource names, but some are camelCase forms,
 * such as blurSeekBar for blur_seek_bar and rvBgGroup for rv_bg_group. Resource ids are assigned
 * by the Android build, so code should compare against these fields and never keep the numbers
 * themselves.
 */
package res;

import photo.selfie.camera.makeup.beauty.R;

/**
 * View ids looked up in the collage, freestyle, shop and template screens.
 */
public abstract class Ids {
    public static final int action_back = R.id.action_back;
    public static final int action_bar = R.id.action_bar;
    public static final int action_save = R.id.action_save;
    public static final int ads_layout = R.id.ads_layout;
    public static final int back_btn = R.id.back_btn;
    public static final int banner_layout = R.id.banner_layout;
    public static final int banner_view = R.id.banner_view;
    /**
     * The Java name differs from the resource name blur_seek_bar, so a search for either name
     * finds only one of them.
     */
    public static final int blurSeekBar = R.id.blur_seek_bar;
    public static final int bottom_bar = R.id.bottom_bar;
    /**
     * btnCancel and btnConfirm point at btn_cancel and btn_confirm, which are separate from
     * edit_text_cancel and edit_text_ok below.
     */
    public static final int btnCancel = R.id.btn_cancel;
    public static final int btnConfirm = R.id.btn_confirm;
    public static final int collage_frame_view = R.id.collage_frame_view;
    public static final int collage_guide_line_view = R.id.collage_guide_line_view;
    public static final int collage_parent_view = R.id.collage_parent_view;
    public static final int collage_space = R.id.collage_space;
    public static final int collage_view = R.id.collage_view;
    public static final int color_picker_view = R.id.color_picker_view;
    public static final int download_close = R.id.download_close;
    public static final int download_progress_view = R.id.download_progress_view;
    public static final int draw_view = R.id.draw_view;
    public static final int edit_text = R.id.edit_text;
    public static final int edit_text_cancel = R.id.edit_text_cancel;
    public static final int edit_text_layout = R.id.edit_text_layout;
    public static final int edit_text_ok = R.id.edit_text_ok;
    public static final int fragment_container = R.id.fragment_container;
    public static final int fragment_container_top = R.id.fragment_container_top;
    public static final int freestyle_frame_view = R.id.freestyle_frame_view;
    public static final int freestyle_guide_line_view = R.id.freestyle_guide_line_view;
    public static final int freestyle_parent_view = R.id.freestyle_parent_view;
    public static final int freestyle_space_view = R.id.freestyle_space_view;
    public static final int freestyle_view = R.id.freestyle_view;
    public static final int guide_line_btn = R.id.guide_line_btn;
    public static final int iv_close = R.id.iv_close;
    public static final int iv_preview = R.id.iv_preview;
    public static final int iv_template = R.id.iv_template;
    /**
     * menuContainer is the id menu_container, written in camelCase form.
     */
    public static final int menuContainer = R.id.menu_container;
    public static final int native_ads_container = R.id.native_ads_container;
    public static final int navigation_bar = R.id.navigation_bar;
    public static final int navigation_layout = R.id.navigation_layout;
    public static final int progress_bar = R.id.progress_bar;
    public static final int recycler_view = R.id.recycler_view;
    public static final int root_layout = R.id.root_layout;
    public static final int root_view = R.id.root_view;
    public static final int rv_index = R.id.rv_index;
    public static final int rv_layout = R.id.rv_layout;
    public static final int rv_sticker = R.id.rv_sticker;
    /**
     * rvBgGroup, rvBgImage and rvBgMatte are camelCase names for rv_bg_group, rv_bg_image and
     * rv_bg_matte.
     */
    public static final int rvBgGroup = R.id.rv_bg_group;
    public static final int rvBgImage = R.id.rv_bg_image;
    public static final int rvBgMatte = R.id.rv_bg_matte;
    public static final int save_btn = R.id.save_btn;
    public static final int shuffle_button = R.id.shuffle_button;
    public static final int sticker_view = R.id.sticker_view;
    public static final int tv_download_text = R.id.tv_download_text;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_type = R.id.tv_type;
    /**
     * tvTitle holds the same id as tv_title, so either constant finds the same view, and renaming
     * the resource changes both.
     */
    public static final int tvTitle = R.id.tv_title;
}
