package com.lb.library.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lb.library.dialog.CommenMaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Runtime permissions in the EasyPermissions manner. request asks for the permissions (after a
 * rationale dialog when the system says one is due) or, when all are held already, reports them
 * granted at once; the activity forwards its onRequestPermissionsResult here, and the result is
 * split into onPermissionsGranted and onPermissionsDenied of every receiver that implements
 * PermissionCallbacks. A partial grant calls both.
 */
public final class PermissionHelper {

    public interface PermissionCallbacks {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private PermissionHelper() {
    }

    /**
     * True when every permission is held; before Android 6 permissions are granted at install.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void request(PermissionRequest request) {
        Activity activity = request.getActivity();
        String[] perms = request.getPerms();
        int requestCode = request.getRequestCode();

        if (hasPermissions(activity, perms)) {
            if (activity instanceof PermissionCallbacks) {
                ((PermissionCallbacks) activity).onPermissionsGranted(requestCode, new ArrayList<>(Arrays.asList(perms)));
            }
            return;
        }

        CommenMaterialDialog.Builder dialog = request.getDialog();
        if (dialog != null && shouldShowRationale(activity, perms)) {
            showRationale(activity, requestCode, perms, dialog);
        } else {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
        }
    }

    public static void requestPermission(PermissionRequest request) {
        request(request);
    }

    public static void requestPermissions(PermissionRequest request) {
        request(request);
    }

    /**
     * Receivers that are not PermissionCallbacks are skipped; an empty result (an interrupted
     * request) reports nothing.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (!(receiver instanceof PermissionCallbacks)) {
                continue;
            }
            PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
            if (!granted.isEmpty()) {
                callbacks.onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                callbacks.onPermissionsDenied(requestCode, denied);
            }
        }
    }

    private static boolean shouldShowRationale(Activity activity, String[] perms) {
        for (String perm : perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The positive button goes on to the system request; the negative one reports the missing
     * permissions denied. The dialog can't be cancelled, so one of the two always happens.
     */
    private static void showRationale(Activity activity, int requestCode, String[] perms, CommenMaterialDialog.Builder dialog) {
        if (dialog.getMessage() == null) {
            dialog.message = activity.getString(R.string.lb_permission_rationale);
        }
        if (dialog.getPositiveText() == null) {
            dialog.positiveText = activity.getString(R.string.lb_dialog_confirm);
        }
        if (dialog.getNegativeText() == null) {
            dialog.negativeText = activity.getString(R.string.lb_dialog_cancel);
        }
        dialog.cancelable = false;
        dialog.positiveButtonListener = (d, which) -> {
            d.dismiss();
            ActivityCompat.requestPermissions(activity, perms, requestCode);
        };
        dialog.negativeButtonListener = (d, which) -> {
            d.dismiss();
            List<String> denied = new ArrayList<>();
            for (String perm : perms) {
                if (!hasPermissions(activity, perm)) {
                    denied.add(perm);
                }
            }
            if (activity instanceof PermissionCallbacks) {
                ((PermissionCallbacks) activity).onPermissionsDenied(requestCode, denied);
            }
        };
        CommenMaterialDialog.showCommenDialog(activity, dialog);
    }
}
