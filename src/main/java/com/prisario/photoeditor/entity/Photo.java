/*
 * Carries one gallery image between Android components as a Parcelable. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them, so the two must change
 * together. Equality and hash look only at the file path, so the same file read by different
 * queries matches in sets and lists.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One image of the device gallery, as read from MediaStore or the photo table: its row id, file
 * path (data), dates and album (bucket). Two photos are equal when they point at the same file.
 */
public class Photo implements Parcelable {

    private long id;
    private String data;
    private long dateTaken;
    private long lastModify;
    private long bucketId;
    private String bucketName;

    public Photo() {
    }

    /**
     * Must read in the same order and with the same types as writeToParcel; a mismatch shifts
     * every later field.
     */
    protected Photo(Parcel in) {
        id = in.readLong();
        data = in.readString();
        dateTaken = in.readLong();
        lastModify = in.readLong();
        bucketId = in.readLong();
        bucketName = in.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public long getLastModify() {
        return lastModify;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public long getBucketId() {
        return bucketId;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Photo)) {
            return false;
        }
        // Only data counts: id, dates and bucket are ignored, and two photos that both have a null
        // path are equal.
        return Objects.equals(data, ((Photo) o).data);
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, with 0 for a null path, so equal photos always
        // share a hash.
        return data == null ? 0 : data.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order of the Parcel constructor.
        dest.writeLong(id);
        dest.writeString(data);
        dest.writeLong(dateTaken);
        dest.writeLong(lastModify);
        dest.writeLong(bucketId);
        dest.writeString(bucketName);
    }

    /**
     * Android uses this CREATOR to rebuild a Photo, or an array of them, from a Parcel.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
