package com.prisario.photoeditor.entity;

import android.content.Context;

/**
 * A photo of the multi-fit editor, shown in its own card with the shared filters.
 */
public class MultiFitPhoto extends EditablePhoto {

    public MultiFitPhoto(Context context, Photo photo) {
        super(context, photo);
    }
}
