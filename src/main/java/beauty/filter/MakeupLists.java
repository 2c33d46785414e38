/*
 * Builds the catalog entries for the makeup screens: a sticker-backed list of combination looks, a
 * parameter-driven list of full looks, and a list of single-feature styles. Each list method makes
 * a fresh list on every call. The none, default and remove entries, however, are single static
 * instances built once during class initialization and shared by every list that includes them.
 * Private factories fill each entry and attach a JSON config path only for names in
 * makeupConfigIds. Sticker entries also get a remote bundle whose address comes from the two base
 * URL fields.
 */
package beauty.filter;

import com.prisario.face.entity.StickerItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.download.ResourceHost;
import render.StickerSession;

import makeup.DefaultMakeupParams;
import makeup.MakeupConfig;
import makeup.MakeupItem;
import makeup.MakeupParamProvider;

import photo.selfie.camera.makeup.beauty.R;

import looks.Look10Params;
import looks.Look11Params;
import looks.Look12Params;
import looks.Look13Params;
import looks.Look6Params;
import looks.Look7Params;
import looks.Look8Params;
import looks.Look9Params;
import looks.CharmingParams;
import looks.NeighborParams;
import looks.OccidentParams;
import looks.SexyParams;
import looks.SweetParams;

import makeup.style.BaseMakeupItem;
import makeup.style.BlusherStyle;
import makeup.style.EyebrowStyle;
import makeup.style.EyelashStyle;
import makeup.style.EyelinerStyle;
import makeup.style.EyeshadowStyleItem;
import makeup.style.FoundationStyleItem;
import makeup.style.HighlightStyleItem;
import makeup.style.LipstickEffect;
import makeup.style.NoneEffect;
import makeup.style.PupilStyleItem;
import makeup.style.ShadowEffect;

import com.prisario.camera.model.download.StickerDownloadManager;

public abstract class MakeupLists {

    /**
     * The shared none entry of type 0 that getStickerList puts first. It carries
     * StickerSession.EMPTY_STICKER instead of a downloadable sticker.
     */
    public static final MakeupConfig noneItem;
    /**
     * The same kind of none entry, built with type 2 and used as the first row of getMakeupList.
     */
    public static final MakeupConfig defaultItem;
    /**
     * Built once from the remove label and the none icon, as a plain item rather than a
     * MakeupConfig.
     */
    public static final MakeupItem removeItem;

