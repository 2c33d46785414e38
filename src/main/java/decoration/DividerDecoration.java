package decoration;

/**
 * Same divider as {@link DividerItemDecoration}, under the name some screens use.
 */
public class DividerDecoration extends DividerItemDecoration {
    public DividerDecoration(int height, int color, boolean drawLast) {
        super(height, color, drawLast);
    }
}
