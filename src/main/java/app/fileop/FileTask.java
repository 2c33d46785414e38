package app.fileop;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.SparseArray;

import com.lb.library.MainHandler;
import com.prisario.file.dialog.ActivityScopeAccredit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.accredit.FileDialogApi;
import app.accredit.FileDialogs;
import executor.BackgroundExecutor;
import helper.DialogManager;
import helper.SdcardUriManager;

/**
 * Runs a list of file operations one after another on a background thread. The task is listed
 * by id while it runs, so the progress and grant screens can pause, resume or cancel it. An
 * operation that needs a system grant blocks the task until the grant screen reports back; a file
 * on a removable volume without the document tree grant opens the grant screen, which ends the
 * task.
 * When the task ends, the callback gets the sources that succeeded and their count on the main
 * thread.
 */
public class FileTask implements Runnable {
    /**
     * What OperationParams.execute returns for a done operation.
     */
    public static final int RESULT_SUCCESS = 1;

    public static final int GRANT_MANAGE_ALL = ActivityScopeAccredit.PERMISSION_TYPE_MANAGE_ALL;
    public static final int GRANT_DELETE = ActivityScopeAccredit.PERMISSION_TYPE_DELETE;
    public static final int GRANT_WRITE = ActivityScopeAccredit.PERMISSION_TYPE_WRITE;

    private static final SparseArray<FileTask> sTasks = new SparseArray<>();
    private static int sNextId = 1;

    /**
     * Told once, on the main thread, when the task has ended.
     */
    public abstract static class TaskCallback {
        public abstract void onResult(List data, int message);
    }

    private final int id;
    private final Context context;
    private final List<OperationParams> operations;
    private final TaskCallback callback;
    private final Object lock = new Object();
    private final FileDialogApi dialogs = new FileDialogs();
    private OperationCallback operationCallback;
    private boolean hideNavigation;
    private volatile boolean cancelled;
    private volatile boolean paused;
    private volatile boolean finished;
    private boolean grantPending;
    private boolean grantResult;

    public FileTask(Context context, List<? extends OperationParams> operations, TaskCallback callback) {
        this.context = context.getApplicationContext();
        this.operations = new ArrayList<>(operations);
        this.callback = callback;
        synchronized (sTasks) {
            this.id = sNextId++;
        }
    }

    public static FileTask getTask(int id) {
        synchronized (sTasks) {
            return sTasks.get(id);
        }
    }

    /**
     * A missing task counts as not cancelled.
     */
    public static boolean isCancelled(FileTask task) {
        return task != null && task.cancelled;
    }

    public FileTask setOperationCallback(OperationCallback operationCallback) {
        this.operationCallback = operationCallback;
        return this;
    }

    public FileTask setHideNavigation(boolean hideNavigation) {
        this.hideNavigation = hideNavigation;
        return this;
    }

    public int getId() {
        return id;
    }

    public void start() {
        synchronized (sTasks) {
            sTasks.put(id, this);
        }
        BackgroundExecutor.getInstance().execute(this);
    }

    public void cancel() {
        synchronized (lock) {
            cancelled = true;
            lock.notifyAll();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        synchronized (lock) {
            paused = false;
            lock.notifyAll();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isFinished() {
        return finished;
    }

    public void completeManageAllFile() {
        completeGrant(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager());
    }

    public void completeScopeDelete(boolean granted) {
        completeGrant(granted);
    }

    public void completeScopeWrite(boolean granted) {
        completeGrant(granted);
    }

    private void completeGrant(boolean granted) {
        synchronized (lock) {
            grantResult = granted;
            grantPending = false;
            lock.notifyAll();
        }
    }

    /**
     * Called by an operation on the task thread: opens the grant screen of the given type and
     * waits for its answer. A cancelled task answers false.
     */
    public boolean requestGrant(int type, List<Uri> uris) {
        synchronized (lock) {
            grantPending = true;
            grantResult = false;
        }
        if (type == GRANT_DELETE) {
            ActivityScopeAccredit.requestDeletePermission(context, id, uris, hideNavigation);
        } else if (type == GRANT_WRITE) {
            ActivityScopeAccredit.requestWritePermission(context, id, uris, hideNavigation);
        } else {
            ActivityScopeAccredit.requestManageAllFilePermission(context, id, hideNavigation);
        }
        synchronized (lock) {
            while (grantPending && !cancelled) {
                waitLock();
            }
            return grantResult && !cancelled;
        }
    }

    private void waitLock() {
        try {
            lock.wait();
        } catch (InterruptedException e) {
            cancelled = true;
        }
    }

    private void waitUntilCancelled() {
        synchronized (lock) {
            while (!cancelled) {
                waitLock();
            }
        }
    }

    private void waitWhilePaused() {
        synchronized (lock) {
            while (paused && !cancelled) {
                waitLock();
            }
        }
    }

    /**
     * Paths on removable storage go through the granted document tree when there is one.
     */
    private boolean useDocuments(OperationParams params) {
        String path = params.getTargetPath();
        return path != null && SdcardUriManager.getInstance().hasSdcardUri()
                && !path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /**
     * A path on a removable volume needs the document tree grant before it can be changed. A
     * path on no storage volume (the app's own folders) needs none.
     */
    private boolean needsTreeGrant(OperationParams params) {
        String path = params.getTargetPath();
        if (path == null || SdcardUriManager.getInstance().hasSdcardUri()) {
            return false;
        }
        try {
            return Environment.isExternalStorageRemovable(new File(path));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public void run() {
        final List<Object> done = new ArrayList<>();
        int total = operations.size();
        // A single operation is quick; the progress screen is shown for batches only.
        boolean showProgress = total > 1;
        if (showProgress) {
            dialogs.updateProgress(context, id, 0, total, hideNavigation);
        }
        for (int i = 0; i < total; i++) {
            waitWhilePaused();
            if (cancelled) {
                break;
            }
            OperationParams params = operations.get(i);
            if (needsTreeGrant(params)) {
                // The grant screen ends the task whatever the answer; once granted, the user runs
                // it again and the documents strategy is taken.
                dialogs.openAccredit(context, id, hideNavigation);
                waitUntilCancelled();
                break;
            }
            if (operationCallback != null) {
                operationCallback.prepare(context, params);
            }
            boolean success = params.execute(context, useDocuments(params), this) == RESULT_SUCCESS;
            if (success) {
                done.add(params.getSource());
            }
            if (operationCallback != null) {
                operationCallback.onFinished(context, params, success);
            }
            if (showProgress) {
                dialogs.updateProgress(context, id, i + 1, total, hideNavigation);
            }
        }
        finished = true;
        synchronized (sTasks) {
            sTasks.remove(id);
        }
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                DialogManager.getInstance().finishAll();
                if (callback != null) {
                    callback.onResult(done, done.size());
                }
            }
        });
    }
}
