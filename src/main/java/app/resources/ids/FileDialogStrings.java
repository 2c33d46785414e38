package app.resources.ids;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Texts of the "stop the file task?" dialog.
 */
public abstract class FileDialogStrings {
    public static final int common_title = R.string.common_title;
    public static final int common_message = R.string.common_message;
    public static final int common_confirm = R.string.common_confirm;
}
