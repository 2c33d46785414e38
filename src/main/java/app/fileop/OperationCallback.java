package app.fileop;

import android.content.Context;

/**
 * Hooks around each operation of a file task: prepare runs before it, onFinished after it.
 */
public interface OperationCallback {
    void prepare(Context context, OperationParams params);

    void onFinished(Context context, OperationParams params, boolean success);
}
