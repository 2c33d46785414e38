/*
 * Describes one sticker effect: bundle id, cover and image locations, file path, display name,
 * face limit, offsets, effect type, description resource and UI flags. Identity for equals and
 * hashCode is bundleName alone. Only part of the state travels through a Parcel: category,
 * offsetX, offsetY and selected are not written, so a parceled copy returns with 0, 0, 0 and false
 * for them. isDownloaded decides availability from selected, name and whether a file exists at
 * path.
 */
package com.prisario.face.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lb.library.ObjectUtil;

public class StickerItem implements Parcelable {
    /**
     * Rebuilds items through the protected Parcel constructor; newArray leaves every slot null.
     */
    public static final Creator<StickerItem> CREATOR = new Creator<StickerItem>() {
        @Override
        public StickerItem createFromParcel(Parcel in) {
            return new StickerItem(in);
        }

        @Override
        public StickerItem[] newArray(int size) {
            return new StickerItem[size];
        }
    };
    /**
     * 道具ID
     */
    private String bundleName;
    /**
     * 道具封面图地址
     */
    private String coverPath;
    /**
     * 道具路径
     */
    private String path;
    private String imageUrl;
    /**
     * 道具的最大人脸上限
     */
    private int maxFace = 4;

    private String name;

    /**
     * Neither offset is written to the Parcel, so both read back as 0 after a round trip.
     */
    private float offsetX, offsetY;
    private int effectType;
    private int descriptionId;
    private boolean visible;
    /**
     * Not parceled; besides marking the item in the UI, a true value makes isDownloaded return
     * true without checking the file.
     */
    private boolean selected;
    private int category;

    /**
     * Stays -1 until setScreen is called; the parcel carries whatever value it holds.
     */
    private int screen = -1;

    private long timestamp;

    /**
     * Read order matches writeToParcel exactly: five strings, four ints, a long, then the visible
     * flag.
     */
    protected StickerItem(Parcel in) {
        bundleName = in.readString();
        coverPath = in.readString();
        imageUrl = in.readString();
        path = in.readString();
        name = in.readString();
        maxFace = in.readInt();
        effectType = in.readInt();
        descriptionId = in.readInt();
        screen = in.readInt();
        timestamp = in.readLong();
        // The flag travels as an int, and any nonzero value reads back as true.
        visible = in.readInt() != 0;
    }

    public StickerItem() {
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setMaxFace(int maxFace) {
        this.maxFace = maxFace;
    }

    public void setScreen(int screen) {
        this.screen = screen;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StickerItem item = (StickerItem) o;
        return ObjectUtil.equals(bundleName, item.bundleName);
    }

    @Override
    public int hashCode() {
        return bundleName != null ? bundleName.hashCode() : 0;
    }

    public String getName() {
        return name;
    }

    /**
     * A descriptionId of 0 is treated as no description and yields an empty string without
     * touching resources; any other id is resolved through the given context.
     */
    public String getDescription(Context context) {
        if (descriptionId == 0) {
            return "";
        } else {
            return context.getString(descriptionId);
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getEffectType() {
        return effectType;
    }

    public int getCategory() {
        return category;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMaxFace() {
        return maxFace;
    }

    public int getScreen() {
        return screen;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * An effectType of 0 marks the item that applies no effect.
     */
    public boolean isNoEffect() {
        return effectType == 0;
    }

    /**
     * True when the sticker's bundle is on the device: a local or nameless item, or a downloaded
     * file at its path.
     */
    public boolean isDownloaded() {
        // The checks short-circuit left to right, so the disk is touched only when the item is not
        // selected and has a non-empty name; for example, name "x" with a null path gives false.
        return selected || name == null || name.isEmpty() || path != null && new java.io.File(path).exists();
    }

    @Override
    public String toString() {
        // The text is labelled "Effect", and descriptionId appears under the key "description".
        return "Effect{" +
                "bundleName='" + bundleName + '\'' +
                ", imageUrl=" + imageUrl +
                ", path='" + path + '\'' +
                ", maxFace=" + maxFace +
                ", effectType=" + effectType +
                ", screen=" + screen +
                ", description=" + descriptionId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Writes bundleName, coverPath, imageUrl, path, name, maxFace, effectType, descriptionId,
     * screen, timestamp and visible in that order; category, offsets and selected are left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bundleName);
        dest.writeString(coverPath);
        dest.writeString(imageUrl);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(maxFace);
        dest.writeInt(effectType);
        dest.writeInt(descriptionId);
        dest.writeInt(screen);
        dest.writeLong(timestamp);
        // Encodes the boolean as 1 or 0 for the constructor's nonzero check.
        dest.writeInt(visible ? 1 : 0);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescriptionId(int descriptionId) {
        this.descriptionId = descriptionId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
