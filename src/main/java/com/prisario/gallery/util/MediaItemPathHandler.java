/*
 * Hooks into a file operation on a single image. Before the operation runs, the entity's display
 * path is recomputed from its current path and hidden flag. After a successful run, the entity
 * takes its new path, and the database, image cache and media notifier are brought in line with
 * it.
 */
package com.prisario.gallery.util;

import android.content.Context;

import media.MediaNotifier;
import media.DisplayPaths;

import com.prisario.gallery.entity.ImageEntity;

import database.MediaDatabase;

import imageloader.ImageCache;

import app.fileop.OperationCallback;
import app.fileop.OperationParams;

class MediaItemPathHandler implements OperationCallback {
    @Override
    public void prepare(Context context, OperationParams params) {
        ImageEntity entity = (ImageEntity) params.getSource();
        entity.setDisplayPath(DisplayPaths.getDisplayPath(entity.getPath(), entity.isHidden()));
    }

    @Override
    public void onFinished(Context context, OperationParams params, boolean success) {
        if (success) {
            ImageEntity entity = (ImageEntity) params.getSource();
            // The old path must be read before setPath overwrites it, because the cache removal
            // below needs it.
            String oldPath = entity.getPath();
            String newPath = entity.getNewPath();
            entity.setPath(newPath);
            MediaDatabase.getInstance().updateImage(entity);
            ImageCache.getInstance().remove(oldPath);
            MediaNotifier.getInstance().notifyUpdated(newPath, ImageUriHelper.getUri(entity));
        }
    }
}
