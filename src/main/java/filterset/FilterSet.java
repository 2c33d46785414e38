package filterset;

/**
 * A named group of filters in the filter panel: its name string, a short label (a letter used to
 * number its filters, e.g. "P" for P1, P2 ...), a thumbnail drawable and its colour.
 */
public class FilterSet {
    private final int name;
    private final String label;
    private final int thumbResId;
    private final int color;

    public FilterSet(int name, String label, int thumbResId, int color) {
        this.name = name;
        this.label = label;
        this.thumbResId = thumbResId;
        this.color = color;
    }

    public int getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }
}
