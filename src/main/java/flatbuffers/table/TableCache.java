package flatbuffers.table;

/**
 * Shared by every table; the tables of one process all read through the default instance.
 */
public final class TableCache {
    private static final TableCache DEFAULT = new TableCache();

    private TableCache() {
    }

    public static TableCache getDefault() {
        return DEFAULT;
    }
}
