/*
 * Callback that receives an UpdateInfoHolder as the result of an update.
 */
package com.prisario.update;

public interface UpdateResultListener {
    void onUpdateResult(UpdateInfoHolder updateInfoHolder);
}
