/*
 * Holds int identifiers as public static final fields on an abstract class with no methods, so
 * other code can only read them by static access. The fields carry no behaviour and no changing
 * state. The literal-valued fields come in per-letter groups, each with a base field plus numbered
 * suffix fields. Their values follow a strict numeric order across the groups. The layout fields
 * at the end take their values from Android's generated R.layout class instead of from literals.
 */
package app.resources;

import photo.selfie.camera.makeup.beauty.R;

// Raw compiled resource identifiers.
public abstract class PrimaryResourceIds {

    /**
     * Each literal field is a compile-time constant, so javac copies its value into every class
     * that reads it. Changing a number here reaches a reader only after that reader is recompiled.
     * Within a letter the base field is smallest and the 0 and 1 suffixes rise from it: A is
     * 2131493029, A0 is 2131493109 and A1 is 2131493212.
     */
    public static final int primaryResA = 2131493029;
    public static final int primaryResA0 = 2131493109;
    public static final int primaryResA1 = 2131493212;

    /**
     * The upper-case base fields advance by exactly one per letter from A to L, as B at 2131493030
     * follows A at 2131493029.
     */
    public static final int primaryResB = 2131493030;
    public static final int primaryResB0 = 2131493110;
    public static final int primaryResB1 = 2131493215;

    public static final int primaryResC = 2131493031;
    public static final int primaryResC0 = 2131493111;
    public static final int primaryResC1 = 2131493216;

    public static final int primaryResD = 2131493032;
    /**
     * The 0 column rises strictly but not evenly. D0 at 2131493113 is two past C0 at 2131493111,
     * and E0 at 2131493115 skips another value, so a neighbour's value cannot be worked out by
     * adding one.
     */
    public static final int primaryResD0 = 2131493113;
    public static final int primaryResD1 = 2131493217;

    public static final int primaryResE = 2131493033;
    public static final int primaryResE0 = 2131493115;
    public static final int primaryResE1 = 2131493218;

    public static final int primaryResF = 2131493034;
    public static final int primaryResF0 = 2131493116;
    public static final int primaryResF1 = 2131493221;

    public static final int primaryResG = 2131493035;
    public static final int primaryResG0 = 2131493123;
    public static final int primaryResG1 = 2131493222;

    public static final int primaryResH = 2131493036;
    public static final int primaryResH0 = 2131493124;
    public static final int primaryResH1 = 2131493224;

    public static final int primaryResI = 2131493037;
    public static final int primaryResI0 = 2131493128;
    public static final int primaryResI1 = 2131493225;

    public static final int primaryResJ = 2131493038;
    public static final int primaryResJ0 = 2131493129;
    public static final int primaryResJ1 = 2131493228;

    public static final int primaryResK = 2131493039;
    public static final int primaryResK0 = 2131493130;
    public static final int primaryResK1 = 2131493243;

    public static final int primaryResL = 2131493040;
    public static final int primaryResL0 = 2131493131;
    public static final int primaryResL1 = 2131493244;

    /**
     * M breaks the base run. L is 2131493040 and M is 2131493042, leaving 2131493041 unused here.
     * As a result, M through Z each sit one above what counting from A gives: Z is at offset 25,
     * and 2131493029 + 25 = 2131493054, but Z is 2131493055.
     */
    public static final int primaryResM = 2131493042;
    public static final int primaryResM0 = 2131493132;
    public static final int primaryResM1 = 2131493245;

    public static final int primaryResN = 2131493043;
    public static final int primaryResN0 = 2131493133;
    public static final int primaryResN1 = 2131493256;

    public static final int primaryResO = 2131493044;
    public static final int primaryResO0 = 2131493136;
    public static final int primaryResO1 = 2131493260;

    public static final int primaryResP = 2131493045;
    public static final int primaryResP0 = 2131493137;
    /**
     * The 1 column jumps from O1 at 2131493260 to P1 at 2131493283. P1 through Y1 then step by
     * exactly one, ending at 2131493292.
     */
    public static final int primaryResP1 = 2131493283;

    public static final int primaryResQ = 2131493046;
    public static final int primaryResQ0 = 2131493138;
    public static final int primaryResQ1 = 2131493284;

    public static final int primaryResR = 2131493047;
    public static final int primaryResR0 = 2131493140;
    public static final int primaryResR1 = 2131493285;

    public static final int primaryResS = 2131493048;
    public static final int primaryResS0 = 2131493142;
    public static final int primaryResS1 = 2131493286;

    public static final int primaryResT = 2131493049;
    public static final int primaryResT0 = 2131493143;
    public static final int primaryResT1 = 2131493287;

