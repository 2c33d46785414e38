/*
 * Builds the editor home page: a set of tool buttons plus sticker groups loaded through
 * StickerLoader, with every tap handled by this object's single click handler. onCreateView
 * inflates the layout, wires each button and starts the sticker load. The load's callback fills
 * mEditContentLayout with one inflated row view per sticker group. Each sticker thumbnail carries
 * its StickerItem as its tag and sits in a row whose tag is the group key; onClick reads both tags
 * to save the group key and open the camera. Tool buttons launch their screen inside
 * CameraPermissions.runWithPermission and set the skip-check flag before starting it.
 */
package com.prisario.camera.activity.home;

import helper.CameraPermissions;
import helper.ListUtils;
import photo.editor.support.ImageLoader;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.camera.helper.PhotoEditorSelectCallback;
import com.prisario.appwall.AppWallManager;
import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.FUSettingsActivity;
import com.prisario.camera.activity.MainActivity;
import com.prisario.camera.activity.VideoSelectActivity;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.face.entity.StickerItem;
import com.prisario.photoeditor.activity.DraftActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.lb.library.DensityUtils;
import com.lb.library.PreferenceUtil;
import com.lb.library.StatusBarUtil;

import java.util.List;

import loader.StickerLoader;
import model.StickerGroup;

import photo.selfie.camera.makeup.beauty.R;

public class EditorPageItem extends BasePageItem implements View.OnClickListener {

    /**
     * Container that receives one inflated row view per loaded sticker group; assigned in
     * onCreateView.
     */
    private LinearLayout mEditContentLayout;
    /**
     * Preference key under which a tapped sticker's group key is saved before the camera opens.
     */
    public static final String KEY_STICKER_TYPE = "KEY_STICKER_TYPE";

    public EditorPageItem(BaseActivity activity) {
        super(activity);
    }