    /**
     * Returns a new list of sticker looks in display order. With isRemoveEnabled the shared
     * noneItem comes first, so index 0 is either noneItem or mkp_0050. Every entry except noneItem
     * is a new object on each call.
     */
    public static List getStickerList(boolean isRemoveEnabled) {
        List<MakeupConfig> makeupLists = new ArrayList<>();
        if (isRemoveEnabled) {
            makeupLists.add(noneItem);
        }
        // The second argument is stored unchanged as the entry type. The mkp entries use 0 with
        // style origin, while the named combinations use 0 or 1 with their own style string.
        makeupLists.add(createStickerMakeup("mkp_0050", 0, R.string.mkp_0050, "origin"));
        makeupLists.add(createStickerMakeup("mkp_0051", 0, R.string.mkp_0051, "origin"));
        makeupLists.add(createStickerMakeup("mkp_0052", 0, R.string.mkp_0052, "origin"));
        makeupLists.add(createStickerMakeup("mkp_0053", 0, R.string.mkp_0053, "origin"));
        // Worked example for ziyun: the bundle is ziyun.bundle, the image URL is
        // cosmeticImageBaseUrl plus ziyun, and the sticker name is cosmeticBaseUrl plus
        // ziyun.bundle. Because ziyun is in makeupConfigIds, the config path is
        // makeup/config_json/ziyun.json, whereas mkp_0050 gets no config path.
        makeupLists.add(createStickerMakeup("ziyun", 1, R.string.makeup_combination_ziyun, "zhiganhui1"));
        makeupLists.add(createStickerMakeup("gangfeng", 1, R.string.makeup_combination_gangfeng, "ziran8"));
        makeupLists.add(createStickerMakeup("mkp_0003", 0, R.string.mkp_0003, "origin"));
        makeupLists.add(createStickerMakeup("chaomo", 1, R.string.makeup_combination_chaomo, "zhiganhui7"));
        makeupLists.add(createStickerMakeup("mkp_0005", 0, R.string.mkp_0005, "origin"));
        makeupLists.add(createStickerMakeup("guofeng", 0, R.string.makeup_combination_guofeng, "origin"));
        makeupLists.add(createStickerMakeup("shaonv", 1, R.string.makeup_combination_shaonv, "zhiganhui4"));
        makeupLists.add(createStickerMakeup("mkp_0014", 0, R.string.mkp_0014, "origin"));
        makeupLists.add(createStickerMakeup("nuandong", 1, R.string.makeup_combination_nuandong, "zhiganhui2"));
        makeupLists.add(createStickerMakeup("diadiatu", 0, R.string.makeup_combination_diadiatu, "origin"));
        makeupLists.add(createStickerMakeup("mkp_0006", 0, R.string.mkp_0006, "origin"));
        makeupLists.add(createStickerMakeup("jianling", 1, R.string.makeup_combination_jianling, "zhiganhui1"));
        makeupLists.add(createStickerMakeup("hunxue", 0, R.string.makeup_combination_hunxie, "origin"));
        makeupLists.add(createStickerMakeup("rose", 1, R.string.makeup_combination_rose, "zhiganhui2"));
        makeupLists.add(createStickerMakeup("mkp_0008", 0, R.string.mkp_0008, "origin"));
        makeupLists.add(createStickerMakeup("dongling", 0, R.string.makeup_combination_dongling, "origin"));
        makeupLists.add(createStickerMakeup("mkp_0017", 0, R.string.mkp_0017, "origin"));
        makeupLists.add(createStickerMakeup("chuqiu", 1, R.string.makeup_combination_chuqiu, "zhiganhui6"));
        makeupLists.add(createStickerMakeup("mkp_0010", 0, R.string.mkp_0010, "origin"));
        makeupLists.add(createStickerMakeup("renyu", 1, R.string.makeup_combination_renyu, "zhiganhui1"));
        makeupLists.add(createStickerMakeup("qianzhihe", 1, R.string.makeup_combination_qianzhihe, "zhiganhui2"));
        makeupLists.add(createStickerMakeup("mkp_0012", 0, R.string.mkp_0012, "origin"));
        makeupLists.add(createStickerMakeup("hongfeng", 1, R.string.makeup_combination_hongfeng, "zhiganhui3"));
        makeupLists.add(createStickerMakeup("mkp_0001", 0, R.string.mkp_0001, "origin"));
        makeupLists.add(createStickerMakeup("mkp_0015", 0, R.string.mkp_0015, "origin"));
        makeupLists.add(createStickerMakeup("chuju", 1, R.string.makeup_combination_chuju, "zhiganhui8"));
        makeupLists.add(createStickerMakeup("mkp_0004", 0, R.string.mkp_0004, "origin"));
        makeupLists.add(createStickerMakeup("yanshimao", 1, R.string.makeup_combination_yanshimao, "zhiganhui5"));
        makeupLists.add(createStickerMakeup("mkp_0002", 0, R.string.mkp_0002, "origin"));
        makeupLists.add(createStickerMakeup("mkp_0009", 0, R.string.mkp_0009, "origin"));
        makeupLists.add(createStickerMakeup("mkp_0007", 0, R.string.mkp_0007, "origin"));
        makeupLists.add(createStickerMakeup("mkp_0016", 0, R.string.mkp_0016, "origin"));
        makeupLists.add(createStickerMakeup("mkp_0011", 0, R.string.mkp_0011, "origin"));
        makeupLists.add(createStickerMakeup("mkp_0013", 0, R.string.mkp_0013, "origin"));
        return makeupLists;
    }

