/*
 * Turns gallery file paths into content or file URIs and decides which paths count as restricted.
 * queryMediaUris resolves a batch of paths to MediaStore ids in one OR query and falls back to
 * getFileUris when nothing matches. isRestrictedPath compares a path against the Pictures, DCIM
 * and, for video, Movies folders of every storage volume. getImageUriForPath finds or inserts a
 * single image row.
 */
package com.prisario.gallery.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.lb.library.StorageUtil;

import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.IOUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

public abstract class MediaUriUtils {
    /**
     * For each storage root, e.g. /storage/emulated/0, adds its Pictures and DCIM folders as
     * prefixes for isRestrictedPath.
     */
    private static List getExternalPictureDirs(Context context) {
        List result = new ArrayList<>();
        List<String> paths = StorageUtil.getStoragePaths(context);
        for (String path : paths) {
            result.add(path.concat("/" + Environment.DIRECTORY_PICTURES));
            result.add(path.concat("/" + Environment.DIRECTORY_DCIM));
        }
        return result;
    }

    public static ArrayList queryMediaUris(Context context, List<ImageEntity> imageEntities) {
        ArrayList imageUris = new ArrayList();
        StringBuilder where = new StringBuilder();
        String paths[] = new String[imageEntities.size()];
        for (int index = 0; index < imageEntities.size(); index++) {
            // One placeholder per entity, joined with OR: three entities give "[_data]=? OR
            // [_data]=? OR [_data]=?", with paths[] holding their paths in the same order.
            if (index == 0) {
                where = new StringBuilder("[_data]=?");
            } else {
                where.append(" OR [_data]=?");
            }
            paths[index] = imageEntities.get(index).getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Files.getContentUri("external"),
                    new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MEDIA_TYPE},
                    where.toString(), paths, null);
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                int mediaType = cursor.getInt(1);
                // The media type column chooses the collection, so images and videos get their own
                // content URIs and other files keep the generic Files URI.
                if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                    imageUris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
                } else if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    imageUris.add(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id));
                } else {
                    imageUris.add(ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(cursor);
        }

        // When no row matched, or the query failed before any row, every entity gets a file URI
        // instead; if some rows matched, entities without a row are left out.
        if (imageUris.isEmpty()) {
            return MediaUriUtils.getFileUris(context, imageEntities);
        }
        return imageUris;
    }

    public static ArrayList getFileUris(Context context, List<ImageEntity> imageEntities) {
        ArrayList imageUris = new ArrayList();
        for (ImageEntity entity : imageEntities) {
            imageUris.add(getFileUri(context, entity.getPath()));
        }
        return imageUris;
    }

    /**
     * Picture folders plus Movies, used for videos.
     */
    private static List getExternalMediaDirs(Context context) {
        List result = new ArrayList<>();
        List<String> paths = StorageUtil.getStoragePaths(context);
        for (String path : paths) {
            result.add(path.concat("/" + Environment.DIRECTORY_PICTURES));
            result.add(path.concat("/" + Environment.DIRECTORY_MOVIES));
            result.add(path.concat("/" + Environment.DIRECTORY_DCIM));
        }
        return result;
    }

    /**
     * Below Android 11, or when StorageUtil reports scoped storage, nothing is restricted.
     * Otherwise a path StorageUtil places in a storage root is restricted, and any other path is
     * allowed only under a listed media folder. For a path that reaches the prefix check,
     * .../DCIM/Camera/a.jpg gives false and .../Download/a.jpg gives true.
     */
    public static boolean isRestrictedPath(Context context, String path, boolean isVideo) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return false;
        }

        if (StorageUtil.isScopedStorage()) {
            return false;
        }

        if (StorageUtil.isInStorageRoot(context, path)) {
            return true;
        }

        if (isVideo) {
            List<String> paths = getExternalMediaDirs(context);
            for (String externalPath : paths) {
                if (path.startsWith(externalPath)) {
                    return false;
                }
            }
        } else {
            List<String> paths = getExternalPictureDirs(context);
            for (String externalPath : paths) {
                if (path.startsWith(externalPath)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the content URI of the image row whose _data equals the path, inserting a new row
     * when none exists; on any exception it falls back to parsing the path itself.
     */
    public static Uri getImageUriForPath(Context context, String path) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = contentResolver.query(imagesUri, new String[]{"_id"}, "_data=? ", new String[]{path}, null);
            Uri imageUri;
            try {
                if (cursor == null || !cursor.moveToFirst()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_data", path);
                    imageUri = context.getContentResolver().insert(imagesUri, contentValues);
                } else {
                    imageUri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + cursor.getInt(0));
                }
            } finally {
                IOUtils.close(cursor);
            }
            return imageUri;
        } catch (Exception e) {
            e.printStackTrace();
            return path != null ? Uri.parse(path) : Uri.parse("");
        }
    }

    public static Uri getFileUri(Context context, String path) {
        File file = new File(path);
        // From Android N on, the file goes through the FileProvider authority named in resources,
        // since sharing plain file URIs with other apps is refused there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authorities), file);
        }
        return Uri.fromFile(file);
    }
}
