package database;

import app.database.PhotoDao;

import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;

import java.util.Collections;
import java.util.List;

/**
 * The editor's photo store: the gallery photos and albums kept in the photo table, which the
 * media scanner fills from MediaStore.
 */
public class PhotoDatabase {

    private static final PhotoDatabase INSTANCE = new PhotoDatabase();

    private PhotoDatabase() {
    }

    public static PhotoDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * The albums, each with its photo count and cover.
     */
    public List<Album> getPhotoList() {
        return PhotoDao.getInstance().getAlbums();
    }

    public List<Photo> getAllPhotos() {
        return PhotoDao.getInstance().getAllPhotos();
    }

    public List<Photo> getAlbumPhotos(Album album) {
        return PhotoDao.getInstance().getPhotosByAlbum(album);
    }

    public void removePhoto(Photo photo) {
        PhotoDao.getInstance().deletePhotos(Collections.singletonList(photo));
    }
}
