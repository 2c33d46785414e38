package drag;

/**
 * Told by SimpleItemTouchCallback when a list item is dragged to a new place or swiped away.
 * onItemMove moves the item in the backing list and returns whether the move was made.
 */
public abstract class OnItemMoveListener {

    public abstract boolean onItemMove(int fromPosition, int toPosition);

    public boolean onItemSwipe(int position) {
        return false;
    }

    /**
     * Whether the item at this adapter position may be picked up; all may by default.
     */
    public boolean isItemDragEnabled(int position) {
        return true;
    }

    public boolean canDrag(int position) {
        return isItemDragEnabled(position);
    }
}
