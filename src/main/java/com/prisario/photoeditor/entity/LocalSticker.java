package com.prisario.photoeditor.entity;

/**
 * A sticker image already on the device: one that ships with the app, one used recently or a
 * custom cut-out.
 */
public class LocalSticker {
    private String path;

    /**
     * For catalogues read from JSON (a local group's sticker list).
     */
    public LocalSticker() {
    }

    public LocalSticker(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LocalSticker && path != null && path.equals(((LocalSticker) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
