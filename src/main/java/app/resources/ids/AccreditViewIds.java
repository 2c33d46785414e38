/*
 * Maps the view ids used by the file task dialogs and the storage grant dialog to named constants,
 * each field holding one R.id value.
 */
package app.resources.ids;

import photo.selfie.camera.makeup.beauty.R;

/**
 * View ids of the file dialogs (dialog_common, dialog_progress) and the storage grant dialog.
 */
public abstract class AccreditViewIds {
    public static final int dialog_layout = R.id.dialog_layout;
    public static final int title = R.id.title;
    public static final int message = R.id.message;
    public static final int cancel = R.id.cancel;
    public static final int confirm = R.id.confirm;
    public static final int confirm_layout = R.id.confirm_layout;
    /**
     * The progress ids are distinct from the title, message and button ids above; none of them
     * shares a value with another field, unlike the aliases further down.
     */
    public static final int progress_layout = R.id.progress_layout;
    public static final int progress = R.id.progress;
    public static final int progress_percent = R.id.progress_percent;
    public static final int progress_number = R.id.progress_number;
    public static final int progress_title = R.id.progress_title;

    // The grant dialog uses the same ids as dialog_common.
    public static final int dialogLayout = R.id.dialog_layout;
    public static final int dialogTitle = R.id.title;
    public static final int dialogMessage = R.id.message;
    public static final int dialogCancel = R.id.cancel;
    public static final int dialogConfirm = R.id.confirm;
}