    /**
     * Returns a new list of parameter-driven looks. With isRemoveEnabled it starts with the shared
     * defaultItem and a freshly built custom entry, so the first real look sits at index 2 instead
     * of 0.
     */
    public static List getMakeupList(boolean isRemoveEnabled) {
        List<MakeupConfig> makeupLists = new ArrayList<>();
        if (isRemoveEnabled) {
            makeupLists.add(defaultItem);
            makeupLists.add(createCustomMakeup());
        }
        // Each look gets type 2, its style, a starting intensity and its own new params object.
        // Intensities differ per look, for example 0.3 for look_10 and 0.5 for look_8. Only names
        // in makeupConfigIds, such as wumei or oumei, get a config path; the look_ entries do not.
        makeupLists.add(createMakeupItem("wumei", R.string.makeup_combination_charming, "ziran4", 0.7f, new CharmingParams()));
        makeupLists.add(createMakeupItem("linjia", R.string.makeup_combination_neighbor, "ziran4", 0.7f, new NeighborParams()));
        makeupLists.add(createMakeupItem("look_13", R.string.makeup_look_13, "lengsediao10", 0.7f, new Look13Params()));
        makeupLists.add(createMakeupItem("xinggan", R.string.makeup_combination_sexy, "ziran4", 0.7f, new SexyParams()));
        makeupLists.add(createMakeupItem("look_6", R.string.makeup_look_6, "origin", 0.7f, new Look6Params()));
        makeupLists.add(createMakeupItem("tianmei", R.string.makeup_combination_sweet, "ziran4", 0.7f, new SweetParams()));
        makeupLists.add(createMakeupItem("look_10", R.string.makeup_look_10, "nuansediao1", 0.3f, new Look10Params()));
        makeupLists.add(createMakeupItem("oumei", R.string.makeup_combination_occident, "ziran4", 0.7f, new OccidentParams()));
        makeupLists.add(createMakeupItem("look_11", R.string.makeup_look_11, "mitao3", 0.7f, new Look11Params()));
        makeupLists.add(createMakeupItem("look_7", R.string.makeup_look_7, "ziran6", 0.6f, new Look7Params()));
        makeupLists.add(createMakeupItem("look_8", R.string.makeup_look_8, "ziran5", 0.5f, new Look8Params()));
        makeupLists.add(createMakeupItem("look_9", R.string.makeup_look_9, "origin", 0.7f, new Look9Params()));
        makeupLists.add(createMakeupItem("look_12", R.string.makeup_look_12, "ziran6", 0.7f, new Look12Params()));
        return makeupLists;
    }

    /**
     * Builds one new item per feature, all with the same provider type. A NoneEffect is prepended
     * only when the type is 0, so lists for any other type start with LipstickEffect. The second
     * constructor argument is passed as written: 1 for lipstick, 4 for blusher and 0 for the rest.
     */
    public static List getBeautyList(int dataProviderType) {
        List<MakeupItem> makeupItems = new ArrayList<>();
        if (dataProviderType == 0) {
            makeupItems.add(new NoneEffect(dataProviderType));
        }
        makeupItems.add(new LipstickEffect(dataProviderType, 1));
        makeupItems.add(new EyelashStyle(dataProviderType, 0));
        makeupItems.add(new EyebrowStyle(dataProviderType, 0));
        makeupItems.add(new EyelinerStyle(dataProviderType, 0));
        makeupItems.add(new EyeshadowStyleItem(dataProviderType, 0));
        makeupItems.add(new BlusherStyle(dataProviderType, 4));
        makeupItems.add(new FoundationStyleItem(dataProviderType, 0));
        makeupItems.add(new PupilStyleItem(dataProviderType, 0));
        makeupItems.add(new ShadowEffect(dataProviderType, 0));
        makeupItems.add(new HighlightStyleItem(dataProviderType, 0));
        return makeupItems;
    }

    /**
     * Builds a none entry with the remove label, origin style, the none drawable id stored as a
     * string in the icon field, default params, full intensity and the empty sticker. The static
     * block calls it twice, with 0 for noneItem and 2 for defaultItem.
     */
    private static MakeupConfig createNoneMakeup(int type) {
        MakeupConfig item = new MakeupConfig();
        item.setType(type);
        item.setNameRes(R.string.makeup_radio_remove);
        item.setStyle("origin");
        item.setIconRes(String.valueOf(R.drawable.vector_makeup_none));
        item.setName("makeup_none");
        item.setParamProvider(new DefaultMakeupParams());
        item.setKey(item.buildKey());
        item.setIntensity(1.0f);
        item.setSticker(StickerSession.EMPTY_STICKER);
        return item;
    }

    private static MakeupItem createRemoveItem() {
        return new BaseMakeupItem.PlainMakeupItem(R.string.makeup_radio_remove, R.drawable.vector_makeup_none);
    }

    /**
     * Built afresh on each getMakeupList call. Unlike the none entries it has no sticker, sets
     * both intensity and default intensity to 1.0, and builds its key last.
     */
    private static MakeupConfig createCustomMakeup() {
        MakeupConfig item = new MakeupConfig();
        item.setType(2);
        item.setNameRes(R.string.makeup_customize);
        item.setStyle("origin");
        item.setIconRes(String.valueOf(R.drawable.vector_makeup_custom));
        item.setName("makeup_custom");
        item.setParamProvider(new DefaultMakeupParams());
        item.setIntensity(1.0f);
        item.setDefaultIntensity(1.0f);
        item.setKey(item.buildKey());
        return item;
    }

