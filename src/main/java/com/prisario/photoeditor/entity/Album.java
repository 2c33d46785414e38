/*
 * Describes one photo folder for the album picker and can be passed between components as a
 * Parcelable. writeToParcel writes id, name, path and count in that order, and CREATOR must read
 * them in the same order or fields get the wrong values. Two albums are equal when their bucket
 * ids match, whatever their name, path or count.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo folder (MediaStore bucket) with the number of photos in it. Negative ids are the
 * picker's extra entries (all photos, other apps' pickers).
 */
public class Album implements Parcelable {
    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            Album album = new Album();
            // Read in the same order that writeToParcel writes.
            album.bucketId = in.readLong();
            album.bucketDisplayName = in.readString();
            album.bucketPath = in.readString();
            album.count = in.readInt();
            return album;
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    private long bucketId;
    private String bucketDisplayName;
    private String bucketPath;
    private int count;

    public long getBucketId() {
        return bucketId;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    public void setBucketDisplayName(String bucketDisplayName) {
        this.bucketDisplayName = bucketDisplayName;
    }

    /**
     * Path of a photo in the folder, used for the album's cover.
     */
    public String getBucketPath() {
        return bucketPath;
    }

    public void setBucketPath(String bucketPath) {
        this.bucketPath = bucketPath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        // Identity is the bucket id alone, so an album with an updated count still matches its
        // older copy in lists and sets.
        return o instanceof Album && ((Album) o).bucketId == bucketId;
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, which keeps the two consistent.
        return Long.hashCode(bucketId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(bucketId);
        dest.writeString(bucketDisplayName);
        dest.writeString(bucketPath);
        dest.writeInt(count);
    }
}
