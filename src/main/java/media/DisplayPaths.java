package media;

import java.io.File;

/**
 * Path helpers for media shown in the gallery.
 */
public final class DisplayPaths {

    private DisplayPaths() {
    }

    /**
     * The path shown to the user. A hidden file keeps its folder but loses the leading dots of its
     * name, so "/a/.b.jpg" shows as "/a/b.jpg"; any other path is returned unchanged.
     */
    public static String getDisplayPath(String path, boolean hidden) {
        if (!hidden || path == null) {
            return path;
        }
        File file = new File(path);
        String name = file.getName();
        int start = 0;
        while (start < name.length() - 1 && name.charAt(start) == '.') {
            start++;
        }
        if (start == 0) {
            return path;
        }
        String parent = file.getParent();
        return parent == null ? name.substring(start) : parent + File.separator + name.substring(start);
    }
}
