/*
 * Describes one gift entry: its key, text, package, link and image URLs, ranking numbers, flags
 * and view and click counters. The entry can be sent through a Parcel. writeToParcel and the
 * Parcel constructor handle the fields in the same order and with the same types. The two resource
 * ids are left out, so a parcelled copy has them as 0. Equality and the hash use the key alone, so
 * two entries with the same key match whatever their counters or other fields hold.
 */
package com.prisario.appwall;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * gift数据实体，包括title,说明文字，包名，图标图片url，banner图片url等信息，
 */
public class GiftEntity implements Parcelable {
    /**
     * The manager passes this index to AppWallStats when the gift is opened.
     */
    private int index;
    /**
     * The key is the only field that equals and hashCode look at.
     */
    private String key;
    private String title;
    private String description;
    private String packageName;
    private String category;
    private String linkUrl;
    private int downloads;
    private String bannerUrl;
    private String iconUrl;
    private int showCount;
    private boolean newFlag;
    private boolean hot;
    private int sortOrder;
    private int weight;
    private int priority;
    private boolean featured;
    private boolean promoted;
    private int viewCount;
    private int clickCount;
    private String extra;
    // Drawables of a gift the app ships itself (not parcelled).
    private int iconRes;
    private int posterRes;

    public void setIconResId(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setPosterResId(int posterRes) {
        this.posterRes = posterRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getPosterRes() {
        return posterRes;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * openGift in the manager raises this by one on each open before saving the entry.
     */
    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public void setNew(boolean newFlag) {
        this.newFlag = newFlag;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setPromoted(boolean promoted) {
        this.promoted = promoted;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getViewCount() {
        return viewCount;
    }

    @Override
    public boolean equals(Object o) {
        // Because getClass is compared, a subclass instance never equals a GiftEntity. Two entries
        // whose keys are both null are equal.
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;
        GiftEntity that = (GiftEntity) o;
        if (key == null)
            return that.key == null;
        return key.equals(that.key);
    }

    @Override
    public int hashCode() {
        // A null key hashes to 0, which keeps the hash in line with equals: equal keys give equal
        // hashes.
        return key == null ? 0 : key.hashCode();
    }

    public int getClickCount() {
        return clickCount;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getShowCount() {
        return showCount;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public int getIndex() {
        return index;
    }

    public int getPriority() {
        return priority;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }

    public int getDownloads() {
        return downloads;
    }

    public String getExtra() {
        return extra;
    }

    public int getWeight() {
        return weight;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public boolean isNew() {
        return newFlag;
    }

    @Override
    public String toString() {
        // Only the index and title appear, for example GiftEntity{index=2, title='x'}.
        return "GiftEntity{" +
                "index=" + index +
                ", title='" + title + '\'' +
                '}';
    }

    public GiftEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as one byte, 1 or 0, and read back as true for any nonzero byte.
        // Adding a field means writing it here and reading it in the constructor at the same
        // position. Otherwise every later field is read from the wrong bytes.
        dest.writeInt(this.index);
        dest.writeString(this.key);
        dest.writeString(this.title);
        dest.writeString(this.iconUrl);
        dest.writeString(this.packageName);
        dest.writeString(this.bannerUrl);
        dest.writeByte(this.newFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.description);
        dest.writeByte(this.hot ? (byte) 1 : (byte) 0);
        dest.writeString(this.category);
        dest.writeString(this.linkUrl);
        dest.writeInt(this.downloads);
        dest.writeInt(this.showCount);
        dest.writeInt(this.sortOrder);
        dest.writeInt(this.weight);
        dest.writeInt(this.priority);
        dest.writeInt(this.viewCount);
        dest.writeInt(this.clickCount);
        dest.writeByte(this.promoted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.featured ? (byte) 1 : (byte) 0);
        dest.writeString(this.extra);
    }

    public boolean isFeatured() {
        return featured;
    }

    public boolean isHot() {
        return hot;
    }

    public boolean isPromoted() {
        return promoted;
    }

    /**
     * Must read in exactly the order writeToParcel writes. The resource ids are not read and stay
     * at 0.
     */
    protected GiftEntity(Parcel in) {
        this.index = in.readInt();
        this.key = in.readString();
        this.title = in.readString();
        this.iconUrl = in.readString();
        this.packageName = in.readString();
        this.bannerUrl = in.readString();
        this.newFlag = in.readByte() != 0;
        this.description = in.readString();
        this.hot = in.readByte() != 0;
        this.category = in.readString();
        this.linkUrl = in.readString();
        this.downloads = in.readInt();
        this.showCount = in.readInt();
        this.sortOrder = in.readInt();
        this.weight = in.readInt();
        this.priority = in.readInt();
        this.viewCount = in.readInt();
        this.clickCount = in.readInt();
        this.promoted = in.readByte() != 0;
        this.featured = in.readByte() != 0;
        this.extra = in.readString();
    }

    /**
     * Parcelable looks for a public static field named CREATOR to rebuild entries from a Parcel.
     */
    public static final Parcelable.Creator<GiftEntity> CREATOR = new Parcelable.Creator<GiftEntity>() {
        @Override
        public GiftEntity createFromParcel(Parcel source) {
            return new GiftEntity(source);
        }

        @Override
        public GiftEntity[] newArray(int size) {
            // The new array's slots all start as null.
            return new GiftEntity[size];
        }
    };
}
