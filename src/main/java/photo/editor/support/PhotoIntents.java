/*
 * Static helpers that open the editor's crop, cutout and mosaic screens and start external intents
 * to pick, edit or capture images. captureImage records the planned output file as a Photo before
 * starting the camera. copyCameraPhoto and getCameraPhoto later hand back a copy of that record,
 * and return null if no capture has been planned in this process. Picking and editing report back
 * under request code 53, and the camera under 16, so the caller's result handler tells them apart
 * by code alone.
 */
package photo.editor.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.prisario.photoeditor.activity.CropActivity;
import com.prisario.photoeditor.activity.CutoutActivity;
import com.prisario.photoeditor.activity.MosaicActivity;
import com.prisario.photoeditor.entity.Photo;
import com.lb.library.AppStateNotifier;
import com.lb.library.DebugLog;
import com.lfj.crop.CropConfig;

import app.resources.ResourceIds2;

import java.io.File;
import java.util.Date;

import tools.DateFormats;

public abstract class PhotoIntents {

    /**
     * The most recent planned camera output. Each captureImage overwrites it in place, and nothing
     * here clears it.
     */
    private static Photo lastCameraPhoto;

    public static void startCropActivity(Activity activity, int requestCode, String imagePath, CropConfig config) {
        CropActivity.openActivity(activity, requestCode, imagePath, config);
    }

    public static void startCropFromFragment(Fragment fragment, int requestCode, String imagePath, CropConfig config) {
        CropActivity.openActivity(fragment, requestCode, imagePath, config);
    }

    public static void startCutoutActivity(Activity activity, String imagePath, int type, int requestCode) {
        Intent intent = new Intent(activity, CutoutActivity.class);
        intent.putExtra("CUTOUT_PATH", imagePath);
        intent.putExtra("CUTOUT_TYPE", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns a new Photo so a later captureImage, which mutates the shared record, does not
     * change what the caller holds. Only the five fields captureImage sets are copied.
     */
    public static Photo copyCameraPhoto() {
        if (lastCameraPhoto == null) {
            return null;
        }
        Photo photo = new Photo();
        photo.setData(lastCameraPhoto.getData());
        photo.setDateTaken(lastCameraPhoto.getDateTaken());
        photo.setLastModify(lastCameraPhoto.getLastModify());
        photo.setBucketId(lastCameraPhoto.getBucketId());
        photo.setBucketName(lastCameraPhoto.getBucketName());
        return photo;
    }

    public static void startMosaicActivity(Activity activity, String imagePath, int requestCode) {
        Intent intent = new Intent(activity, MosaicActivity.class);
        intent.putExtra("MOSAIC_PATH", imagePath);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void editImage(Activity activity, Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setDataAndType(uri, "image/*");
            // EXTRA_OUTPUT is the same Uri as the input, asking the editing app to write its
            // result back over the source image.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On N and later the Uri may be a content Uri, so read and write access are
                // granted to the receiving app.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            activity.startActivityForResult(intent, 53);
        } catch (Exception e) {
            if (DebugLog.enabled)
                e.printStackTrace();
            // Reached when no app can handle the edit or the start fails; the user sees a toast
            // instead of a crash.
            AppStateNotifier.showToast(activity, activity.getString(ResourceIds2.editFailed));
        }
    }

    public static void pickFromGooglePhotos(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The explicit component limits the pick to one specific picker activity. If it is not
            // present, startActivityForResult throws, and the catch shows a toast.
            intent.setClassName("com.google.android.apps.photos", "com.google.android.apps.photos.picker.external.ExternalPickerActivity");
            activity.startActivityForResult(intent, 53);
        } catch (Exception e) {
            e.printStackTrace();
            AppStateNotifier.showToast(activity, activity.getString(ResourceIds2.googlePhotosFailed));
        }
    }

    public static void pickImage(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // The chooser has an empty title. Unlike the Google Photos variants, a failure here
            // only prints a stack trace and shows nothing to the user.
            activity.startActivityForResult(Intent.createChooser(intent, ""), 53);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pickMultipleFromGooglePhotos(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // EXTRA_ALLOW_MULTIPLE asks the picker to return several images; the result still
            // arrives under code 53.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.setClassName("com.google.android.apps.photos", "com.google.android.apps.photos.picker.external.ExternalPickerActivity");
            activity.startActivityForResult(intent, 53);
        } catch (Exception e) {
            e.printStackTrace();
            AppStateNotifier.showToast(activity, activity.getString(ResourceIds2.googlePhotosFailed));
        }
    }

    public static void pickMultipleImages(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            activity.startActivityForResult(Intent.createChooser(intent, ""), 53);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Photo getCameraPhoto() { return copyCameraPhoto(); }

    public static void startCamera(AppCompatActivity activity) { captureImage(activity); }

    public static void captureImage(AppCompatActivity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no camera app resolves the intent, the method does nothing, and lastCameraPhoto keeps
        // its previous value.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            String cameraDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera";
            File cameraDir = new File(cameraDirPath);
            long currentTimeMillis = System.currentTimeMillis();
            // File name
            File output = new File(cameraDir, DateFormats.getFileNameFormat().format(new Date(currentTimeMillis)) + ".jpg");

            // Make sure the folder exists
            if (!cameraDir.exists()) {
                // The result of mkdirs is not checked, so a directory that cannot be created shows
                // up only when the camera tries to write.
                cameraDir.mkdirs();
            }

            if (lastCameraPhoto == null) {
                lastCameraPhoto = new Photo();
            }

            lastCameraPhoto.setData(output.getAbsolutePath());
            lastCameraPhoto.setDateTaken(currentTimeMillis);
            lastCameraPhoto.setLastModify(currentTimeMillis);
            // The bucket id is the hash of the lower-cased directory path, so every capture gets
            // the same id.
            lastCameraPhoto.setBucketId(cameraDirPath.toLowerCase().hashCode());
            lastCameraPhoto.setBucketName("Camera");

            // Handle the output URI for Android N+
            Uri outputUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Uses the same authority string as FileUris.getUriForFile, which must match the
                // provider the app declares.
                outputUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".authorities.fileprovider", output);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                outputUri = Uri.fromFile(output);
            }

            // Pass the output info to the camera intent
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

            // Start the camera activity
            activity.startActivityForResult(intent, 16);
        }
    }
}