    public static final int primaryResU = 2131493050;
    public static final int primaryResU0 = 2131493145;
    public static final int primaryResU1 = 2131493288;

    public static final int primaryResV = 2131493051;
    public static final int primaryResV0 = 2131493146;
    public static final int primaryResV1 = 2131493289;

    public static final int primaryResW = 2131493052;
    public static final int primaryResW0 = 2131493147;
    public static final int primaryResW1 = 2131493290;

    public static final int primaryResX = 2131493053;
    public static final int primaryResX0 = 2131493148;
    public static final int primaryResX1 = 2131493291;

    public static final int primaryResY = 2131493054;
    public static final int primaryResY0 = 2131493149;
    public static final int primaryResY1 = 2131493292;

    /**
     * Z closes the upper-case groups. Z1 at 2131493304 is the top of the upper-case 1 column, and
     * the lower-case a2 field starts above it at 2131493310.
     */
    public static final int primaryResZ = 2131493055;
    public static final int primaryResZ0 = 2131493150;
    public static final int primaryResZ1 = 2131493304;


    /**
     * The lower-case groups interleave with the upper-case ones by column rather than following
     * them. Every lower-case base, from a at 2131492895 to z at 2131493021, lies below upper-case
     * A. The lower-case 0 values end at z0 2131493108, just before A0 at 2131493109. The
     * lower-case 1 values start at 2131493151, just after Z0, and end at z1 2131493211, just
     * before A1. Because each column rises strictly and no two column ranges overlap, no two
     * literal fields in this class share a value.
     */
    public static final int primaryResLowerA = 2131492895;
    public static final int primaryResLowerA0 = 2131493063;
    public static final int primaryResLowerA1 = 2131493151;
    /**
     * Only groups a through i have a 2 field. These values lie above every other literal field in
     * the class, from 2131493310 for a2 to 2131493409 for i2.
     */
    public static final int primaryResLowerA2 = 2131493310;

    public static final int primaryResLowerB = 2131492898;
    public static final int primaryResLowerB0 = 2131493074;
    public static final int primaryResLowerB1 = 2131493152;
    /**
     * b2 at 2131493387 is 77 above a2, the widest step in the 2 column; c2 through i2 then move by
     * 1 to 13 at a time.
     */
    public static final int primaryResLowerB2 = 2131493387;

    public static final int primaryResLowerC = 2131492899;
    public static final int primaryResLowerC0 = 2131493075;
    public static final int primaryResLowerC1 = 2131493154;
    public static final int primaryResLowerC2 = 2131493388;

    public static final int primaryResLowerD = 2131492900;
    public static final int primaryResLowerD0 = 2131493076;
    public static final int primaryResLowerD1 = 2131493156;
    public static final int primaryResLowerD2 = 2131493391;

    public static final int primaryResLowerE = 2131492903;
    public static final int primaryResLowerE0 = 2131493077;
    public static final int primaryResLowerE1 = 2131493158;
    public static final int primaryResLowerE2 = 2131493393;

    public static final int primaryResLowerF = 2131492905;
    public static final int primaryResLowerF0 = 2131493078;
    public static final int primaryResLowerF1 = 2131493160;
    public static final int primaryResLowerF2 = 2131493394;

    public static final int primaryResLowerG = 2131492907;
    public static final int primaryResLowerG0 = 2131493079;
    public static final int primaryResLowerG1 = 2131493165;
    public static final int primaryResLowerG2 = 2131493407;

    public static final int primaryResLowerH = 2131492920;
    public static final int primaryResLowerH0 = 2131493082;
    public static final int primaryResLowerH1 = 2131493166;
    public static final int primaryResLowerH2 = 2131493408;

    public static final int primaryResLowerI = 2131492922;
    public static final int primaryResLowerI0 = 2131493084;
    public static final int primaryResLowerI1 = 2131493174;
    public static final int primaryResLowerI2 = 2131493409;

    /**
     * From j onward each lower-case group has just base, 0 and 1 fields, the same shape as the
     * upper-case groups.
     */
    public static final int primaryResLowerJ = 2131492924;
    public static final int primaryResLowerJ0 = 2131493085;
    public static final int primaryResLowerJ1 = 2131493175;

    public static final int primaryResLowerK = 2131492925;
    public static final int primaryResLowerK0 = 2131493087;
    public static final int primaryResLowerK1 = 2131493176;

    public static final int primaryResLowerL = 2131492934;
    public static final int primaryResLowerL0 = 2131493088;
    public static final int primaryResLowerL1 = 2131493177;

