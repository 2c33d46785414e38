/*
 * Builds a Uri for a file path. On Android N and later it goes through the FileProvider authority
 * "<package>.authorities.fileprovider"; below N, or if that returns null, it falls back to a plain
 * file Uri.
 */
package photo.editor.support;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public abstract class FileUris
{
    public static Uri getUriForFile(Context context, String path)
    {
        File file = new File(path);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".authorities.fileprovider", file);
        }
        if (uri == null) {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
