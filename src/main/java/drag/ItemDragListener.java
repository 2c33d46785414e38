package drag;

/**
 * Implemented by list cells that show when they are being dragged to a new place.
 */
public interface ItemDragListener {
    void onItemDragStart();

    void onItemDragEnd();
}
