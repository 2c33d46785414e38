package storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The camera's save folder and plain file copies into it.
 */
public final class FileStorage {

    private FileStorage() {
    }

    /**
     * The folder new photos and videos go to, without a trailing separator.
     */
    public static String getSaveDir() {
        return StorageManager.getInstance().getSaveDirectory();
    }

    /**
     * Copies src to dst, creating dst's folder. With deleteSource the source is removed after a
     * successful copy. A failed copy leaves no partial dst behind.
     */
    public static boolean copyFile(String src, String dst, boolean deleteSource) {
        File source = new File(src);
        File target = new File(dst);
        File parent = target.getParentFile();
        if (!source.isFile() || parent == null || !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            target.delete();
            return false;
        }
        if (deleteSource) {
            source.delete();
        }
        return true;
    }
}
