/*
 * Source of photos and albums for the picker. getAlbums returns the same list as getPhotoList
 * unless an implementation overrides it.
 */
package com.prisario.photoeditor.manager;

import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;

import java.util.List;

public interface PhotoDataSource {
    List getPhotoList();

    default List getAlbums() { return getPhotoList(); }

    List getAllPhotos();

    List getAlbumPhotos(Album album);

    void removePhoto(Photo photo);
}
