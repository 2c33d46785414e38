/*
 * Gathers the editor's colour resource ids under Java names, each field holding one R.color id.
 * Several names share one resource, and some near-identical names point to separate resources, so
 * the exact field chosen decides which colour entry a view follows.
 */
package app.resources;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Colour ids of the editor.
 */
public abstract class ColorIds {
    /**
     * Each constant is a resource id, not a colour value; resolve it through a Context or
     * Resources before painting.
     */
    public static final int accent = R.color.accent;
    public static final int addItemBackground = R.color.add_item_background;
    public static final int addItemTint = R.color.add_item_tint;
    public static final int blurPickerBackground = R.color.blur_picker_background;
    public static final int blurPickerTint = R.color.blur_picker_tint;
    /**
     * The four bubble backgrounds are four separate resources named by ordinal, listed
     * alphabetically rather than in first-to-fourth order.
     */
    public static final int bubbleBackgroundFirst = R.color.bubble_background_first;
    public static final int bubbleBackgroundFourth = R.color.bubble_background_fourth;
    public static final int bubbleBackgroundSecond = R.color.bubble_background_second;
    public static final int bubbleBackgroundThird = R.color.bubble_background_third;
    public static final int colorBackground = R.color.color_background;
    public static final int colorIcon = R.color.color_icon;
    public static final int colorIconFilter = R.color.color_icon_filter;
    public static final int colorPlaceholder = R.color.color_placeholder;
    /**
     * colorPlaceholderBg and colorPlaceholderTint are separate resources from
     * placeholderBackground and placeholderTint further down.
     */
    public static final int colorPlaceholderBg = R.color.color_placeholder_bg;
    public static final int colorPlaceholderTint = R.color.color_placeholder_tint;
    public static final int colorPrimary = R.color.color_primary;
    public static final int colorSelected = R.color.color_selected;
    public static final int colorStroke = R.color.color_stroke;
    public static final int colorUnselected = R.color.color_unselected;
    public static final int dialogMessage = R.color.dialog_message;
    public static final int divider = R.color.divider;
    /**
     * divider and dividerColor are distinct resources, so editing one colour entry leaves views
     * that use the other unchanged.
     */
    public static final int dividerColor = R.color.divider_color;
    public static final int downloadProgress = R.color.download_progress;
    /**
     * Holds the same id as selectedColor, so both fields follow the selected_color entry.
     */
    public static final int e = R.color.selected_color;
    public static final int fontNormal = R.color.font_normal;
    public static final int fontSelected = R.color.font_selected;
    public static final int glitchSelectBackground = R.color.glitch_select_background;
    public static final int guideLine = R.color.guide_line;
    /**
     * guideLine and guideLineColor, like normal and normalColor below, map to different resources
     * despite the similar names.
     */
    public static final int guideLineColor = R.color.guide_line_color;
    public static final int icon_normal = R.color.icon_normal;
    /**
     * Same id as icon_normal on the line above; either name reaches the icon_normal entry.
     */
    public static final int iconNormal = R.color.icon_normal;
    public static final int iconTint = R.color.icon_tint;
    public static final int item_normal = R.color.item_normal;
    public static final int item_selected = R.color.item_selected;
    public static final int itemBackground = R.color.item_background;
    public static final int lineColor = R.color.line_color;
    public static final int main_line2 = R.color.main_line2;
    public static final int normal = R.color.normal;
    public static final int normalColor = R.color.normal_color;
    public static final int penBackgroundColor = R.color.pen_background_color;
    public static final int penTextColor = R.color.pen_text_color;
    public static final int photo_item_background = R.color.photo_item_background;
    public static final int placeholderBackground = R.color.placeholder_background;
    public static final int placeholderTint = R.color.placeholder_tint;
    public static final int ratioSelectColor = R.color.ratio_select_color;
    public static final int selectBorder = R.color.select_border;
    /**
     * selectColor, selected, selectedBorder, selectBorder and selectedColor are five different
     * resources; only e shares selectedColor's id.
     */
    public static final int selectColor = R.color.select_color;
    public static final int selected = R.color.selected;
    public static final int selectedBorder = R.color.selected_border;
    public static final int selectedColor = R.color.selected_color;
    public static final int stickerSelect = R.color.sticker_select;
    public static final int strokeColor = R.color.stroke_color;
    public static final int tab_text_normal = R.color.tab_text_normal;
    public static final int tab_text_selected = R.color.tab_text_selected;
    public static final int textColor = R.color.text_color;
    public static final int textNormal = R.color.text_normal;
    public static final int themeColor = R.color.theme_color;
    public static final int unselected = R.color.unselected;
}
