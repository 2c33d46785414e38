/*
 * Carries one media item's metadata, trash state and pending move, passes it between screens as a
 * Parcelable and lets it be handled as a file source. Identity rests on the path alone: equals and
 * hashCode compare only path. A LinkedHashSet therefore drops a second entity for the same file
 * even when its other fields differ. The Parcel constructor and writeToParcel move all twenty
 * fields in one fixed order, with booleans written as ints.
 */
package com.prisario.gallery.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import app.accredit.ExtendedFileSource;
import com.prisario.gallery.util.ImageUriHelper;

/**
 * One photo or video of the gallery. As a file source its root and current path are the file
 * itself and its selected path is the destination of a pending move (newPath).
 */
public class ImageEntity implements Parcelable, ExtendedFileSource {
    private long id;
    private String path;
    private String newPath;
    /**
     * Optional; getDisplayPath falls back to path while this is null.
     */
    private String displayPath;
    private String mimeType;
    private int width;
    private int height;
    private int orientation;
    private long size;
    private long dateTaken;
    private long dateModified;
    private long duration;
    private int bucketId;
    private String bucketName;
    private double latitude;
    private double longitude;
    private boolean favorite;
    private boolean hidden;
    private String originalPath;
    private long deleteTime;

    /**
     * Every field starts at its default, so id is 0 and getFileUri returns null until setId gives
     * a positive id.
     */
    public ImageEntity() {
    }

    /**
     * Must read the same types in the same order that writeToParcel writes them; a mismatch shifts
     * every later field.
     */
    protected ImageEntity(Parcel in) {
        id = in.readLong();
        path = in.readString();
        newPath = in.readString();
        displayPath = in.readString();
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
        orientation = in.readInt();
        size = in.readLong();
        dateTaken = in.readLong();
        dateModified = in.readLong();
        duration = in.readLong();
        bucketId = in.readInt();
        bucketName = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        // Booleans travel as ints, and any non-zero value reads back as true.
        favorite = in.readInt() != 0;
        hidden = in.readInt() != 0;
        originalPath = in.readString();
        deleteTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the format the Parcel constructor reads back.
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(newPath);
        dest.writeString(displayPath);
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(orientation);
        dest.writeLong(size);
        dest.writeLong(dateTaken);
        dest.writeLong(dateModified);
        dest.writeLong(duration);
        dest.writeInt(bucketId);
        dest.writeString(bucketName);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(favorite ? 1 : 0);
        dest.writeInt(hidden ? 1 : 0);
        dest.writeString(originalPath);
        dest.writeLong(deleteTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageEntity> CREATOR = new Creator<ImageEntity>() {
        @Override
        public ImageEntity createFromParcel(Parcel in) {
            return new ImageEntity(in);
        }

        @Override
        public ImageEntity[] newArray(int size) {
            return new ImageEntity[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    /**
     * Changing the path changes equals and hashCode, so an entity must not be given a new path
     * while it sits in a hash-based set or map.
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Same as getPath; MediaStore calls the file path "_data".
     */
    public String getData() {
        return path;
    }

    public String getNewPath() {
        return newPath;
    }

    public void setNewPath(String newPath) {
        this.newPath = newPath;
    }

    public String getDisplayPath() {
        // Returns null only when both displayPath and path are null.
        return displayPath != null ? displayPath : path;
    }

    public void setDisplayPath(String displayPath) {
        this.displayPath = displayPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Anything that is not a video counts as an image.
     */
    public boolean isImage() {
        // For example, null and image/jpeg count as images, while video/mp4 does not.
        return mimeType == null || !mimeType.startsWith("video");
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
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

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * For an item in the trash: where it was before it was trashed.
     */
    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public long getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }

    @Override
    public String getRootPath() {
        return path;
    }

    @Override
    public String getCurrentPath() {
        return path;
    }

    @Override
    public String getSelectedPath() {
        // Stays null until setNewPath is called with a destination.
        return newPath;
    }

    /**
     * The MediaStore Uri when the item has a MediaStore id, else null.
     */
    @Override
    public Uri getFileUri(int index) {
        // index is ignored. With an id of 0 or below, as on a freshly constructed entity, the
        // result is null.
        return id > 0 ? ImageUriHelper.getUri(this) : null;
    }

    /**
     * Items are the same file when their paths are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // null and any object that is not an ImageEntity are unequal.
        if (!(o instanceof ImageEntity)) {
            return false;
        }
        // Two entities with different ids but the same path are equal, and two with null paths are
        // equal too.
        return Objects.equals(path, ((ImageEntity) o).path);
    }

    @Override
    public int hashCode() {
        // Matches equals: the hash depends only on path, and a null path hashes to 0.
        return Objects.hashCode(path);
    }
}
