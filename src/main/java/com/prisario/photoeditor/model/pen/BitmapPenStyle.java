package com.prisario.photoeditor.model.pen;

import java.util.Objects;

/**
 * A doodle brush that stamps images along the stroke. A built-in one lives in an asset folder; an
 * online one is a zip on the edit server: id is its url (and download key), group the zip's local
 * file and folderName the folder it unpacks to (with an "icon" image and the stamps).
 * relativePath is its preview icon on the server.
 */
public class BitmapPenStyle {
    private final String id;
    private final String group;
    private final String folderName;
    private final String relativePath;
    private final boolean online;

    public BitmapPenStyle(String id, String group, String folderName, String relativePath, boolean online) {
        this.id = id;
        this.group = group;
        this.folderName = folderName;
        this.relativePath = relativePath;
        this.online = online;
    }

    public String getId() {
        return id;
    }

    public String getGroup() {
        return group;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BitmapPenStyle)) {
            return false;
        }
        BitmapPenStyle other = (BitmapPenStyle) o;
        return online == other.online && Objects.equals(id, other.id) && Objects.equals(folderName, other.folderName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, folderName, online);
    }
}