    /**
     * Asks StickerLoader for the sticker groups and, in its callback, builds one titled row of
     * square thumbnails per group.
     */
    private void loadStickers() {
        StickerLoader.load(mActivity, result -> {
            // Rows are built only when the result status is 1; any other status leaves the content
            // layout untouched.
            if (result.getStatus() == 1) {
                int itemMargin = DensityUtils.dip2px(mActivity, 8);
                // Fits four thumbnails across the screen after subtracting five 16dp gaps. For
                // example, on a 1080px-wide screen at density 3, 16dp is 48px, so each side is
                // (1080 - 240) / 4 = 210px.
                int itemSize = (App.screenWidth - DensityUtils.dip2px(mActivity, 16) * 5) / 4;
                LayoutInflater inflater = mActivity.getLayoutInflater();
                List<StickerGroup> groupList = result.getData();
                for (StickerGroup stickerGroup : groupList) {
                    View layoutView = inflater.inflate(R.layout.main_editor_sticker_group, null);
                    TextView nameTextView = layoutView.findViewById(R.id.sticker_group_name);
                    nameTextView.setText(stickerGroup.getName(mActivity));
                    // The thumbnails come from ListUtils.subList called with 9 and the group's
                    // full sticker count, so which stickers each row shows depends on how that
                    // helper handles its bounds.
                    List<StickerItem> stickers = ListUtils.subList(stickerGroup.getStickers(), 9, stickerGroup.getStickers().size());
                    LinearLayout stickerLayout = layoutView.findViewById(R.id.sticker_group_content);
                    // The row is tagged with the group key so onClick can read it from a
                    // thumbnail's parent; onClick casts that tag to String.
                    stickerLayout.setTag(stickerGroup.getKey());
                    for (int j = 0; j < stickers.size(); j++) {
                        StickerItem stickerItem = stickers.get(j);
                        AppCompatImageView imageView = new AppCompatImageView(mActivity);
                        // onClick checks for this StickerItem tag to tell a sticker tap apart from
                        // a button tap.
                        imageView.setTag(stickerItem);
                        imageView.setOnClickListener(this);
                        ImageLoader.loadStickerImage(imageView, stickerItem, 3);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                        // Puts 8dp on each side, so neighbouring thumbnails sit 16dp apart.
                        layoutParams.setMarginStart(itemMargin);
                        layoutParams.setMarginEnd(itemMargin);
                        stickerLayout.addView(imageView, layoutParams);
                    }
                    mEditContentLayout.addView(layoutView);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Button taps are matched by view id first. Sticker thumbnails are created without ids, so
        // they fall through to the instanceof branch at the end.
        int id = v.getId();

        if (id == R.id.main_setting_btn) {
            // The launch happens only inside the runnable given to runWithPermission. Every
            // permission-gated branch below sets the skip-check flag right before starting its
            // screen.
            CameraPermissions.runWithPermission(mActivity, true, new Runnable() {
                @Override
                public void run() {
                    CameraPermissions.setSkipCheck(true);
                    // The result for request code REQUEST_SETTING goes to the hosting activity,
                    // not to this page.
                    mActivity.startActivityForResult(new Intent(mActivity, FUSettingsActivity.class), MainActivity.REQUEST_SETTING);
                }
            });
        } else if (id == R.id.beautify_btn) {
            CameraPermissions.runWithPermission(mActivity, true, new Runnable() {
                @Override
                public void run() {
                    CameraPermissions.setSkipCheck(true);
                    // Beautify goes straight through PhotoSelectActivity, while the other photo
                    // tools use ActivityNavigator.openPhotoSelect. The photo tools differ only in
                    // the rows and columns values they pass.
                    PhotoSelectActivity.openActivity(mActivity, 1, new PhotoEditorSelectCallback(), new PhotoSelectParams().setRows(10).setColumns(1));
                }
            });
        } else if (id == R.id.editor_btn) {
            CameraPermissions.runWithPermission(mActivity, true, new Runnable() {
                @Override
                public void run() {
                    CameraPermissions.setSkipCheck(true);
                    ActivityNavigator.openPhotoSelect(mActivity, 1, new PhotoEditorSelectCallback(), new PhotoSelectParams().setRows(0).setColumns(1));
                }
            });
        } else if (id == R.id.collage_btn) {
            CameraPermissions.runWithPermission(mActivity, true, new Runnable() {
                @Override
                public void run() {
                    CameraPermissions.setSkipCheck(true);
                    ActivityNavigator.openPhotoSelect(mActivity, 1, new PhotoEditorSelectCallback(), new PhotoSelectParams().setRows(1).setColumns(18));
                }
            });
        } else if (id == R.id.freestyle_btn) {
            CameraPermissions.runWithPermission(mActivity, true, new Runnable() {
                @Override
                public void run() {
                    CameraPermissions.setSkipCheck(true);
                    ActivityNavigator.openPhotoSelect(mActivity, 1, new PhotoEditorSelectCallback(), new PhotoSelectParams().setRows(2).setColumns(9));
                }
            });
        } else if (id == R.id.multifit_btn) {
            CameraPermissions.runWithPermission(mActivity, true, new Runnable() {
                @Override
                public void run() {
                    CameraPermissions.setSkipCheck(true);
                    ActivityNavigator.openPhotoSelect(mActivity, 1, new PhotoEditorSelectCallback(), new PhotoSelectParams().setRows(4).setColumns(9));
                }
            });
        } else if (id == R.id.picsew_btn) {
            CameraPermissions.runWithPermission(mActivity, true, new Runnable() {
                @Override
                public void run() {
                    CameraPermissions.setSkipCheck(true);
                    ActivityNavigator.openPhotoSelect(mActivity, 1, new PhotoEditorSelectCallback(), new PhotoSelectParams().setRows(3).setColumns(9));
                }
            });
        } else if (id == R.id.edit_video_btn) {
            CameraPermissions.runWithPermission(mActivity, true, new Runnable() {
                @Override
                public void run() {
                    CameraPermissions.setSkipCheck(true);
                    // Opens video selection with the same second argument, 1, that the photo
                    // selectors receive.
                    VideoSelectActivity.open(mActivity, 1);
                }
            });
        } else if (id == R.id.draft_btn) {
            CameraPermissions.runWithPermission(mActivity, true, () -> {
                CameraPermissions.setSkipCheck(true);
                mActivity.startActivity(new Intent(mActivity, DraftActivity.class));
            });
        } else if (id == R.id.hot_app_btn) {
            // The gift page opens without the permission wrapper and without setting the
            // skip-check flag.
            AppWallManager.getInstance().openGiftActivity(mActivity);
        } else if (v instanceof AppCompatImageView){
            Object tag = v.getTag();
            if (tag instanceof StickerItem){
                // Sticker taps set the skip-check flag directly, without going through
                // runWithPermission.
                CameraPermissions.setSkipCheck(true);
                // the parent layout's tag holds the sticker group key
                PreferenceUtil.putString(KEY_STICKER_TYPE, (String) ((View) v.getParent()).getTag());
                // The tapped StickerItem itself is passed to the camera along with the sticker
                // start mode.
                ActivityFuCamera.open(mActivity, ActivityFuCamera.START_FOR_STICKER, tag);
            }

        }
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // Inflates with attachToRoot false so the caller can add the returned view to parent
        // itself.
        View layoutView = LayoutInflater.from(mActivity).inflate(R.layout.main_editor_layout, parent, false);
        // Pads the status-bar spacer so the content starts below the system status bar.
        StatusBarUtil.fitStatusBar(layoutView.findViewById(R.id.status_bar_space));
        layoutView.findViewById(R.id.main_setting_btn).setOnClickListener(this);
        layoutView.findViewById(R.id.beautify_btn).setOnClickListener(this);
        layoutView.findViewById(R.id.editor_btn).setOnClickListener(this);
        layoutView.findViewById(R.id.collage_btn).setOnClickListener(this);
        layoutView.findViewById(R.id.freestyle_btn).setOnClickListener(this);
        layoutView.findViewById(R.id.multifit_btn).setOnClickListener(this);
        layoutView.findViewById(R.id.picsew_btn).setOnClickListener(this);
        layoutView.findViewById(R.id.edit_video_btn).setOnClickListener(this);
        layoutView.findViewById(R.id.draft_btn).setOnClickListener(this);
        View giftView = layoutView.findViewById(R.id.hot_app_btn);
        giftView.setOnClickListener(this);
        // The group rows produced by this load are added to mEditContentLayout from inside the
        // loader callback.
        loadStickers();
        mEditContentLayout = layoutView.findViewById(R.id.editor_content_layout);

        return layoutView;
    }
}
