package helper;

import android.view.View;

import com.android.camera.helper.PhotoEditorSelectCallback;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import apptheme.ThemeConfig;
import photo.selfie.camera.makeup.beauty.R;
import theme.ThemeProvider;

/**
 * The banner at the top of the home page and the colours the page is drawn in around it. The
 * banner invites the user to beautify a photo: a tap opens the photo picker for the beauty editor.
 */
public class BannerHelper {
    private final BaseActivity activity;

    public BannerHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * [0] and [1]: the two ends of the accent gradient of the big buttons; [2]: the tint of the
     * round buttons; [3]: the drawable resource of the banner picture.
     */
    public int[] getColors() {
        Object config = ThemeProvider.getInstance().getConfig();
        if (config instanceof ThemeConfig) {
            ThemeConfig theme = (ThemeConfig) config;
            return new int[]{theme.getColorA(), theme.getColorB(), theme.getColorA(), R.drawable.main_home_banner};
        }
        return new int[]{0xFFFF4D7E, 0xFFFF8A65, 0xFFFF4D7E, R.drawable.main_home_banner};
    }

    public void onClick(View view) {
        CameraPermissions.runWithPermissions(activity, true, () -> {
            CameraPermissions.setRequested(true);
            PhotoSelectActivity.openActivity(activity, 1, new PhotoEditorSelectCallback(), new PhotoSelectParams().setRows(10).setColumns(1));
        });
    }
}
