/*
 * Static UI helpers. They check an image's size and aspect ratio before editing, delete the
 * editor's temp folders, and build navigation rows from menu entries. They also tint tabs and
 * bottom menus by selection state, build rounded dialogs, launch another app or offer its store
 * page, and map resource entries to local download paths.
 */
package photo.editor.support;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.model.download.DownloadUtils;
import com.prisario.photoeditor.view.BottomMenu;
import com.lb.library.AppContext;
import com.lb.library.AppStateNotifier;
import com.lb.library.DensityUtils;
import com.lb.library.FileUtils;
import com.lb.library.PackageHelper;
import com.lb.library.DisplayUtils;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lfj.common.view.navigation.NavigationItem;
import com.lfj.common.view.navigation.NavigationLayout;

import menu.MenuEntry;
import app.resources.ColorIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.BackgroundDrawables;

public abstract class UiUtils {

    public static boolean isImageSizeValid(Context context, String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image header is read, so no bitmap memory is allocated. An unreadable file
        // leaves the out sizes non-positive and is reported as invalid.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        if (imageWidth <= 0 || imageHeight <= 0) {
            AppStateNotifier.showToastRes(context, ResourceIds2.invalidImage);
            return false;
        }
        float over = imageWidth / (float) imageHeight;
        // Both bounds are inclusive. A 1000x4000 image (0.25) passes, while 1000x5000 (0.2) is
        // rejected with the ratio toast.
        if (over < 0.25f || over > 4f) {
            AppStateNotifier.showToastRes(context, ResourceIds2.unsupportedImageRatio);
            return false;
        }
        return true;
    }

    public static void clearTempDirectories() {
        // Paths resolve through StoragePaths, so this must run after initStorageDirectory or it
        // targets bare relative names.
        FileUtils.delete(new File(StoragePaths.resolvePath("Mosaic")));
        FileUtils.delete(new File(StoragePaths.resolvePath("Crop")));
        FileUtils.delete(new File(StoragePaths.resolvePath("Cutout")));
    }

    public static void setEnabledWithAlpha(LinearLayout linearLayout, boolean enabled) {
        linearLayout.setEnabled(enabled);
        // Disabled rows are drawn at 40% opacity.
        linearLayout.setAlpha(enabled ? 1f : 0.4f);
    }

    public static CommenMaterialDialog.Params createDialogBuilder(Context context) {
        CommenMaterialDialog.Params params = CommenMaterialDialog.Params.create(context);
        // The corner radius is 8dp converted to pixels for the current density.
        params.background = BackgroundDrawables.createRoundedDrawable(-1, DensityUtils.dp2px(context, 8.0f));
        params.cancelable = true;
        return params;
    }

    public static CommenMaterialDialog.Params createDialogParams(Context context) { return createDialogBuilder(context); }

    public static void setupNavigationItems(Context context, NavigationLayout navigationLayout, List<MenuEntry> items) {
        navigationLayout.removeAllViews();
        // Each item gets at least 64dp, and is stretched to share the screen width minus 72dp when
        // the items fit. For example, at density 3 on a 1080px screen, 4 items (768px) are under
        // 864px, so each becomes 216px; 5 items (960px) keep 192px. The list must not be empty,
        // since the division would then throw.
        int width = DensityUtils.dp2px(context, 64.0f);
        if (items.size() * width < DisplayUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 72.0f)) {
            width = (DisplayUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 72.0f)) / items.size();
        }
        for (MenuEntry entry : items) {
            NavigationItem navigationItem = new NavigationItem(context);
            navigationItem.setLayoutParams(new LinearLayout.LayoutParams(width, -1));
            navigationItem.init(entry.getIcon(), entry.getTitle());
            navigationItem.setTag(entry.getId());
            navigationLayout.addView(navigationItem);
        }
        // init is called only after every item is added, so the layout sees the full set.
        navigationLayout.init();
    }

    public static void setupColoredNavigationItems(Context context, NavigationLayout navigationLayout, List<MenuEntry> items) {
        navigationLayout.removeAllViews();
        int width = DensityUtils.dp2px(context, 64.0f);
        // Same sizing as setupNavigationItems but over the full screen width, with no 72dp
        // reserve.
        if (items.size() * width < DisplayUtils.getScreenWidth(context)) {
            width = DisplayUtils.getScreenWidth(context) / items.size();
        }
        for (MenuEntry entry : items) {
            NavigationItem navigationItem = new NavigationItem(context);
            navigationItem.setLayoutParams(new LinearLayout.LayoutParams(width, -1));
            navigationItem.setSelectColor(ContextCompat.getColor(context, ColorIds.selected));
            navigationItem.setUnSelectColor(ContextCompat.getColor(context, ColorIds.unselected));
            navigationItem.init(entry.getIcon(), entry.getTitle());
            navigationItem.setTag(entry.getId());
            navigationLayout.addView(navigationItem);
        }
        navigationLayout.init();
    }

    /**
     * Returns true exactly when a specific other package is installed on the device.
     */
    public static boolean isAdFree() { return isBackgroundEraserInstalled(); }

    public static void openApp(AppCompatActivity activity, String packageName) { launchOrInstallApp(activity, packageName); }

    public static boolean isBackgroundEraserInstalled() {
        return PackageHelper.isAppInstalled(AppContext.getInstance().getContext(), "photo.editor.background.eraser");
    }

    /**
     * Type 0 maps entries to the background folder and type 1 to the sticker folder; any other
     * type adds nothing, so the list can be shorter than dataList. Each path is the category
     * prefix, encodedName, "/", and the hash of the full remote URL.
     */
    public static List buildDownloadUrls(List<ResourceBean.GroupBean.DataListBean> dataList, String encodedName, int type) {
        List urls = new ArrayList<>();
        for (ResourceBean.GroupBean.DataListBean dataListBean : dataList) {
            String baseUrl = DownloadUrls.connectEditBaseUrl + dataListBean.getUrl();
            switch (type) {
                case 0:
                    urls.add(DownloadUrls.backgroundPath + encodedName + "/" + DownloadUtils.hashOfPath(baseUrl));
                    break;
                case 1:
                    urls.add(DownloadUrls.stickerPath + encodedName + "/" + DownloadUtils.hashOfPath(baseUrl));
                    break;
            }
        }
        return urls;
    }

    public static void launchOrInstallApp(AppCompatActivity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // setFlags replaces any flags on the launch intent with FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            // With no launch intent, a dialog offers the store page. Only the confirm button has a
            // listener; cancel just closes the dialog.
            CommenMaterialDialog.Params params = createDialogBuilder(activity);
            params.message = activity.getString(ResourceIds2.appNotInstalled);
            params.positiveText = activity.getString(ResourceIds2.confirm);
            params.negativeText = activity.getString(ResourceIds2.cancel);
            params.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PackageHelper.openMarket(activity, PackageHelper.getMarketLink(packageName));
                    dialog.dismiss();
                }
            };
            CommenMaterialDialog.showCommenDialog(activity, params);
        }
    }

    public static void setTabSelected(Context context, LinearLayout linearLayout, boolean isSelected) {
        int color = ContextCompat.getColor(context, isSelected ? ColorIds.selected : ColorIds.unselected);
        // Expects an ImageView at child 0 and a TextView at child 1; any other layout throws
        // ClassCastException.
        ImageView imageView = (ImageView) linearLayout.getChildAt(0);
        TextView textView = (TextView) linearLayout.getChildAt(1);
        // With a multiply of 0 and an add of the color, every pixel's RGB becomes the color while
        // alpha is kept, giving a flat tint.
        imageView.setColorFilter(new LightingColorFilter(0, color));
        textView.setTextColor(color);
    }

    public static void setBottomMenuSelected(Context context, BottomMenu bottomMenu, boolean isSelected) {
        ImageView imageView = (ImageView) bottomMenu.getChildAt(0);
        TextView textView = (TextView) bottomMenu.getChildAt(1);
        int colorSelected = ContextCompat.getColor(context, ColorIds.selected);
        int colorUnselected = ContextCompat.getColor(context, ColorIds.unselected);
        if (isSelected) {
            // SRC_IN keeps the icon's shape and fills it with a single color.
            imageView.setColorFilter(colorSelected, PorterDuff.Mode.SRC_IN);
            textView.setTextColor(colorSelected);
        } else {
            imageView.setColorFilter(colorUnselected, PorterDuff.Mode.SRC_IN);
            textView.setTextColor(colorUnselected);
        }
    }

    public static void setDialogMessageColor(AlertDialog dialog, Context context) {
        // The message view exists only once the dialog is shown, which is why showLimitDialog
        // calls this after show().
        TextView textView = dialog.findViewById(android.R.id.message);
        int color = context.getResources().getColor(ColorIds.dialogMessage);
        textView.setTextColor(color);
    }

    public static void setupIconText(LinearLayout linearLayout, int imageResId, int textResId) {
        setupIconTextWithClick(linearLayout, imageResId, textResId, null);
    }

    public static void setupIconTextWithClick(LinearLayout linearLayout, int imageResId, int textResId, View.OnClickListener onClickListener) {
        // The layout must contain views with the itemIcon and itemText ids.
        AppCompatImageView imageView = linearLayout.findViewById(ResourceIds.itemIcon);
        imageView.setImageResource(imageResId);
        TextView textView = linearLayout.findViewById(ResourceIds.itemText);
        textView.setText(textResId);
        // A null listener leaves any click listener already set on the layout in place.
        if (onClickListener != null) {
            linearLayout.setOnClickListener(onClickListener);
        }
    }

    public static void showLimitDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(ResourceIds2.limitDialogTitle)
                .setMessage(context.getString(ResourceIds2.limitDialogMessage, 25))
                .setPositiveButton(ResourceIds2.limitDialogButton, null)
                .show();

        setDialogMessageColor(dialog, context);
    }
}
