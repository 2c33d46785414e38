/*
 * Builds the main camera bottom bar: a photo/video switcher (AutoCenterLayout) and four buttons
 * that ask the BottomOverlayManager to open the filter, sticker, beauty or makeup overlay. A
 * change of the centred index is passed to ActivityFuCamera and the take button, with index 1
 * meaning record mode. Confirming index 1 is held back until the record permissions are granted.
 * explainTag restyles icons, shadows and colours for the current ViewStyle, and updateStrings sets
 * the label strings again.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.OperationItemView;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.scroll.AutoCenterLayout;
import com.prisario.camera.model.ui.scroll.OnCenterIndexChangedListener;
import com.lb.library.ColorUtil;
import com.lb.library.DebugLog;
import com.lb.library.DisplayUtils;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionHelper;

import bus.EventBus;

import helper.DialogFactory;

import photo.selfie.camera.makeup.beauty.R;

import style.ViewStyle;

public class MainBottomOverlay extends BaseBottomOverlay implements OnCenterIndexChangedListener, View.OnClickListener {

    /**
     * Null until createRootView runs, which is why setRecordModel checks it.
     */
    private AutoCenterLayout mAutoCenterLayout;
    private OperationItemView mFilterItemView;
    private OperationItemView mStickerItemView;
    private OperationItemView mBeautyItemView;
    private OperationItemView mMakeupItemView;

    public MainBottomOverlay(BaseActivity activity, BottomOverlayManager cameraBottomController, TakenButton takeButton) {
        super(activity, cameraBottomController, takeButton);
    }

    @Override
    protected View createRootView() {
        // Inflated without a parent; all four item views share this class as click listener, and
        // the makeup icon gets 5dp padding on each side.
        View rootView = mActivity.getLayoutInflater().inflate(R.layout.layout_bottom_overlay_main, null);
        mAutoCenterLayout = rootView.findViewById(R.id.camera_auto_scroll_view);
        mAutoCenterLayout.setOnCenterIndexChangedListener(this);
        mAutoCenterLayout.setTakenButton(mTakeButton);
        mFilterItemView = rootView.findViewById(R.id.camera_filter);
        mStickerItemView = rootView.findViewById(R.id.camera_sticker);
        mBeautyItemView = rootView.findViewById(R.id.camera_beauty);
        mMakeupItemView = rootView.findViewById(R.id.camera_makeup);

        mFilterItemView.setOnClickListener(this);
        mStickerItemView.setOnClickListener(this);
        mBeautyItemView.setOnClickListener(this);
        mMakeupItemView.setOnClickListener(this);
        int padding = DisplayUtils.dpToPx(mActivity, 5);
        mMakeupItemView.getImageView().setPadding(padding, padding, padding, padding);
        return rootView;
    }

    /**
     * Labels get the text colour and, while showText is on, a black shadow at 60% alpha (0x99 is
     * 153 of 255); with it off the shadow colour is 0, fully transparent. The photo/video tabs
     * (autoCenterChild) take their selected-state colours from isShowBorder instead.
     */
    @Override
    public void explainTag(ViewStyle viewStyle, Object tag, View view) {
        // Inverse mapping: a transparent style background gets the shutter drawable, and any other
        // style colour leaves this view transparent.
        if ("bottomBackground".equals(tag)) {
            if (viewStyle.getBackgroundColor() == Color.TRANSPARENT) {
                view.setBackgroundResource(R.drawable.camera_shutter_layout_bg);
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        } else if ("galleryView".equals(tag)) {
            ((OperationItemView) view).getTextView().setTextColor(viewStyle.getTextColor(viewStyle.isShowText()));
            ((OperationItemView) view).getTextView().setShadowLayer(1f, 1f, 1f, viewStyle.isShowText() ? 0x99000000 : 0);
        } else if ("operationItemView".equals(tag)) {
            // The four known ids swap to their shadow icon while showText is on; any other item
            // keeps its icon and is tinted with the text colour instead. Every item gets the text
            // colour.
            int id = view.getId();
            OperationItemView operationItemView = (OperationItemView) view;
            if (R.id.camera_filter == id) {
                operationItemView.getImageView().setImageResource(viewStyle.isShowText() ? R.drawable.vector_filters_shadow : R.drawable.vector_filters);
                operationItemView.getTextView().setShadowLayer(1f, 1f, 1f, viewStyle.isShowText() ? 0x99000000 : 0);
            } else if (R.id.camera_sticker == id) {
                operationItemView.getImageView().setImageResource(viewStyle.isShowText() ? R.drawable.vector_stickers_shadow : R.drawable.vector_stickers);
                operationItemView.getTextView().setShadowLayer(1f, 1f, 1f, viewStyle.isShowText() ? 0x99000000 : 0);
            } else if (R.id.camera_beauty == id) {
                operationItemView.getImageView().setImageResource(viewStyle.isShowText() ? R.drawable.vector_beauty_shadow : R.drawable.vector_beauty);
                operationItemView.getTextView().setShadowLayer(1f, 1f, 1f, viewStyle.isShowText() ? 0x99000000 : 0);
            } else if (R.id.camera_makeup == id) {
                operationItemView.getImageView().setImageResource(viewStyle.isShowText() ? R.drawable.vector_makeup_shadow : R.drawable.vector_makeup);
                operationItemView.getTextView().setShadowLayer(1f, 1f, 1f, viewStyle.isShowText() ? 0x99000000 : 0);
            } else
                androidx.core.widget.ImageViewCompat.setImageTintList(operationItemView.getImageView(), ColorStateList.valueOf(viewStyle.getTextColor(viewStyle.isShowText())));
            operationItemView.getTextView().setTextColor(viewStyle.getTextColor(viewStyle.isShowText()));
        } else if ("autoCenterChild".equals(tag)) {
            ((TextView) view).setTextColor(ColorUtil.createSelectedColors(viewStyle.getTintColor(viewStyle.isShowBorder()), viewStyle.getTextColor(viewStyle.isShowBorder())));
        }
    }

    @Override
    protected Animation getInAnimation() {
        // 300 ms fade in; getOutAnimation is its mirror.
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(300);
        return animation;
    }

    @Override
    protected Animation getOutAnimation() {
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(300);
        return animation;
    }

    @Override
    public void onActivityCreated() {
        super.onActivityCreated();
        EventBus.getInstance().register(this);
    }

    @Override
    public void onActivityDestroyed() {
        // Unregisters before the base teardown, the reverse of the order in onActivityCreated.
        EventBus.getInstance().unregister(this);
        super.onActivityDestroyed();
    }

    @Override
    public void onCenterIndexChanged(int index, boolean makeSureIndex) {
        // switching to video needs the record permissions; ask for them first
        if (makeSureIndex && index == 1) {
            // Index 1 is record mode, as setRecordModel shows.
            String[] videoPermissions = ActivityFuCamera.PERMISSIONS_RECORD;
            if (!PermissionHelper.hasPermissions(mActivity, videoPermissions)) {
                CommenMaterialDialog.Builder builder = DialogFactory.createDialogBuilder(mActivity);
                builder.message = mActivity.getString(R.string.m_permissions_audio_ask);
                // Asks with request code 2 and a dialog about audio. Returning here means neither
                // the activity nor the take button is told about this change.
                PermissionHelper.requestPermissions(new com.lb.library.permission.PermissionRequest.Builder(mActivity, 2, videoPermissions).setDialogBuilder(builder).build());
                return;
            }
        }
        if (DebugLog.isDebug) {
            Log.e("MainBottomOverlay", "onCenterIndexChanged: index: " + index);
        }
        ((ActivityFuCamera) mActivity).onCenterIndexChanged(index, makeSureIndex);
        if (mTakeButton != null) {
            mTakeButton.setRecordModel(index == 1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.camera_beauty) {
            // Each button hands off to the shared BottomOverlayManager; no state of this overlay
            // changes here.
            mCameraBottomController.showBeautyOverlay(true, 1);
        } else if (v.getId() == R.id.camera_filter) {
            mCameraBottomController.showFilterOverlay(true);
        } else if (v.getId() == R.id.camera_sticker) {
            mCameraBottomController.showStickerOverlay("sticker", true);
        } else if (v.getId() == R.id.camera_makeup) {
            mCameraBottomController.showMakeupOverlay(true,-1);
        }
    }

    @Override
    public void updateStrings() {
        // Skipped before createRootView. The layout update is posted so it runs after this call,
        // once both tab texts are replaced.
        if (mRootView != null) {
            ((TextView) mRootView.findViewById(R.id.camera_photo_tab)).setText(R.string.camera_photo);
            ((TextView) mRootView.findViewById(R.id.camera_video_tab)).setText(R.string.camera_video);
            mAutoCenterLayout.post(new Runnable() {
                @Override
                public void run() {
                    mAutoCenterLayout.update();
                }
            });
            mFilterItemView.getTextView().setText(R.string.camera_filter);
            mStickerItemView.getTextView().setText(R.string.camera_sticker);
            mBeautyItemView.getTextView().setText(R.string.camera_beauty);
            mMakeupItemView.getTextView().setText(R.string.camera_makeup);
        }
    }

    @Override
    protected int getOverlayType() {
        return 0;
    }

    public void setRecordModel(boolean isRecordModel) {
        // Sets the mode from code: the switcher moves to index 1 for recording or 0 otherwise, and
        // the take button is set directly. Each part is skipped while its view is absent.
        if (mAutoCenterLayout != null) {
            mAutoCenterLayout.setCurrentItem(isRecordModel ? 1 : 0);
        }
        if (mTakeButton != null) {
            mTakeButton.setRecordModel(isRecordModel);
        }
    }
}
