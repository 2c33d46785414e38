package attribute;

/**
 * Where the face engine keeps its face attribute cache (a folder in the app's cache); set once the
 * folder exists, before the AI models load.
 */
public class AttributeManager {
    private static final AttributeManager INSTANCE = new AttributeManager();

    private volatile String path;

    private AttributeManager() {
    }

    public static AttributeManager getInstance() {
        return INSTANCE;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
