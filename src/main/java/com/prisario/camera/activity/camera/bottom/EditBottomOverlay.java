/*
 * Bottom bar of the photo and video edit screens, with beauty, makeup, filter and sticker entries
 * plus cut for videos and crop for photos. A click either opens the matching overlay through
 * BottomOverlayManager or starts cutting or cropping the media held by the BaseTaken from
 * setResult, so setResult must run before any button is used. Apart from cut, the buttons show a
 * message instead when the media is a video in a format MediaFormatUtil does not support.
 */
package com.prisario.camera.activity.camera.bottom;

import helper.MediaFormatUtil;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import androidx.core.widget.ImageViewCompat;

import com.prisario.camera.activity.FUVideoEditActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.OperationItemView;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.gallery.activity.VideoCutActivity;
import com.prisario.gallery.dialog.DeleteInfoDialog;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.ViewUtil;
import com.lb.library.AppStateNotifier;

import taken.BaseTaken;

import photo.selfie.camera.makeup.beauty.R;

import style.ViewStyle;

public class EditBottomOverlay extends BaseBottomOverlay implements View.OnClickListener {
    private BaseTaken mBaseTaken;
    private DeleteInfoDialog dialog;

    public EditBottomOverlay(BaseActivity activity, BottomOverlayManager layoutControl, TakenButton takenButton) {
        super(activity, layoutControl, takenButton);
    }
    @Override
    protected View createRootView() {   //编辑界面
        View rootView = mActivity.getLayoutInflater().inflate(R.layout.layout_bottom_overlay_edit, null);
        OperationItemView beauty = rootView.findViewById(R.id.fu_edit_beauty);
        // Icons start tinted white; a theme later retints them through the operationItemView tag.
        ImageViewCompat.setImageTintList(beauty.getImageView(), ColorStateList.valueOf(Color.WHITE));
        beauty.setOnClickListener(this);

        OperationItemView makeup = rootView.findViewById(R.id.fu_edit_makeup);
        ImageViewCompat.setImageTintList(makeup.getImageView(), ColorStateList.valueOf(Color.WHITE));
        makeup.setOnClickListener(this);

        OperationItemView filter = rootView.findViewById(R.id.fu_edit_filter);
        ImageViewCompat.setImageTintList(filter.getImageView(), ColorStateList.valueOf(Color.WHITE));
        filter.setOnClickListener(this);

        OperationItemView sticker = rootView.findViewById(R.id.fu_edit_sticker);
        ImageViewCompat.setImageTintList(sticker.getImageView(), ColorStateList.valueOf(Color.WHITE));
        sticker.setOnClickListener(this);

        View cut = rootView.findViewById(R.id.fu_edit_cut);
        View crop = rootView.findViewById(R.id.fu_edit_crop);
        // The video editor shows cut unless it was opened from the save screen, and always hides
        // crop; the photo editor shows crop and hides cut.
        if (mActivity instanceof FUVideoEditActivity) {
            if (((FUVideoEditActivity) mActivity).isEditFromSave()) {
                cut.setVisibility(View.GONE);
            } else {
                cut.setOnClickListener(this);
                cut.setVisibility(View.VISIBLE);
            }
            crop.setVisibility(View.GONE);
        } else {
            crop.setOnClickListener(this);
            cut.setVisibility(View.GONE);
            crop.setVisibility(View.VISIBLE);
        }
        return rootView;
    }
    @Override
    public void explainTag(ViewStyle style, Object tag, View view) {
        if ("bottomBackground".equals(tag)) {
            view.setBackgroundColor(style.getBackgroundColor());
        } else if ("operationItemView".equals(tag)) {
            OperationItemView operationItemView = (OperationItemView) view;
            ImageViewCompat.setImageTintList(operationItemView.getImageView(), ColorStateList.valueOf(style.getTextColor(style.isShowText())));
            operationItemView.getTextView().setTextColor(style.getTextColor(style.isShowText()));
        } else if ("expandedBackground".equals(tag)) {
            ViewUtil.setBackground(view, style.getIconDrawable(getOverlayType()));
        }
    }
    @Override
    protected int getOverlayType() {
        return OVERLAY_EDIT;
    }
    @Override
    public boolean canStayStackWhenBack() {
        // Overrides the base default of true.
        return false;
    }
    @Override
    public int[] getTakeButtonLocation() {
        // Returns -1 for the first three slots and 0 for the last, in place of the base dp sizes.
        return new int[]{-1, -1, -1, 0};
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cut is handled before the format check, so it opens even for unsupported videos.
        if (id == R.id.fu_edit_cut) {
            VideoCutActivity.open(mActivity, mBaseTaken.getEntity());
            return;
        }

        ImageEntity item = mBaseTaken.getEntity();
        // Images skip the format check; a null entity also passes, and crop is then skipped
        // because it needs an item.
        if (item != null && !item.isImage() && (!MediaFormatUtil.isSupported(item.getPath()))) {
            AppStateNotifier.showMessage(mActivity, R.string.video_edit_format_tips);
            return;
        }

        if (id == R.id.fu_edit_beauty) {    //编辑美颜
            mCameraBottomController.showBeautyOverlay(true, 1);
        } else if (id == R.id.fu_edit_makeup) { //编辑美妆
            mCameraBottomController.showMakeupOverlay(true, -1);
        } else if (id == R.id.fu_edit_filter) { //编辑滤镜
            mCameraBottomController.showFilterOverlay(true);
        } else if (id == R.id.fu_edit_sticker) { //编辑贴纸
            mCameraBottomController.showStickerOverlay("sticker", true);
        } else if (id == R.id.fu_edit_crop && item != null) {
            mBaseTaken.startCrop();
        }
    }
    public void setResult(BaseTaken baseTaken) {
        mBaseTaken = baseTaken;
    }
}
