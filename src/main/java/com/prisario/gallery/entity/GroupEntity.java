/*
 * Holds one group's identity, name, folder, cover and item count, and carries it between screens
 * as a Parcelable. writeToParcel and the Parcel constructor handle the six scalar fields in the
 * same order and leave out the images list. A group rebuilt from a parcel therefore has an empty
 * list, while its count and cover keep the parcelled values. setImages keeps count and cover in
 * step with the list.
 */
package com.prisario.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A gallery group: a folder album (a MediaStore bucket) or one of the fixed groups named by id.
 * The images of a loaded album travel with it in memory but are not parcelled.
 */
public class GroupEntity implements Parcelable {
    /**
     * The adapters compare these values against getId, for example to tell folder albums from the
     * trash.
     */
    public static final int ID_ALBUM = 0;
    public static final int ID_VIDEO = 3;
    public static final int ID_FAVORITE = 4;
    public static final int ID_TRASH = 13;

    private int id;
    private int bucketId;
    private String bucketName;
    private String albumPath = "";
    private String coverPath;
    private int count;
    /**
     * The field initializer also runs in the Parcel constructor, so the list is empty there rather
     * than null.
     */
    private transient List<ImageEntity> images = new ArrayList<>();

    public GroupEntity(int id, String bucketName) {
        this.id = id;
        this.bucketName = bucketName;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding a field means adding it
     * at the same place in both methods.
     */
    protected GroupEntity(Parcel in) {
        id = in.readInt();
        bucketId = in.readInt();
        bucketName = in.readString();
        albumPath = in.readString();
        coverPath = in.readString();
        count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(bucketId);
        dest.writeString(bucketName);
        dest.writeString(albumPath);
        dest.writeString(coverPath);
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupEntity> CREATOR = new Creator<GroupEntity>() {
        @Override
        public GroupEntity createFromParcel(Parcel in) {
            return new GroupEntity(in);
        }

        @Override
        public GroupEntity[] newArray(int size) {
            return new GroupEntity[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getBucketId() {
        return bucketId;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    /**
     * The folder of an album; empty for the fixed groups.
     */
    public String getAlbumPath() {
        return albumPath;
    }

    public void setAlbumPath(String albumPath) {
        // null is stored as an empty string, so this setter never leaves the path null.
        this.albumPath = albumPath == null ? "" : albumPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ImageEntity> getImages() {
        return images;
    }

    public void setImages(List<ImageEntity> images) {
        // With three images, count becomes 3 and the cover becomes the first image's path. With
        // null or an empty list, count becomes 0 and the cover becomes null.
        this.images = images == null ? new ArrayList<ImageEntity>() : images;
        this.count = this.images.size();
        this.coverPath = this.images.isEmpty() ? null : this.images.get(0).getPath();
    }
}
