package helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.WindowManager;

import com.lb.library.MainHandler;
import com.lb.library.PackageHelper;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionHelper;
import com.lb.library.permission.PermissionRequest;
import com.prisario.adv.dialog.ExitDialog;
import com.prisario.adv.dialog.RateDialog;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.camera.activity.WelcomeActivity;
import com.prisario.camera.activity.base.BaseActivity;

import java.lang.ref.WeakReference;

import beauty.filter.RenderHelper;
import executor.BackgroundExecutor;
import photo.selfie.camera.makeup.beauty.R;
import settings.CameraSettings;

/**
 * The camera app's front door: the storage permission gate of its entries, the check made when
 * the home screen comes back, launch bookkeeping with the rating prompt, the exit dialog, and
 * entering the camera once its engine is ready.
 * <p>
 * An entry that lacks the permission asks for it and remembers its action; the action runs when
 * its screen is resumed with the permission granted. Screens opened from inside the app first
 * mark the next resume as expected, so it is not checked.
 */
public final class CameraPermissions {
    private static final int REQUEST_CODE_STORAGE = 2000;
    /**
     * The rating prompt comes on this launch of the home screen or camera, and only once.
     */
    private static final int RATE_PROMPT_LAUNCH = 3;
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_RATE_PROMPTED = "rate_prompted";

    private static boolean skipCheck;
    private static WeakReference<Activity> pendingActivity;
    private static Runnable pendingAction;

    private CameraPermissions() {
    }

    /**
     * Once per process start, before the first screen: counts the launch.
     */
    public static void init(Context context) {
        CameraSettings settings = CameraSettings.getInstance();
        settings.putInt(KEY_LAUNCH_COUNT, settings.getInt(KEY_LAUNCH_COUNT, 0) + 1);
    }

    /**
     * Lets the camera screens draw into the display cutout (short edges), as the preview fills the
     * whole screen.
     */
    public static void setupWindow(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }

    /**
     * A screen opened by the welcome screen right after its checks needs no check on its first
     * resume.
     */
    public static void handleIntent(Intent intent) {
        if (intent != null && intent.getBooleanExtra("IS_FIRST_ENTER_KEY", false)) {
            skipCheck = true;
        }
    }

    /**
     * true: the next resume of the home screen comes back from a screen of the app and is not
     * checked.
     */
    public static void setSkipCheck(boolean skip) {
        skipCheck = skip;
    }

    public static void markAllowed(boolean allowed) {
        setSkipCheck(allowed);
    }

    public static void setRequested(boolean requested) {
        setSkipCheck(requested);
    }

    private static String[] getStoragePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? BaseActivity.STORAGE_PERMISSIONS_34 : BaseActivity.STORAGE_PERMISSIONS;
    }

    /**
     * Runs the action when the app may read the photos. Otherwise, with request, asks for the
     * permission (with an explanation) and runs the action once the screen is back with it
     * granted; without request nothing happens.
     */
    public static void runWithPermission(Activity activity, boolean request, Runnable action) {
        String[] permissions = getStoragePermissions();
        if (PermissionHelper.hasPermissions(activity, permissions)) {
            action.run();
        } else if (request) {
            pendingActivity = new WeakReference<>(activity);
            pendingAction = action;
            CommenMaterialDialog.Builder builder = DialogFactory.createBuilder(activity);
            builder.message = activity.getString(R.string.permission_storage_ask);
            PermissionHelper.requestPermissions(new PermissionRequest.Builder(activity, REQUEST_CODE_STORAGE, permissions)
                    .setDialog(builder).build());
        }
    }

    public static void runWithPermissions(Activity activity, boolean request, Runnable action) {
        runWithPermission(activity, request, action);
    }

    public static void checkAndRun(Activity activity, boolean request, Runnable action) {
        runWithPermission(activity, request, action);
    }

    public static void checkPermissions(Activity activity, boolean request, Runnable action) {
        runWithPermission(activity, request, action);
    }

    /**
     * The home screen is in front again: a waiting action runs now if its permission was granted.
     * Unless this resume was expected, a lost storage permission sends the user back through the
     * welcome screen, which asks for it and reopens this screen.
     */
    public static void onActivityResume(Activity activity) {
        boolean granted = PermissionHelper.hasPermissions(activity, getStoragePermissions());
        if (pendingActivity != null && pendingActivity.get() == activity) {
            Runnable action = pendingAction;
            pendingActivity = null;
            pendingAction = null;
            if (granted) {
                action.run();
                return;
            }
        }
        if (skipCheck) {
            skipCheck = false;
            return;
        }
        if (!granted) {
            Intent intent = new Intent(activity, WelcomeActivity.class);
            intent.putExtra(BaseActivity.KEY_TARGET_CLASS_NAME, activity.getClass().getName());
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Runs the action on the main thread once the face engine's models are loaded (loading them
     * first in the background when needed). Nothing runs when the activity is gone by then.
     */
    public static void runWithCameraReady(Activity activity, Runnable action) {
        if (RenderHelper.getInstance().isAiReady()) {
            action.run();
            return;
        }
        BackgroundExecutor.getExecutor().execute(() -> {
            RenderHelper.getInstance().initAiModels();
            MainHandler.getInstance().post(() -> {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    action.run();
                }
            });
        });
    }

    /**
     * Remembers whether the app opens straight into the camera.
     */
    public static void setEnterCamera(boolean enter) {
        CameraSettings.getInstance().putBoolean("enter_camera", enter);
    }

    /**
     * On entering the app's first screen: on the third launch the user is asked, once, to rate
     * the app.
     */
    public static void request(Activity activity) {
        CameraSettings settings = CameraSettings.getInstance();
        if (settings.getInt(KEY_LAUNCH_COUNT, 0) >= RATE_PROMPT_LAUNCH && !settings.getBoolean(KEY_RATE_PROMPTED, false)) {
            settings.putBoolean(KEY_RATE_PROMPTED, true);
            showRateDialog(activity);
        }
    }

    public static void onFirstLaunch(Activity activity) {
        request(activity);
    }

    /**
     * Back on the home screen: the exit dialog (with an ad or a suggested app when one is ready),
     * whose exit button runs exit; without anything to show, exit runs at once.
     */
    public static void handleBack(Activity activity, Runnable exit) {
        ExitDialog.showExitDialog(activity, AdmobIdGroup.NAME_ADMOB_NATIVE_EXIT, false, false, true, exit);
    }

    /**
     * The five-star rating dialog; good ratings close it, the rate button opens the store.
     */
    public static void showRateDialog(Activity activity) {
        RateDialog.showRateDialog(activity, null, false, false, true, false);
    }

    /**
     * Opens the app's page in the store.
     */
    public static void rateApp(Activity activity) {
        PackageHelper.openMarket(activity, PackageHelper.getMarketLink(activity.getPackageName()));
    }
}