    /**
     * The icon field holds a remote address made by appending the name to cosmeticImageBaseUrl.
     * The config path is set only when makeupConfigIds holds the exact name, since the HashSet
     * lookup is case-sensitive.
     */
    private static MakeupConfig createMakeupItem(String name, int descId, String specificStyle, float defaultIntensity, MakeupParamProvider paramProvider) {
        MakeupConfig item = new MakeupConfig();
        item.setType(2);
        item.setNameRes(descId);
        item.setStyle(specificStyle);
        item.setIntensity(defaultIntensity);
        item.setParamProvider(paramProvider);
        item.setIconRes(MakeupLists.cosmeticImageBaseUrl + name);
        item.setName(name);
        item.setKey(item.buildKey());
        if (makeupConfigIds.contains(name)) {
            item.setConfigPath("makeup/config_json/" + name + ".json");
        }
        return item;
    }

    /**
     * The MakeupConfig and a new StickerItem share the name and label resource. The entry's icon
     * is copied from the sticker's image URL, so both point at the same remote image.
     */
    private static MakeupConfig createStickerMakeup(String name, int type, int descId, String style) {
        MakeupConfig item = new MakeupConfig();
        item.setType(type);
        item.setNameRes(descId);
        item.setStyle(style);
        item.setName(name);
        item.setKey(item.buildKey());
        if (makeupConfigIds.contains(name)) {
            item.setConfigPath("makeup/config_json/" + name + ".json");
        }
        StickerItem sticker = new StickerItem();
        sticker.setMaxFace(4);
        sticker.setImageUrl(MakeupLists.cosmeticImageBaseUrl + name);
        sticker.setBundleName(name + ".bundle");
        // The sticker name is the full remote bundle address, cosmeticBaseUrl followed by the
        // bundle name, not the short look name.
        sticker.setName(MakeupLists.cosmeticBaseUrl + sticker.getBundleName());
        sticker.setEffectType(11);
        // The download path is computed only after bundle name, name and image URL are set, so
        // getDownloadPath receives a filled-in sticker.
        sticker.setPath(StickerDownloadManager.getDownloadPath(sticker));
        sticker.setDescriptionId(descId);
        item.setSticker(sticker);
        item.setIconRes(sticker.getImageUrl());
        return item;
    }

    /**
     * Both base URLs go through ResourceHost.url and are not final. A reassignment therefore
     * affects only entries built after it, because the factories concatenate them at build time.
     */
    public static String cosmeticBaseUrl = ResourceHost.url("https://cdn.example/cosmetic/");
    public static String cosmeticImageBaseUrl = ResourceHost.url("https://cdn.example/image_r6/cosmetic/");
    public static final Set makeupConfigIds;

    static {
        // Field initializers and this block run in textual order, so the URLs above are set before
        // it runs. The set is filled before the none and remove entries declared at the top are
        // built.
        makeupConfigIds = new HashSet();
        makeupConfigIds.add("chaomo");
        makeupConfigIds.add("chuju");
        makeupConfigIds.add("chuqiu");
        makeupConfigIds.add("diadiatu");
        makeupConfigIds.add("dongling");
        makeupConfigIds.add("gangfeng");
        makeupConfigIds.add("guofeng");
        makeupConfigIds.add("hongfeng");
        makeupConfigIds.add("hunxue");
        makeupConfigIds.add("jianling");
        makeupConfigIds.add("linjia");
        makeupConfigIds.add("nuandong");
        makeupConfigIds.add("oumei");
        makeupConfigIds.add("qianzhihe");
        makeupConfigIds.add("renyu");
        makeupConfigIds.add("rose");
        makeupConfigIds.add("shaonv");
        makeupConfigIds.add("tianmei");
        makeupConfigIds.add("wumei");
        makeupConfigIds.add("xinggan");
        makeupConfigIds.add("yanshimao");
        makeupConfigIds.add("ziyun");

        // noneItem and defaultItem are separate objects from the same factory and differ only in
        // type.
        noneItem = createNoneMakeup(0);
        defaultItem = createNoneMakeup(2);
        removeItem = createRemoveItem();
    }
}
