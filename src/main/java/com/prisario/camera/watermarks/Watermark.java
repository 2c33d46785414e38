package com.prisario.camera.watermarks;

import android.text.TextUtils;

import com.lb.library.ObjectUtil;

/**
 * One camera watermark from the watermark config: its id, thumbnail and zip address, whether it
 * shows text (date and location, "format"), the group it belongs to, and the tab position it was
 * picked on while its files download. Two watermarks are equal when their ids are.
 */
public class Watermark {

    private String id;
    private String thumbUrl;
    private String downloadUrl;
    private boolean format;
    private String groupKey;
    private int position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The id the watermark's unpacked files are named by ("mark" + file id).
     */
    public String getFileId() {
        return id;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    /**
     * The thumbnail shown in lists.
     */
    public String getPath() {
        return thumbUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isFormat() {
        return format;
    }

    public void setFormat(boolean format) {
        this.format = format;
    }

    /**
     * A watermark with text shows the place, which the user may edit.
     */
    public boolean isLocationEditable() {
        return format;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return !TextUtils.isEmpty(id) && ObjectUtil.equals(id, ((Watermark) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
