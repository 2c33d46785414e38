package com.lb.library.permission;

import android.app.Activity;

import com.lb.library.dialog.CommenMaterialDialog;

/**
 * One runtime-permission request for PermissionHelper: the activity that asks and receives the
 * result, the request code, the permissions, and the dialog settings used to explain the request
 * when the system says an explanation is due.
 */
public final class PermissionRequest {

    private final Activity mActivity;

    private final int mRequestCode;

    private final String[] mPerms;

    private final CommenMaterialDialog.Builder mDialog;

    private PermissionRequest(Builder builder) {
        mActivity = builder.activity;
        mRequestCode = builder.requestCode;
        mPerms = builder.perms.clone();
        mDialog = builder.dialog;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public String[] getPerms() {
        return mPerms.clone();
    }

    /**
     * Null when no rationale dialog was set.
     */
    public CommenMaterialDialog.Builder getDialog() {
        return mDialog;
    }

    public static final class Builder {
        private final Activity activity;

        private final int requestCode;

        private final String[] perms;

        private CommenMaterialDialog.Builder dialog;

        public Builder(Activity activity, int requestCode, String... perms) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.perms = perms;
        }

        /**
         * The rationale dialog; its title and message are kept, its buttons are taken over.
         */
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

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
