package com.lb.library.permission;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lb.library.dialog.CommenMaterialDialog;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Shown after a permission was denied: explains that it is needed and sends the user to this
 * app's page in the system settings. That page is opened with startActivityForResult under the
 * request code, so the activity re-checks its permissions in onActivityResult; declining reports
 * RESULT_CANCELED under the same code, so that check runs either way.
 */
public class PermissionSettingsDialog {

    private final Activity mActivity;

    private final CommenMaterialDialog.Builder mDialog;

    private final int mRequestCode;

    private PermissionSettingsDialog(Builder builder) {
        mActivity = builder.activity;
        mDialog = builder.dialog != null ? builder.dialog : CommenMaterialDialog.Params.create(builder.activity);
        mRequestCode = builder.requestCode;
    }

    /**
     * Missing texts get defaults. The tag makes repeated denials of one request show a single
     * dialog.
     */
    public void show() {
        CommenMaterialDialog.Builder dialog = mDialog;
        if (dialog.getMessage() == null) {
            dialog.message = mActivity.getString(R.string.lb_permission_settings_message);
        }
        if (dialog.getPositiveText() == null) {
            dialog.positiveText = mActivity.getString(R.string.lb_permission_settings);
        }
        if (dialog.getNegativeText() == null) {
            dialog.negativeText = mActivity.getString(R.string.lb_dialog_cancel);
        }
        if (dialog.tag == null) {
            dialog.tag = "PermissionSettingsDialog";
        }
        dialog.cancelable = false;
        dialog.positiveButtonListener = (d, which) -> {
            d.dismiss();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", mActivity.getPackageName(), null));
            mActivity.startActivityForResult(intent, mRequestCode);
        };
        dialog.negativeButtonListener = (d, which) -> {
            d.dismiss();
            PendingIntent result = mActivity.createPendingResult(mRequestCode, new Intent(),
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            try {
                result.send(Activity.RESULT_CANCELED);
            } catch (PendingIntent.CanceledException ignored) {
                // Only happens once the activity is gone, and then nobody waits for the result.
            }
        };
        CommenMaterialDialog.showCommenDialog(mActivity, dialog);
    }

    public static class Builder {
        private final Activity activity;

        private CommenMaterialDialog.Builder dialog;

        private int requestCode;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setDialog(CommenMaterialDialog.Builder dialog) {
            this.dialog = dialog;
            return this;
        }

        public Builder setDialogBuilder(CommenMaterialDialog.Builder dialog) {
            return setDialog(dialog);
        }

        public Builder setDialogParams(CommenMaterialDialog.Builder dialog) {
            return setDialog(dialog);
        }

        /**
         * The code the settings page returns under in onActivityResult.
         */
        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public PermissionSettingsDialog build() {
            return new PermissionSettingsDialog(this);
        }
    }
}
