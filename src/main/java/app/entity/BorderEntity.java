package app.entity;

import com.prisario.photoeditor.model.download.DownloadUrls;

/**
 * A downloadable fit border read from the border layout config: a zip on the edit server holding
 * a frame image and a mask image, its preview icon, where the zip is saved and unzipped, and its
 * sort order.
 */
public class BorderEntity {

    private int sort;
    private String downloadUrl;
    private String previewIcon;
    private String frame;
    private String mask;
    private String savePath;
    private String saveDirPath;

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getSort() {
        return sort;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadUrl = downloadPath;
    }

    /**
     * The zip's path relative to the edit server, e.g. "border/border_1.zip", whether the full
     * download URL has been set yet or not.
     */
    public String getName() {
        return relative(downloadUrl);
    }

    /**
     * The preview icon's path relative to the edit server.
     */
    public String getIconName() {
        return relative(previewIcon);
    }

    public void setPreviewIcon(String previewIcon) {
        this.previewIcon = previewIcon;
    }

    public String getThumbPath() {
        return previewIcon;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }

    /**
     * File name, inside the unzipped folder, of the frame image whose opaque part is kept.
     */
    public String getRemoveName() {
        return frame;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getMaskName() {
        return mask;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setSaveDirPath(String saveDirPath) {
        this.saveDirPath = saveDirPath;
    }

    public String getUnzipPath() {
        return saveDirPath;
    }

    private static String relative(String path) {
        String base = DownloadUrls.connectEditBaseUrl;
        return path != null && path.startsWith(base) ? path.substring(base.length()) : path;
    }
}
