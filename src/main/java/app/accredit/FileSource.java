/*
 * Read-only contract for a file source: its root path, a URI for each index, and the current path.
 */
package app.accredit;

import android.net.Uri;

public interface FileSource {
    String getRootPath();

    Uri getFileUri(int index);

    String getCurrentPath();
}
