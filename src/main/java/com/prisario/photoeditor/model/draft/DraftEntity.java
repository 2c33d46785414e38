package com.prisario.photoeditor.model.draft;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved editing session: which editor made it (type 0 editor, 1 collage, 2 freestyle), its
 * title, times, the folder holding its thumb, images and config, and the image format of the
 * export. Callers use several names for the same fields (folder = directory = path, title = name,
 * format = extension, modify time = update time, source type = type); they are one-line aliases.
 */
public class DraftEntity implements Parcelable {

    private int type;
    private String title;
    private long createTime;
    private long updateTime;
    private String path;
    private String format;

    public DraftEntity() {
    }

    protected DraftEntity(Parcel in) {
        type = in.readInt();
        title = in.readString();
        createTime = in.readLong();
        updateTime = in.readLong();
        path = in.readString();
        format = in.readString();
    }

    /**
     * A field-by-field copy; the caller gives it its own folder and name.
     */
    public DraftEntity copy() {
        DraftEntity draft = new DraftEntity();
        draft.type = type;
        draft.title = title;
        draft.createTime = createTime;
        draft.updateTime = updateTime;
        draft.path = path;
        draft.format = format;
        return draft;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSourceType(int type) {
        setType(type);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return getTitle();
    }

    public void setName(String name) {
        setTitle(name);
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setModifyTime(long modifyTime) {
        setUpdateTime(modifyTime);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDirectory() {
        return getPath();
    }

    public void setDirectory(String directory) {
        setPath(directory);
    }

    public String getFolder() {
        return getPath();
    }

    public void setFolder(String folder) {
        setPath(folder);
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setExtension(String extension) {
        setFormat(extension);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeString(path);
        dest.writeString(format);
    }

    public static final Creator<DraftEntity> CREATOR = new Creator<DraftEntity>() {
        @Override
        public DraftEntity createFromParcel(Parcel in) {
            return new DraftEntity(in);
        }

        @Override
        public DraftEntity[] newArray(int size) {
            return new DraftEntity[size];
        }
    };
}
