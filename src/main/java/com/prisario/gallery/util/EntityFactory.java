/*
 * Builds ImageEntity records in two ways. For a given file path, a shared step fills in the path,
 * size, dates and folder bucket, and the video or image method then adds the type and dimensions.
 * For the device library, queryMedia maps its two flags to a gallery data type, asks MediaDatabase
 * for that media and sorts the list by date.
 */
package com.prisario.gallery.util;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import database.MediaDatabase;

/**
 * Builds gallery entities: for files the app has just written or picked, and from MediaStore.
 */
public final class EntityFactory {

    private EntityFactory() {
    }

    /**
     * An mp4 video; duration in milliseconds, taken and modified now.
     */
    public static ImageEntity createVideo(String path, int orientation, int width, int height, long duration) {
        // Orientation, width and height are stored as passed in; the mime type is set to mp4
        // whatever the file holds.
        ImageEntity entity = create(path);
        entity.setMimeType("video/mp4");
        entity.setOrientation(orientation);
        entity.setWidth(width);
        entity.setHeight(height);
        entity.setDuration(duration);
        return entity;
    }

    /**
     * A picture, with its size and type read from the file's header.
     */
    public static ImageEntity createImage(String path) {
        ImageEntity entity = create(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile reads only the header and fills the options without
        // building a bitmap. If the file cannot be decoded, outMimeType stays null and jpeg is
        // assumed, and the width and height come back as -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        entity.setMimeType(options.outMimeType != null ? options.outMimeType : "image/jpeg");
        entity.setWidth(options.outWidth);
        entity.setHeight(options.outHeight);
        return entity;
    }

    private static ImageEntity create(String path) {
        File file = new File(path);
        File folder = file.getParentFile();
        // dateTaken is always the current time. dateModified is the file's own time when the file
        // exists, and now otherwise. File.length gives 0 for a missing file.
        long now = System.currentTimeMillis();
        ImageEntity entity = new ImageEntity();
        entity.setPath(path);
        entity.setSize(file.length());
        entity.setDateTaken(now);
        entity.setDateModified(file.exists() ? file.lastModified() : now);
        // getParentFile is null for a bare name such as "a.jpg"; the bucket fields are then left
        // unset.
        if (folder != null) {
            entity.setBucketName(folder.getName());
            entity.setBucketId(MediaDatabase.getBucketId(folder.getAbsolutePath()));
        }
        return entity;
    }

    /**
     * The device's photos and/or videos from MediaStore, newest first.
     */
    public static List<ImageEntity> queryMedia(Context context, boolean images, boolean videos) {
        // With neither flag set, a new empty list is returned without touching the database.
        if (!images && !videos) {
            return new ArrayList<>();
        }
        // Example: images true and videos false give IMAGE, false and true give VIDEO, and both
        // true give ALL.
        int dataType = !videos ? GalleryConstants.DATA_TYPE_IMAGE
                : !images ? GalleryConstants.DATA_TYPE_VIDEO : GalleryConstants.DATA_TYPE_ALL;
        List<ImageEntity> result = MediaDatabase.getInstance().getMedia(dataType);
        MediaDatabase.sortByDate(result, false);
        return result;
    }
}
