/*
 * Checks the insets GridSpacingItemDecoration gives items of a LinearLayoutManager list. Each test
 * calls offsets, which builds a fresh RecyclerView with the decoration, lays out three fixed-size
 * items and reads back the insets the layout manager recorded for each one. Rows are then compared
 * as strings.
 */
package decoration;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GridSpacingItemDecorationTest {

    /** Lays out three 50 px items and returns {left, top, right, bottom} offsets per item. */
    private static int[][] offsets(RecyclerView.ItemDecoration decoration, int orientation) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        LinearLayoutManager manager = new LinearLayoutManager(RuntimeEnvironment.getApplication(), orientation, false);
        list.setLayoutManager(manager);
        list.addItemDecoration(decoration);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(50, 50));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // Exact 1000 px specs on both axes leave room for all three 50 px items in either
        // orientation. Every position is therefore laid out, and findViewByPosition below returns
        // a view rather than null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        int[][] result = new int[3][];
        for (int i = 0; i < 3; i++) {
            View child = manager.findViewByPosition(i);
            // The layout manager reports the insets the decoration set during layout. They are
            // read in left, top, right, bottom order to match the expected arrays.
            result[i] = new int[]{manager.getLeftDecorationWidth(child), manager.getTopDecorationHeight(child),
                    manager.getRightDecorationWidth(child), manager.getBottomDecorationHeight(child)};
        }
        return result;
    }

    private static void assertOffsets(int[] expected, int[] actual) {
        // Comparing the Arrays.toString forms makes a failure print both whole rows, not just that
        // the arrays differ.
        assertEquals(java.util.Arrays.toString(expected), java.util.Arrays.toString(actual));
    }

    @Test
    public void horizontalListGetsSpacingBetweenItemsAndEdgesAtTheEnds() {
        // Spacing is 8, the start edge 20 and the end edge 30. The first item takes the start edge
        // on its left, each later item takes the 8 px gap on its left, and only the last item adds
        // the end edge on its right.
        int[][] o = offsets(new GridSpacingItemDecoration(8, true, false, 20, 30), RecyclerView.HORIZONTAL);
        assertOffsets(new int[]{20, 0, 0, 0}, o[0]);
        assertOffsets(new int[]{8, 0, 0, 0}, o[1]);
        assertOffsets(new int[]{8, 0, 30, 0}, o[2]);
    }

    @Test
    public void threeArgumentFormUsesTheSpacingAtTheEdges() {
        // Without edge arguments both ends fall back to the 8 px spacing, so item 2 gets 8 on each
        // side.
        int[][] o = offsets(new GridSpacingItemDecoration(8, true, false), RecyclerView.HORIZONTAL);
        assertOffsets(new int[]{8, 0, 0, 0}, o[0]);
        assertOffsets(new int[]{8, 0, 8, 0}, o[2]);
    }

    @Test
    public void verticalListGetsTheGapsAboveAndBelow() {
        // Spacing 0 leaves nothing between the items. The 12 px edges land only on the top of the
        // first item and the bottom of the last.
        int[][] o = offsets(new GridSpacingItemDecoration(0, false, true, 12, 12), RecyclerView.VERTICAL);
        assertOffsets(new int[]{0, 12, 0, 0}, o[0]);
        assertOffsets(new int[]{0, 0, 0, 0}, o[1]);
        assertOffsets(new int[]{0, 0, 0, 12}, o[2]);
    }
}
