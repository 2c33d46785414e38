/*
 * Submits watermark config requests to ConfigManager: XML data, JSON version info, code-based
 * update policy and version filter. The listener shows an update dialog when the result reports an
 * update, then passes the result on. Both requests are tagged from the activity's hash code, so
 * cancel must receive the same activity to find them.
 */
package app.watermark;

import android.app.Activity;
import android.util.Log;

import com.lb.library.DebugLog;

import com.prisario.photoeditor.model.download.DownloadUtils;

import config.ConfigListener;
import config.ConfigManager;
import config.ConfigRequest;

public abstract class WatermarkConfigHelper {

    /**
     * Static, so once the dialog has been shown it is not shown again for the rest of the process.
     */
    private static boolean updateDialogShown = true;

    /**
     * Differs from loadConfig only in turning on setCheckUpdate.
     */
    public static void loadAndCheckUpdate(final Activity activity, final ConfigListener listener) {
        ConfigRequest.Builder builder = new ConfigRequest.Builder()
                .setDataLoader(new WatermarkXmlLoader())
                .setVersionLoader(new WatermarkJsonLoader())
                .setUpdatePolicy(new WatermarkConfigPolicy())
                .setFilter(new MinVersionFilter())
                .setListener(result -> {
                    // The dialog check runs before the caller's listener receives the result.
                    if (result.isUpdated()) {
                        showUpdateDialog(activity);
                    }
                    listener.onResult(result);
                })
                .setCheckUpdate(true)
                .setTag("WaterMark:" + activity.hashCode());
        ConfigManager.getInstance().submit(builder.build());
    }

    public static void loadConfig(Activity activity, ConfigListener listener) {
        ConfigRequest.Builder builder = new ConfigRequest.Builder()
                .setDataLoader(new WatermarkXmlLoader())
                .setVersionLoader(new WatermarkJsonLoader())
                .setUpdatePolicy(new WatermarkConfigPolicy())
                .setFilter(new MinVersionFilter())
                .setListener(result -> {
                    if (result.isUpdated()) {
                        showUpdateDialog(activity);
                    }
                    listener.onResult(result);
                })
                .setTag("WaterMark:" + activity.hashCode());
        ConfigManager.getInstance().submit(builder.build());
    }

    public static void cancel(Activity activity) {
        ConfigManager.getInstance().cancel("WaterMark:" + activity.hashCode());
    }


    private static void showUpdateDialog(Activity activity) {
        if (DebugLog.DEBUG) {
            Log.e("WatermarkConfigHelper", "showUpdateDialog :" + updateDialogShown);
        }
        // A destroyed or finishing activity skips the dialog without using up the flag, so a later
        // request can still show it.
        if (updateDialogShown && !activity.isDestroyed() && !activity.isFinishing()) {
            updateDialogShown = false;
            DownloadUtils.showUpdateDialog(activity);
        }
    }
}