    public static final int primaryResLowerM = 2131492935;
    public static final int primaryResLowerM0 = 2131493089;
    public static final int primaryResLowerM1 = 2131493178;

    public static final int primaryResLowerN = 2131492937;
    public static final int primaryResLowerN0 = 2131493090;
    public static final int primaryResLowerN1 = 2131493179;

    public static final int primaryResLowerO = 2131492939;
    public static final int primaryResLowerO0 = 2131493091;
    public static final int primaryResLowerO1 = 2131493189;

    public static final int primaryResLowerP = 2131492940;
    public static final int primaryResLowerP0 = 2131493096;
    public static final int primaryResLowerP1 = 2131493190;

    public static final int primaryResLowerQ = 2131492941;
    public static final int primaryResLowerQ0 = 2131493098;
    public static final int primaryResLowerQ1 = 2131493191;

    /**
     * The lower-case base column jumps from q at 2131492941 to r at 2131492997. That gap of 56 is
     * the largest between neighbours in the column; the next largest is 13, from g to h.
     */
    public static final int primaryResLowerR = 2131492997;
    public static final int primaryResLowerR0 = 2131493099;
    public static final int primaryResLowerR1 = 2131493193;

    public static final int primaryResLowerS = 2131493004;
    public static final int primaryResLowerS0 = 2131493100;
    public static final int primaryResLowerS1 = 2131493194;

    public static final int primaryResLowerT = 2131493005;
    public static final int primaryResLowerT0 = 2131493101;
    public static final int primaryResLowerT1 = 2131493195;

    public static final int primaryResLowerU = 2131493008;
    public static final int primaryResLowerU0 = 2131493102;
    public static final int primaryResLowerU1 = 2131493196;

    public static final int primaryResLowerV = 2131493009;
    public static final int primaryResLowerV0 = 2131493103;
    public static final int primaryResLowerV1 = 2131493201;

    public static final int primaryResLowerW = 2131493011;
    public static final int primaryResLowerW0 = 2131493104;
    public static final int primaryResLowerW1 = 2131493202;

    public static final int primaryResLowerX = 2131493012;
    public static final int primaryResLowerX0 = 2131493106;
    public static final int primaryResLowerX1 = 2131493203;

    public static final int primaryResLowerY = 2131493014;
    public static final int primaryResLowerY0 = 2131493107;
    public static final int primaryResLowerY1 = 2131493209;

    /**
     * z ends the lower-case groups. z0 and z1 are the tops of their columns and sit exactly one
     * below upper-case A0 and A1.
     */
    public static final int primaryResLowerZ = 2131493021;
    public static final int primaryResLowerZ0 = 2131493108;
    public static final int primaryResLowerZ1 = 2131493211;

