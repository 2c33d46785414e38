/*
 * A single, process-wide store for the photo editor's settings. It holds the storage path, the
 * export size tier, the output format, per-category last-request timestamps, the recent-sticker
 * JSON, tip flags and the collage padding, space and radius. Each getter supplies its own default
 * when a key is absent. Each mark method stamps the current wall-clock time. The two export size
 * getters turn one stored tier index into a pixel length, and they check pro status on every call.
 */
package photo.editor.support;

import android.text.TextUtils;

import util.ProductInfo;

public class EditorSettings extends preference.PreferenceStore {

    /**
     * Created eagerly when the class loads; the private constructor makes getInstance the only way
     * to reach it.
     */
    private static final EditorSettings instance = new EditorSettings();
    /**
     * Each key string is fixed in the constructor, and stored values are looked up by that exact
     * text, so changing a string loses whatever was saved under the old one.
     */
    private final String keyBackgroundLastRequestTime;
    private final String keyCollagePadding;
    private final String keyCollageRadius;
    private final String keyCollageSpace;
    private final String keyDecorateLastRequestTime;
    private final String keyExportSize;
    private final String keyExternalStorageLegacy;
    private final String keyFontLastRequestTime;
    private final String keyFrameLastRequestTime;
    private final String keyLastOpenAlbum;
    private final String keyLastOpenPager;
    private final String keyOutputFormat;
    private final String keyRecentlyStickerJson;
    private final String keyShowGridGuideLines;
    private final String keyShowLongPressPhotoTips;
    private final String keyShowSaveStickerTips;
    private final String keyStickerLastRequestTime;
    private final String keyStoragePath;
    private final String keyTemplateLastRequestTime;
    private final String keyUseEnglishLanguage;

    private EditorSettings() {
        super(new preference.PreferenceProvider());
        keyStoragePath = "storage_path";
        keyExportSize = "export_size";
        keyOutputFormat = "output_format";
        keyStickerLastRequestTime = "sticker_last_request_time";
        keyBackgroundLastRequestTime = "background_last_request_time";
        keyDecorateLastRequestTime = "decorate_last_request_time";
        keyTemplateLastRequestTime = "template_last_request_time";
        keyFrameLastRequestTime = "frame_last_request_time";
        keyFontLastRequestTime = "font_last_request_time";
        keyRecentlyStickerJson = "recently_sticker_json";
        keyLastOpenPager = "last_open_pager";
        keyLastOpenAlbum = "last_open_album";
        keyUseEnglishLanguage = "is_use_english_language";
        keyShowSaveStickerTips = "is_show_save_sticker_tips";
        keyShowLongPressPhotoTips = "is_show_long_press_photo_tips";
        keyExternalStorageLegacy = "is_external_storage_legacy";
        keyCollagePadding = "collage_padding";
        keyCollageSpace = "collage_space";
        keyCollageRadius = "collage_radius";
        keyShowGridGuideLines = "is_show_grid_guide_lines";
    }

    public static EditorSettings getInstance() {
        return instance;
    }

    public String getLastOpenAlbum() {
        // An empty string, not null, comes back when no album has been saved.
        return getString(keyLastOpenAlbum, "");
    }

    public int getOutputFormat() {
        return getInt(keyOutputFormat, 0);
    }

    /**
     * The stored value is a tier index, not a size. The default index is 2 for pro and 1
     * otherwise, so with nothing saved a pro user gets 1920 and others get 640. Any index other
     * than 0 or 1, negatives included, falls into the largest tier.
     */
    public int getExportSize() {
        // Pro status is read on each call, so a change in it moves the result to the other column
        // without re-saving the index.
        boolean isPro = ProductInfo.getInstance().isPro();
        int i = getInt(keyExportSize, isPro ? 2 : 1);
        if (i == 0) {
            if (isPro) {
                return 960;
            }
            return 480;
        } else if (i == 1) {
            if (isPro) {
                return 1080;
            }
            return 640;
        } else {
            if (isPro) {
                return 1920;
            }
            return 1080;
        }
    }

    public String getRecentlyStickerJson() {
        // The fallback is the string "0", not an empty string, so callers parsing this must accept
        // it.
        return getString(keyRecentlyStickerJson, "0");
    }

    public long getStickerLastRequestTime() {
        return getLong(keyStickerLastRequestTime, 0L);
    }

    public String getStoragePath() {
        String path = getString(keyStoragePath, StoragePaths.externalStorageRoot.concat("/Pictures"));
        // TextUtils.isEmpty covers both null and "", so a path explicitly saved as empty still
        // resolves to the Pictures folder under the external storage root.
        if (TextUtils.isEmpty(path)) {
            path = StoragePaths.externalStorageRoot.concat("/Pictures");
        }
        return path;
    }

