package helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open file-dialog activities, so a file task can close them when it ends, and starts
 * the system folder picker for a storage grant.
 */
public class DialogManager {
    private static final DialogManager INSTANCE = new DialogManager();

    private final List<Activity> dialogs = new ArrayList<>();

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        if (!dialogs.contains(activity)) {
            dialogs.add(activity);
        }
    }

    public void unregister(Activity activity) {
        dialogs.remove(activity);
    }

    /**
     * Finishes every registered dialog; each unregisters itself in onDestroy.
     */
    public void finishAll() {
        for (Activity activity : new ArrayList<>(dialogs)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Opens the folder picker; on API 29+ it starts at the removable volume, where the grant is
     * needed.
     */
    public static void requestDocumentTree(Activity activity, int requestCode) {
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            StorageManager storageManager = (StorageManager) activity.getSystemService(Activity.STORAGE_SERVICE);
            if (storageManager != null) {
                for (StorageVolume volume : storageManager.getStorageVolumes()) {
                    if (volume.isRemovable()) {
                        intent = volume.createOpenDocumentTreeIntent();
                        break;
                    }
                }
            }
        }
        if (intent == null) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
