package com.prisario.photoeditor.entity;

import android.content.Context;

/**
 * A photo placed in a collage cell.
 */
public class CollagePhoto extends EditablePhoto {

    public CollagePhoto(Context context, Photo photo) {
        super(context, photo);
    }
}