    public long getTemplateLastRequestTime() {
        return getLong(keyTemplateLastRequestTime, 0L);
    }

    public boolean isExternalStorageLegacy() {
        // Defaults to true, so the first run is treated as legacy until
        // StoragePaths.initStorageDirectory stores false.
        return getBoolean(keyExternalStorageLegacy, true);
    }

    public boolean isShowGridGuideLines() {
        return getBoolean(keyShowGridGuideLines, true);
    }

    public boolean isShowLongPressPhotoTips() {
        return getBoolean(keyShowLongPressPhotoTips, true);
    }

    public boolean isShowSaveStickerTips() {
        return getBoolean(keyShowSaveStickerTips, true);
    }

    public boolean shouldShowSaveStickerTips() { return isShowSaveStickerTips(); }

    /**
     * Writes the long-press photo tips flag; there is no separate preview-tip key.
     */
    public void setShowPreviewTip(boolean show) { setShowLongPressPhotoTips(show); }

    public void markBackgroundRequested() {
        // Stores epoch milliseconds; the matching getter returns 0 until the first mark, so
        // elapsed-time checks against it see a very large gap.
        putLong(keyBackgroundLastRequestTime, System.currentTimeMillis());
    }

    public void setCollagePadding(int padding) {
        // Stores the value as given with no clamping; the 0..30 range is kept only by callers
        // using the max getters below.
        putInt(keyCollagePadding, padding);
    }

    public void setCollageRadius(int radius) {
        putInt(keyCollageRadius, radius);
    }

    public void setCollageSpace(int space) {
        putInt(keyCollageSpace, space);
    }

    public void markDecorateRequested() {
        putLong(keyDecorateLastRequestTime, System.currentTimeMillis());
    }

    public void setExternalStorageLegacy(boolean legacy) {
        putBoolean(keyExternalStorageLegacy, legacy);
    }

    public void markFontRequested() {
        putLong(keyFontLastRequestTime, System.currentTimeMillis());
    }

    public void markFrameRequested() {
        putLong(keyFrameLastRequestTime, System.currentTimeMillis());
    }

    public void setLastOpenAlbum(String album) {
        putString(keyLastOpenAlbum, album);
    }

    public void setRecentlyStickerJson(String json) {
        putString(keyRecentlyStickerJson, json);
    }

    public void setShowLongPressPhotoTips(boolean show) {
        putBoolean(keyShowLongPressPhotoTips, show);
    }

    public void setShowSaveStickerTips(boolean show) {
        putBoolean(keyShowSaveStickerTips, show);
    }

    public void markStickerRequested() {
        putLong(keyStickerLastRequestTime, System.currentTimeMillis());
    }

    public void setStoragePath(String path) {
        putString(keyStoragePath, path);
    }

    public void markTemplateRequested() {
        putLong(keyTemplateLastRequestTime, System.currentTimeMillis());
    }

    public long getBackgroundLastRequestTime() {
        return getLong(keyBackgroundLastRequestTime, 0L);
    }

    /**
     * The collage's outer margin, gap between cells and corner radius, 0..30; 30 until changed,
     * the same as a reset.
     */
    public int getPadding() {
        return getInt(keyCollagePadding, 30);
    }

    public int getSpace() {
        return getInt(keyCollageSpace, 30);
    }

    public int getRadius() {
        return getInt(keyCollageRadius, 30);
    }

    public int getCollagePaddingMax() {
        // Equals the default of 30 returned by getPadding, so an unchanged padding sits at the
        // maximum.
        return 30;
    }

    public int getCollageRadiusMax() {
        return 30;
    }

    public int getCollageSpaceMax() {
        return 30;
    }

    public long getDecorateLastRequestTime() {
        return getLong(keyDecorateLastRequestTime, 0L);
    }

    /**
     * Uses the same tier index and the same pro-dependent default as getExportSize, but with a
     * larger table. With nothing saved, a pro user gets 4096 and others get 1080. Index 0 gives
     * 1920 or 960.
     */
    public int getLargeExportSize() {
        boolean isPro = ProductInfo.getInstance().isPro();
        int i = getInt(keyExportSize, isPro ? 2 : 1);
        if (i == 0) {
            if (isPro) {
                return 1920;
            }
            return 960;
        } else if (i == 1) {
            if (isPro) {
                return 2160;
            }
            return 1080;
        } else {
            if (isPro) {
                return 4096;
            }
            return 1920;
        }
    }

    public long getFontLastRequestTime() {
        return getLong(keyFontLastRequestTime, 0L);
    }

    public long getFrameLastRequestTime() {
        return getLong(keyFrameLastRequestTime, 0L);
    }
}
