/*
 * Static holder for remote base URLs and local download directories. Field initializers run before
 * the static block, so the base URLs exist when the block sets the root path and builds the filter
 * LUT URLs from connectPhotoBaseUrl plus "filters/". setRootPath recomputes every directory from
 * one root; the LUT URLs depend only on the photo base URL and are not rebuilt.
 */
package com.prisario.photoeditor.model.download;

import photo.editor.support.StoragePaths;
import app.download.ResourceHost;

public abstract class DownloadUrls {

    public static String ossEditBaseUrl = ResourceHost.url("https://edit-res.storage.example/");
    public static String ossPhotoBaseUrl = ResourceHost.url("https://photo-lib.storage.example/");

    public static String connectEditBaseUrl = ResourceHost.url("https://edit-res.cdn.example/");
    public static String connectPhotoBaseUrl = ResourceHost.url("https://photo-lib.cdn.example/");
    /**
     * Both copy the value at class initialization; reassigning connectEditBaseUrl later does not
     * change them.
     */
    public static String BASE_URL = connectEditBaseUrl;
    public static String EDIT_BASE_URL = connectEditBaseUrl;

    public static String rootPath;
    public static String backgroundPath;
    public static String stickerPath;
    public static String fontPath;
    public static String groupPath;
    public static String borderPath;
    public static String drawPath;
    public static String framePath;
    public static String templatePath;
    public static String imagePath;
    public static String SAVE_DIR;
    public static String BACKGROUND_PATH;
    public static String GROUP_PATH;
    public static String[] filterLutUrls;

    static {
        setRootPath(StoragePaths.resolvePath("Download"));
        filterLutUrls = new String[]{
                connectPhotoBaseUrl.concat("filters/lut_adore"),
                connectPhotoBaseUrl.concat("filters/lut_fairy_tale"),
                connectPhotoBaseUrl.concat("filters/lut_vintage"),
                connectPhotoBaseUrl.concat("filters/lut_washout"),
                connectPhotoBaseUrl.concat("filters/lut_washout_color"),
                connectPhotoBaseUrl.concat("filters/lut_bleach"),
                connectPhotoBaseUrl.concat("filters/lut_blue_crush"),
                connectPhotoBaseUrl.concat("filters/lut_instant"),
                connectPhotoBaseUrl.concat("filters/lut_process"),
                connectPhotoBaseUrl.concat("filters/lut_punch")
        };
    }


    /**
     * Each directory is the root plus a named folder and a trailing slash, e.g. root "/r" gives
     * stickerPath "/r/Sticker/". SAVE_DIR, BACKGROUND_PATH and GROUP_PATH repeat the template,
     * background and group paths, so they change together. rootPath itself gets no trailing slash;
     * DefaultPathProvider adds one.
     */
    public static void setRootPath(String rootPath) {
        DownloadUrls.rootPath = rootPath;
        backgroundPath = rootPath + "/Background/";
        stickerPath = rootPath + "/Sticker/";
        fontPath = rootPath + "/Font/";
        groupPath = rootPath + "/Group/";
        borderPath = rootPath + "/Border/";
        drawPath = rootPath + "/Draw/";
        framePath = rootPath + "/Frame/";
        templatePath = rootPath + "/Template/";
        imagePath = rootPath + "/Image/";
        SAVE_DIR = templatePath;
        BACKGROUND_PATH = backgroundPath;
        GROUP_PATH = groupPath;
    }
}
