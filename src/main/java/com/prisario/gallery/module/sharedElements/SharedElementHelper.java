package com.prisario.gallery.module.sharedElements;

import com.prisario.gallery.entity.ImageEntity;

/**
 * Remembers the item last shown in a preview, so the list it came from can scroll to it when
 * it resumes.
 */
public final class SharedElementHelper {
    private static ImageEntity sEntity;

    private SharedElementHelper() {
    }

    public static void setEntity(ImageEntity entity) {
        sEntity = entity;
    }

    public static ImageEntity getEntity() {
        return sEntity;
    }
}
