package com.prisario.photoeditor.entity;

/**
 * One downloadable background of the cutout editor, or a line that separates two groups in the
 * list. An image is a zip (downloadPath on the server, savePath once downloaded) that unzips to a
 * folder (unzipPath) holding "thumb" and "picture"; thumb is the remote thumbnail shown until
 * then. groupIndex is the group the entry belongs to.
 */
public class ServerImage {
    private final int groupIndex;
    private final boolean line;
    private final String downloadPath;
    private final String thumb;
    private final String savePath;
    private final String unzipPath;

    public ServerImage(int groupIndex, String downloadPath, String thumb, String savePath, String unzipPath) {
        this.groupIndex = groupIndex;
        this.line = false;
        this.downloadPath = downloadPath;
        this.thumb = thumb;
        this.savePath = savePath;
        this.unzipPath = unzipPath;
    }

    /**
     * The separator in front of a group.
     */
    public ServerImage(int groupIndex) {
        this.groupIndex = groupIndex;
        this.line = true;
        this.downloadPath = null;
        this.thumb = null;
        this.savePath = null;
        this.unzipPath = null;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public boolean isLine() {
        return line;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getThumb() {
        return thumb;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ServerImage)) {
            return false;
        }
        ServerImage that = (ServerImage) o;
        return line == that.line && groupIndex == that.groupIndex
                && (downloadPath == null ? that.downloadPath == null : downloadPath.equals(that.downloadPath));
    }

    @Override
    public int hashCode() {
        return 31 * groupIndex + (downloadPath == null ? 0 : downloadPath.hashCode());
    }
}
