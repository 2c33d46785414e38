package com.prisario.gallery.util;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.gallery.entity.ImageEntity;

import java.io.File;

/**
 * The MediaStore Uri of a gallery item, or a file Uri when it has no MediaStore id.
 */
public final class ImageUriHelper {

    private ImageUriHelper() {
    }

    public static Uri getUri(ImageEntity entity) {
        if (entity.getId() > 0) {
            Uri base = entity.isImage() ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            return ContentUris.withAppendedId(base, entity.getId());
        }
        return Uri.fromFile(new File(entity.getPath()));
    }
}
