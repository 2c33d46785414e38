package tab;

/**
 * A tab of a tabbed editor panel: what it shows (type) and its title string.
 */
public class TabInfo {
    private final int type;
    private final int titleRes;

    public TabInfo(int type, int titleRes) {
        this.type = type;
        this.titleRes = titleRes;
    }

    public int getType() {
        return type;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
