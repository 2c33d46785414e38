package resource;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.AppContext;
import com.lb.library.FileUtils;
import com.prisario.camera.watermarks.Watermark;

/**
 * Where downloaded watermarks are kept, and what is remembered per watermark group: the file
 * picked last in it (its value) and the tab to go back to. A group without a value still has to
 * be downloaded (type 0); one with a value is ready (type 3).
 */
public final class WatermarkFiles {

    public static final int TYPE_NOT_DOWNLOADED = 0;
    public static final int TYPE_READY = 3;

    private WatermarkFiles() {
    }

    private static SharedPreferences preferences() {
        return AppContext.getInstance().getContext().getSharedPreferences("watermark_files", Context.MODE_PRIVATE);
    }

    /**
     * The folder holding one "mark" + id folder per unpacked watermark.
     */
    public static String getRootDir() {
        return FileUtils.getAppStoragePath() + "watermark";
    }

    /**
     * The name a watermark's zip is downloaded under: its download address.
     */
    public static String getFileName(Watermark watermark) {
        return watermark == null ? null : watermark.getDownloadUrl();
    }

    public static int getType(String groupKey, String kind) {
        return preferences().contains(kind + ":value:" + groupKey) ? TYPE_READY : TYPE_NOT_DOWNLOADED;
    }

    /**
     * A null value forgets the group's file, so the group counts as not downloaded again.
     */
    public static void saveValue(String groupKey, String kind, String value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value == null) {
            editor.remove(kind + ":value:" + groupKey);
        } else {
            editor.putString(kind + ":value:" + groupKey, value);
        }
        editor.apply();
    }

    public static void saveIndex(String groupKey, int index) {
        preferences().edit().putInt("index:" + groupKey, index).apply();
    }
}
