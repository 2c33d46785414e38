/*
 * Implements PhotoDataSource by forwarding every call to the PhotoDatabase singleton, looked up
 * again on each call. ActivityNavigator.initConfig checks for this type to decide whether to start
 * media scanning. getAlbums is not overridden, so it returns the same list as getPhotoList.
 */
package com.prisario.photoeditor.manager;

import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;

import java.util.List;

import database.PhotoDatabase;

public class DefaultPhotoDataSource implements PhotoDataSource {
    @Override
    public List getPhotoList() {
        return PhotoDatabase.getInstance().getPhotoList();
    }

    @Override
    public List getAllPhotos() {
        return PhotoDatabase.getInstance().getAllPhotos();
    }

    @Override
    public List getAlbumPhotos(Album album) {
        return PhotoDatabase.getInstance().getAlbumPhotos(album);
    }

    @Override
    public void removePhoto(Photo photo) {
        PhotoDatabase.getInstance().removePhoto(photo);
    }
}
