package com.prisario.photoeditor.view.collage;

/**
 * Callbacks for dragging, swapping, and selection changes of collage cells.
 */
public interface CollageListener {

    void onDragEnd();

    void onDragStart();

    void onSwapEnd();

    void onSwapStart();

    void onLayoutDeselected(CollageLayout collageLayout);

    void onLayoutSelected(CollageLayout collageLayout);

}
