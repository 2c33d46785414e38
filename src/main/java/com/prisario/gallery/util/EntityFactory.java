package com.prisario.gallery.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
        long now = System.currentTimeMillis();
        ImageEntity entity = new ImageEntity();
        entity.setPath(path);
        entity.setSize(file.length());
        entity.setDateTaken(now);
        entity.setDateModified(file.exists() ? file.lastModified() : now);
        if (folder != null) {
            entity.setBucketName(folder.getName());
            entity.setBucketId(folder.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        }
        return entity;
    }

    /**
     * The device's photos and/or videos from MediaStore, newest first.
     */
    public static List<ImageEntity> queryMedia(Context context, boolean images, boolean videos) {
        List<ImageEntity> result = new ArrayList<>();
        String selection;
        if (images && videos) {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    + "," + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";
        } else if (videos) {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        } else if (images) {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        } else {
            return result;
        }
        String[] projection = {
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.MediaColumns.DURATION
        };
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                selection, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                ImageEntity entity = new ImageEntity();
                entity.setId(cursor.getLong(0));
                entity.setPath(cursor.getString(1));
                entity.setMimeType(cursor.getString(2));
                entity.setWidth(cursor.getInt(3));
                entity.setHeight(cursor.getInt(4));
                entity.setSize(cursor.getLong(5));
                entity.setDateModified(cursor.getLong(6) * 1000);
                entity.setDuration(cursor.getLong(7));
                result.add(entity);
            }
        }
        return result;
    }
}
