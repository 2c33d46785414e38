/*
 * Exposes the app's string resources for the flexible, immediate, completed and failed update
 * hints as constants the update code can use.
 */
package com.prisario.update;

import photo.selfie.camera.makeup.beauty.R;

public abstract class UpdateStringIds {
    public final static int flexibleHintId = R.string.ga_update_flexible_hint;
    public final static int immediateHintId = R.string.ga_update_immediate_hint;
    public final static int completeHintId = R.string.ga_update_complete_hint;
    public final static int failedHintId = R.string.ga_update_failed_hint;
}
