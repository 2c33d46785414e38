/*
 * Drives ItemTouchHelper for drag-only reordering. getMovementFlags decides for each row whether
 * it can be picked up and in which directions. onMove asks the listener to move the backing data
 * and notifies the adapter only after that. onSelectedChanged and clearView bracket each drag for
 * rows that implement ItemDragListener. The swipe flags passed to makeMovementFlags are always 0,
 * so rows cannot be swiped.
 */
package drag;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-press drag to reorder a list: moves are passed to the OnItemMoveListener and, when it
 * accepts them, shown as item moves. Rows implementing ItemDragListener are told when their drag
 * starts and ends.
 */
public class SimpleItemTouchCallback extends ItemTouchHelper.Callback {
    private final OnItemMoveListener listener;

    public SimpleItemTouchCallback(OnItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (!listener.canDrag(viewHolder.getAdapterPosition())) {
            return 0;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int dragFlags;
        // GridLayoutManager must be tested first because it is a LinearLayoutManager subclass. A
        // grid lets items move in all four directions, a horizontal list only left and right, and
        // any other layout only up and down.
        if (manager instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL) {
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // The target's canDrag is checked as well, so a locked row cannot be displaced by dropping
        // another row onto it. The adapter is notified only when the listener has actually moved
        // the data, which keeps the list and its views in step.
        if (!listener.canDrag(to) || !listener.onItemMove(from, to)) {
            return false;
        }
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyItemMoved(from, to);
        }
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Because the swipe flags are 0, ItemTouchHelper does not swipe rows with this callback,
        // and the listener's return value is ignored here.
        listener.onItemSwipe(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof ItemDragListener) {
            ((ItemDragListener) viewHolder).onItemDragStart();
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemDragListener) {
            ((ItemDragListener) viewHolder).onItemDragEnd();
        }
    }
}
