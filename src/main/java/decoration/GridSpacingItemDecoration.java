package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the items of a list along the axes it is told to: {@code spacing} between neighbouring
 * items, {@code edgeStart} before the first item and {@code edgeEnd} after the last one. With
 * {@code horizontal} the gaps go left and right of the items, with {@code vertical} above and
 * below them. The three-argument form uses the spacing for both edges too.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final boolean horizontal;
    private final boolean vertical;
    private final int edgeStart;
    private final int edgeEnd;

    public GridSpacingItemDecoration(int spacing, boolean horizontal, boolean vertical) {
        this(spacing, horizontal, vertical, spacing, spacing);
    }

    public GridSpacingItemDecoration(int spacing, boolean horizontal, boolean vertical, int edgeStart, int edgeEnd) {
        this.spacing = spacing;
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.edgeStart = edgeStart;
        this.edgeEnd = edgeEnd;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int leading = position == 0 ? edgeStart : spacing;
        int trailing = position == state.getItemCount() - 1 ? edgeEnd : 0;
        if (horizontal) {
            outRect.left = leading;
            outRect.right = trailing;
        }
        if (vertical) {
            outRect.top = leading;
            outRect.bottom = trailing;
        }
    }
}