    // Named layouts, valued from R.
    public static final int activity_mosaic = R.layout.activity_mosaic;
    /**
     * Unlike the literal fields above, each of these equals the R.layout entry it names. It
     * therefore follows R whenever the layout resources are rebuilt, with no hand editing here. A
     * layout with no line in this class can still be reached through R.layout directly.
     */
    public static final int activityCrop = R.layout.activity_crop;
    public static final int activityCutout = R.layout.activity_cutout;
    public static final int activityShare = R.layout.activity_share;
    public static final int activityShop = R.layout.activity_shop;
    public static final int adjustItem = R.layout.adjust_item;
    public static final int albumItem = R.layout.album_item;
    public static final int bgBlurItem = R.layout.bg_blur_item;
    public static final int bgBlurLayout = R.layout.bg_blur_layout;
    public static final int bgColorLayout = R.layout.bg_color_layout;
    public static final int bgGradientLayout = R.layout.bg_gradient_layout;
    public static final int bgGroupItem = R.layout.bg_group_item;
    public static final int bgImageLayout = R.layout.bg_image_layout;
    public static final int bgMatteLayout = R.layout.bg_matte_layout;
    public static final int bgMenuLayout = R.layout.bg_menu_layout;
    public static final int bitmapPenItem = R.layout.bitmap_pen_item;
    public static final int borderMenuLayout = R.layout.border_menu_layout;
    public static final int borderStyleItemLayout = R.layout.border_style_item_layout;
    public static final int buttonProgressLayout = R.layout.button_progress_layout;
    public static final int collageAddMenuLayout = R.layout.collage_add_menu_layout;
    public static final int colorItem = R.layout.color_item;
    public static final int downloadStickerGroup = R.layout.download_sticker_group;
    public static final int filterItem = R.layout.filter_item;
    public static final int filterSetItem = R.layout.filter_set_item;
    public static final int fitBgMatteLayout = R.layout.fit_bg_matte_layout;
    public static final int fitBorderLayout = R.layout.fit_border_layout;
    public static final int fontGroupItem = R.layout.font_group_item;
    public static final int fontItem = R.layout.font_item;
    /**
     * fragment_overlay and fragment_poster keep R's snake_case spelling while their fragment
     * neighbours use camelCase. Callers must spell each field exactly as declared; both spellings
     * hold the same kind of R.layout value.
     */
    public static final int fragment_overlay = R.layout.fragment_overlay;
    public static final int fragment_poster = R.layout.fragment_poster;
    public static final int fragmentDecorate = R.layout.fragment_decorate;
    public static final int fragmentMirror = R.layout.fragment_mirror;
    public static final int fragmentMosaic = R.layout.fragment_mosaic;
    public static final int fragmentMultiFitFrame = R.layout.fragment_multi_fit_frame;
    public static final int frameItem = R.layout.frame_item;
    public static final int frameTitleItem = R.layout.frame_title_item;
    public static final int frameTypeItem = R.layout.frame_type_item;
    public static final int freestyleFilterPager = R.layout.freestyle_filter_pager;
    public static final int freestyleLayoutMenu = R.layout.freestyle_layout_menu;
    public static final int freestyleRatioMenu = R.layout.freestyle_ratio_menu;
    public static final int freestyleSingleEditMenu = R.layout.freestyle_single_edit_menu;
    public static final int glitchItem = R.layout.glitch_item;
    public static final int historyStickerGroup = R.layout.history_sticker_group;
    /**
     * Java names and resource names need not match letter for letter. item_mosaic_group keeps R's
     * underscores, while itemBgGradient below stands for item_bg_gradient, so searching for a
     * layout means checking both spellings.
     */
    public static final int item_mosaic_group = R.layout.item_mosaic_group;
    public static final int item_multi_fit = R.layout.item_multi_fit;
    public static final int item_poster_type = R.layout.item_poster_type;
    public static final int item_shop_text = R.layout.item_shop_text;
    public static final int itemBgGradient = R.layout.item_bg_gradient;
    public static final int itemBgImage = R.layout.item_bg_image;
    public static final int itemBgMatte = R.layout.item_bg_matte;
    public static final int itemCutoutShape = R.layout.item_cutout_shape;
    public static final int itemFreestyleTemplate = R.layout.item_freestyle_template;
    public static final int itemMirror = R.layout.item_mirror;
    public static final int itemMosaicTab = R.layout.item_mosaic_tab;
    public static final int itemServerImage = R.layout.item_server_image;
    public static final int itemServerImageCustom = R.layout.item_server_image_custom;
    public static final int itemServerImageLine = R.layout.item_server_image_line;
    public static final int itemServerImageNone = R.layout.item_server_image_none;
    public static final int itemShare = R.layout.item_share;
    public static final int itemShopLayout = R.layout.item_shop_layout;
    public static final int itemShopLayoutTitle = R.layout.item_shop_layout_title;
    public static final int itemShopResources = R.layout.item_shop_resources;
    public static final int itemShopTab = R.layout.item_shop_tab;
    public static final int layout_mosaic_tab = R.layout.layout_mosaic_tab;
    public static final int layoutGlitch = R.layout.layout_glitch;
    public static final int layoutMultiFitBg = R.layout.layout_multi_fit_bg;
    public static final int layoutMultiFitBgMatte = R.layout.layout_multi_fit_bg_matte;
    public static final int layoutMultiFitBorder = R.layout.layout_multi_fit_border;
    public static final int layoutTemplateAddMenu = R.layout.layout_template_add_menu;
    public static final int layoutTemplateAdjust = R.layout.layout_template_adjust;
    public static final int localStickerGroup = R.layout.local_sticker_group;
    public static final int mosaicItem = R.layout.mosaic_item;
    public static final int pageRecycler = R.layout.page_recycler;
    public static final int penItem = R.layout.pen_item;
    public static final int photoSelectItem = R.layout.photo_select_item;
    public static final int ratioItem = R.layout.ratio_item;
    public static final int stickerAddItem = R.layout.sticker_add_item;
    public static final int stickerItem = R.layout.sticker_item;
    public static final int tabItem = R.layout.tab_item;
    /**
     * textFontPager is the last field. Adding a layout constant needs both the layout resource, so
     * that R.layout has the entry, and a new line in this class.
     */
    public static final int textFontPager = R.layout.text_font_pager;
}
