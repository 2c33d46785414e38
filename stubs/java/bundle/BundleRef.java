/*
 * Stand-in for the face/beauty render engine, which can't be had here: a handle to an effect
 * bundle file. It only keeps the path; nothing is loaded.
 */
package bundle;

public class BundleRef {

    private final String path;

    public BundleRef(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
