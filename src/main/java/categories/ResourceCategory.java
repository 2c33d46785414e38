package categories;

/**
 * An extra built-in background category an app adds to the background list: its kind (0..2
 * picks the list slot), name string and icon drawable.
 */
public class ResourceCategory {
    private final int type;
    private final int nameId;
    private final int iconId;

    public ResourceCategory(int type, int nameId, int iconId) {
        this.type = type;
        this.nameId = nameId;
        this.iconId = iconId;
    }

    public int getType() {
        return type;
    }

    public int getNameId() {
        return nameId;
    }

    public int getIconId() {
        return iconId;
    }
}
