package com.prisario.photoeditor.view.collage;

/**
 * Callbacks of the collage view: a cell tapped, selected or deselected, photos added or deleted,
 * and the template replaced.
 */
public interface CollageListener {

    void onLayoutCancel();

    void onLayoutClick(CollageLayout collage);

    void onLayoutSelect(CollageLayout collage);

    void onPhotoAdded();

    void onPhotoDeleted();

    void onTemplateUpdate();
}
