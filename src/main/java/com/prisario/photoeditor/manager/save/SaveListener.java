package com.prisario.photoeditor.manager.save;

/**
 * Follows a running save task: progress from 0 to 100, then the end of the task.
 */
public interface SaveListener {
    void onProgressChanged(int progress);

    void onSaveTaskEnd();
}
