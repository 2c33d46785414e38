package customcamera;

import java.util.List;

/**
 * Told the outcome of a runtime permission request by its request code.
 */
public interface PermissionListener {

    void onPermissionsGranted(int requestCode, List<String> perms);

    void onPermissionsDenied(int requestCode, List<String> perms);
}
