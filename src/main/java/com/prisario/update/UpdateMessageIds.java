package com.prisario.update;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Messages shown as a flexible update moves through its install states.
 */
public abstract class UpdateMessageIds {
    public static final int PENDING = R.string.ga_update_pending;
    public static final int DOWNLOADING = R.string.ga_update_downloading;
    public static final int UNKNOWN = R.string.ga_update_unknown;
    public static final int FAILED = UpdateStringIds.failedHintId;
}
