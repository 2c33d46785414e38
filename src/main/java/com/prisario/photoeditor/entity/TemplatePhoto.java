package com.prisario.photoeditor.entity;

import android.content.Context;

/**
 * A photo placed in a poster template cell.
 */
public class TemplatePhoto extends EditablePhoto {

    public TemplatePhoto(Context context, Photo photo) {
        super(context, photo);
    }
}
