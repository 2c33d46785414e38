/*
 * Shows a drop-down panel of camera quick settings and keeps most of its controls in step with
 * values in the CameraSettings store. onBindView reads the stored flash or torch, timer, grid
 * line, auto-save, touch-shoot and watermark state and the current music effect to set each
 * control's icon, color or selected state. onClick cycles or toggles the stored value, redraws the
 * control and calls back into ActivityFuCamera. Static fields hold the showing instance and the
 * last dismiss time, so show() does nothing while one is open or within 200 ms of a dismiss. The
 * popup registers with EventBus when shown and unregisters on dismiss, and receives watermark
 * changes in between.
 */
package com.prisario.camera.activity.camera.popup;

import settings.CameraSettings;

import bus.Subscribe;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import beauty.filter.MusicFilterLists;
import beauty.filter.RenderHelper;

import effect.EffectState;

import com.prisario.base.popup.PopupDispatcher;
import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.FUSettingsActivity;
import com.prisario.camera.activity.camera.bottom.BaseBottomOverlay;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtils;
import com.lb.library.ViewUtil;

import bus.EventBus;

import customcamera.CustomCamera;

import java.util.ArrayList;

import photo.selfie.camera.makeup.beauty.R;

import bean.MusicFilterBean;

import app.state.EmptyMarker;

import bundle.BundleRef;

public class PopupCameraMore extends PopupDispatcher implements View.OnClickListener {
    private AppCompatTextView cameraFlash;
    private AppCompatTextView cameraTimer;
    private AppCompatTextView cameraGridLine;
    private AppCompatTextView cameraAutoSave;
    private AppCompatTextView cameraWatermark;
    private AppCompatTextView cameraTouch;
    /**
     * Set by show() and cleared in onPopupDismiss, so it is non-null only while a popup created by
     * show() is alive.
     */
    private static PopupCameraMore sPopupCameraMore;
    /**
     * elapsedRealtime of the last dismiss; a show() call arriving less than 200 ms after it
     * returns without opening anything.
     */
    private static long sDismissTime;
    private int normalColor;
    private int themeColor;
    /**
     * Pixel size of 26dp, used as the square bounds of drawables loaded by resource id; Drawable
     * objects keep their intrinsic size instead.
     */
    private int drawableSize;
    /**
     * Filled in onBindView; onClick indexes it with the position kept in the music view's tag.
     */
    private ArrayList<MusicFilterBean> musicFilterBeans;


    public static PopupCameraMore getShowingPopup() {
        return sPopupCameraMore;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_camera_more;
    }

    public PopupCameraMore(ActivityFuCamera activity) {
        super(activity, true);
    }

    /**
     * Has three cases. Without a flash it shows the torch array indexed by "torch". With a flash
     * outside record mode it shows the flash array indexed by "flash" (default 2). With a flash in
     * record mode it shows the torch array indexed by "flash" (default 0), or disables the control
     * if no torch exists. When changed is true the index advances by one and wraps to 0 at the
     * array length, e.g. 2 in a 3-entry array becomes 0, and it is saved under the same key.
     * Returns the index shown, or 0 when disabled.
     */
    private int setupFlash(boolean changed) {
        // Resets the alpha first because the disabled paths dim it to 0.6, and a later call must
        // undo that.
        cameraFlash.setAlpha(1.0f);
        if (!((ActivityFuCamera) mActivity).getCustomCamera().hasFlash()) {
            int flashIndex = CameraSettings.getStore().getInt("torch", 0);
            final TypedArray array = mActivity.getResources().obtainTypedArray(R.array.torch_shadow_image_array);
            if (changed) {
                flashIndex = flashIndex + 1 >= array.length() ? 0 : flashIndex + 1;
                CameraSettings.getStore().putInt("torch", flashIndex);
            }
            boolean isSupportTorch = ((ActivityFuCamera) mActivity).getCustomCamera().isTorchAvailable();
            cameraFlash.setEnabled(isSupportTorch);
            if (!isSupportTorch) {
                cameraFlash.setAlpha(0.6f);
            }
            setDrawableTop(cameraFlash, array.getDrawable(flashIndex));
            // The drawable is read before recycle, since a TypedArray must not be used after it is
            // recycled.
            array.recycle();
            return flashIndex;
        } else if (!((ActivityFuCamera) mActivity).isRecordModel()) {
            int flashIndex = CameraSettings.getStore().getInt("flash", 2);
            cameraFlash.setEnabled(true);
            final TypedArray array = mActivity.getResources().obtainTypedArray(R.array.flash_shadow_image_array);
            if (changed) {
                flashIndex = flashIndex + 1 >= array.length() ? 0 : flashIndex + 1;
                CameraSettings.getStore().putInt("flash", flashIndex);
            }
            setDrawableTop(cameraFlash, array.getDrawable(flashIndex));
            array.recycle();
            return flashIndex;
        } else {
            if (((ActivityFuCamera) mActivity).getCustomCamera().isTorchAvailable()) {
                int flashIndex = CameraSettings.getStore().getInt("flash", 0);
                cameraFlash.setEnabled(true);
                final TypedArray array = mActivity.getResources().obtainTypedArray(R.array.torch_shadow_image_array);
                if (changed) {
                    flashIndex = flashIndex + 1 >= array.length() ? 0 : flashIndex + 1;
                    CameraSettings.getStore().putInt("flash", flashIndex);
                }
                setDrawableTop(cameraFlash, array.getDrawable(flashIndex));
                array.recycle();
                return flashIndex;
            } else {
                cameraFlash.setEnabled(false);
                cameraFlash.setAlpha(0.6f);
                // No icon is set on this path, so whatever icon the view already had stays.
                return 0;
            }
        }
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * The new instance is stored before show() runs, so getShowingPopup already returns it while
     * the popup opens.
     */
    public static void show(ActivityFuCamera activity, View view) {
        if (SystemClock.elapsedRealtime() - sDismissTime < 200) {
            return;
        }
        if (sPopupCameraMore != null && sPopupCameraMore.isShowing()) {
            return;
        }
        (sPopupCameraMore = new PopupCameraMore(activity)).show(view);
    }

    @Override
    protected int getAnimationStyle() {
        return -1;
    }

    @Override
    protected void onBindView(View contentView) {
        // drawableSize and both colors are set first, because setDrawableTop(int) and the color
        // state lists below depend on them.
        drawableSize = DensityUtils.dp2px(mActivity, 26f);
        themeColor = mActivity.getResources().getColor(R.color.color_theme);
        normalColor = mActivity.getResources().getColor(R.color.black_primary);
        cameraFlash = contentView.findViewById(R.id.camera_flash);
        cameraFlash.setOnClickListener(this);
        setupFlash(false);
        cameraTimer = contentView.findViewById(R.id.camera_timer);
        cameraTimer.setOnClickListener(this);
        int timerIndex = CameraSettings.getStore().getInt("timer", 0);
        final TypedArray array = mActivity.getResources().obtainTypedArray(R.array.timer_image_array);
        setDrawableTop(cameraTimer, array.getDrawable(timerIndex));
        array.recycle();
        // Timer index 0 uses the normal color, and any other index uses the theme color.
        cameraTimer.setTextColor(timerIndex > 0 ? themeColor : normalColor);

        cameraGridLine = contentView.findViewById(R.id.camera_grid_line);
        boolean gridSelected = CameraSettings.getStore().getBoolean("reference_line", false);
        setDrawableTop(cameraGridLine, gridSelected ? R.drawable.vector_more_grid_line_on : R.drawable.vector_more_grid_line_off);
        cameraGridLine.setOnClickListener(this);

        cameraAutoSave = contentView.findViewById(R.id.camera_auto_save);
        cameraAutoSave.setOnClickListener(this);
        cameraAutoSave.setSelected(CameraSettings.getStore().getBoolean("auto_save", false));
        // A selected-state list lets setSelected alone switch both the tint and the text color
        // between the normal and theme colors.
        ColorStateList colorStateList = ColorUtil.createSelectedStateList(normalColor, themeColor);
        TextViewCompat.setCompoundDrawableTintList(cameraAutoSave, colorStateList);
        cameraAutoSave.setTextColor(colorStateList);

        contentView.findViewById(R.id.camera_setting).setOnClickListener(this);

        //  watermark
        cameraWatermark = contentView.findViewById(R.id.camera_watermark);
        // In record mode the watermark control is dimmed and disabled and gets no click listener.
        // Otherwise it is tinted with the theme color when the activity's watermark layout has
        // children.
        if (((ActivityFuCamera) mActivity).isRecordModel()) {
            cameraWatermark.setEnabled(false);
            cameraWatermark.setAlpha(0.6f);
        } else {
            if (((ActivityFuCamera) mActivity).getWaterMarkLayout().getChildCount() > 0) {
                cameraWatermark.setTextColor(themeColor);
                TextViewCompat.setCompoundDrawableTintList(cameraWatermark, ColorStateList.valueOf(themeColor));
            }
            cameraWatermark.setOnClickListener(this);
        }

        //  touch shoot
        cameraTouch = contentView.findViewById(R.id.camera_touch);
        cameraTouch.setSelected(CameraSettings.getStore().getBoolean("focus_shoot", false));
        ColorStateList touchColorStateList = ColorUtil.createSelectedStateList(normalColor, themeColor);
        TextViewCompat.setCompoundDrawableTintList(cameraTouch, touchColorStateList);
        cameraTouch.setTextColor(touchColorStateList);
        cameraTouch.setOnClickListener(this);

        //  music effect
        musicFilterBeans = MusicFilterLists.getMusicFilters();
        TextView beautyMusicText = contentView.findViewById(R.id.camera_music_effect);
        EffectState state = RenderHelper.getInstance().getEffectState();
        // With an effect state, the list is searched from entry 1 for the key that equals the
        // bundle path. Entry 0 is used only when there is no effect state. The tag stores the list
        // position that onClick cycles from, or 0 when no entry matches.
        if (state != null) {
            BundleRef effectBundle = state.getBundle();
            beautyMusicText.setTag(0);
            for (int i = 1; i < musicFilterBeans.size(); i++) {
                if (musicFilterBeans.get(i).getKey().equals(effectBundle.getPath())) {
                    beautyMusicText.setTag(i);
                    MusicFilterBean musicFilterBean = musicFilterBeans.get(i);
                    beautyMusicText.setText(musicFilterBean.getName());
                    setDrawableTop(beautyMusicText, musicFilterBean.getIcon());
                    break;
                }
            }
        } else {
            beautyMusicText.setTag(0);
            // Needs a non-empty list; entry 0 is shown here.
            MusicFilterBean musicFilterBean = musicFilterBeans.get(0);
            beautyMusicText.setText(musicFilterBean.getName());
            setDrawableTop(beautyMusicText, musicFilterBean.getIcon());
        }
        beautyMusicText.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.camera_flash) {
            // setupFlash(true) has already advanced and saved the index. The same value is written
            // again below under "flash" or "torch", depending on whether the camera has a flash.
            int flashIndex = setupFlash(true);
            final CustomCamera camera = ((ActivityFuCamera) mActivity).getCustomCamera();
            boolean flash = camera.hasFlash();
            // Only a camera with a flash updates the sensor helper, which is told the flash is off
            // when the index is 0.
            if (flash) {
                ((ActivityFuCamera) mActivity).getCameraSensorHelper().setFlashOff(flashIndex == 0);
            }

            CameraSettings.getStore().putInt(flash ? "flash" : "torch", flashIndex);
            if (camera.isTorchAvailable()) {
                // The torch is on exactly when the index is 1, and only when a torch is available.
                camera.setTorchEnabled(flashIndex == 1);
            }
            ((ActivityFuCamera) mActivity).setupFlash();
        } else if (id == R.id.camera_timer) {
            int timerIndex = CameraSettings.getStore().getInt("timer", 0);
            final TypedArray array = mActivity.getResources().obtainTypedArray(R.array.timer_image_array);
            // Wraps to 0 at the array length, the same way the flash index does.
            timerIndex = timerIndex + 1 >= array.length() ? 0 : timerIndex + 1;
            CameraSettings.getStore().putInt("timer", timerIndex);
            setDrawableTop(cameraTimer, array.getDrawable(timerIndex));
            array.recycle();
            cameraTimer.setTextColor(timerIndex > 0 ? themeColor : normalColor);
        } else if (id == R.id.camera_grid_line) {
            boolean gridSelected = CameraSettings.getStore().getBoolean("reference_line", false);
            CameraSettings.getStore().putBoolean("reference_line", !gridSelected);
            // The icon is chosen from the new value (!gridSelected) before the activity is told
            // the preference changed.
            setDrawableTop(cameraGridLine, !gridSelected ? R.drawable.vector_more_grid_line_on : R.drawable.vector_more_grid_line_off);
            ((ActivityFuCamera) mActivity).onGridLinePreferenceChanged();
        } else if (id == R.id.camera_auto_save) {
            // The new value is the inverse of the view's selected state, which onBindView loaded
            // from the store, so the view and the store stay matched.
            boolean autoSave = !v.isSelected();
            CameraSettings.getStore().putBoolean("auto_save", autoSave);
            cameraAutoSave.setSelected(autoSave);
        } else if (id == R.id.camera_setting) {
            // The popup is dismissed before the settings screen opens, with request code
            // REQUEST_SETTING.
            dismiss();
            Intent intent = new Intent(mActivity, FUSettingsActivity.class);
            mActivity.startActivityForResult(intent, ActivityFuCamera.REQUEST_SETTING);
        } else if (id == R.id.camera_watermark) {
            if (!((ActivityFuCamera) mActivity).isRecordModel()) {
                // If the bottom controller's current tab is the watermark one it is closed;
                // otherwise the watermark tab is opened. Either way the popup then closes.
                if (((ActivityFuCamera) mActivity).getCameraBottomController().currentOverlayType() == BaseBottomOverlay.OVERLAY_WATERMARK) {
                    ((ActivityFuCamera) mActivity).getCameraBottomController().onBackPressed();
                } else {
                    ((ActivityFuCamera) mActivity).getCameraBottomController().showWatermarkOverlay(true);
                }
            }
            mPopupWindow.dismiss();
        } else if (id == R.id.camera_touch) {
            boolean isSelect = !v.isSelected();
            v.setSelected(isSelect);
            CameraSettings.getStore().putBoolean("focus_shoot", isSelect);
        } else if (id == R.id.camera_music_effect) {
            Integer index = (Integer) v.getTag();
            // Advances by one and wraps from 2 to 0, so clicks cycle positions 0 → 1 → 2 → 0, and
            // the list needs at least three entries.
            index = index == 2 ? 0 : index + 1;
            MusicFilterBean musicFilterBean = musicFilterBeans.get(index);
            ((ActivityFuCamera) mActivity).onMusicFilterSelected(musicFilterBean);
            ((TextView) v).setText(musicFilterBean.getName());
            setDrawableTop((TextView) v, musicFilterBean.getIcon());
            // The position is written back to the tag so the next click continues from here.
            v.setTag(index);
        }
    }

    @Override
    protected void onPopupDismiss() {
        super.onPopupDismiss();
        // Records the dismiss time for the 200 ms guard in show() and clears the static reference
        // so getShowingPopup returns null. It also undoes the EventBus registration made in
        // showPopupWindow.
        sDismissTime = SystemClock.elapsedRealtime();
        sPopupCameraMore = null;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onWatermarkChanged(EmptyMarker marker) {
        if (cameraWatermark == null || ((ActivityFuCamera) mActivity).isRecordModel()) {
            return;
        }
        ViewGroup layout = ((ActivityFuCamera) mActivity).getWaterMarkLayout();
        int color = mActivity.getResources().getColor(R.color.colorAccent);
        if (layout.getChildCount() <= 0) {
            color = Color.WHITE;
        }
        TextViewCompat.setCompoundDrawableTintList(cameraWatermark, ColorStateList.valueOf(color));
        cameraWatermark.setTextColor(color);
    }

    @Override
    protected void showPopupWindow(View anchor) {
        // Drops the popup below the anchor's parent, then moves the arrow so its centre sits under
        // the anchor's centre. offsetX = anchor left + half the anchor width − half the arrow
        // width, e.g. 100 + 60/2 − 48/2 = 106. In RTL the arrow is aligned to the end, with an end
        // margin of parentWidth − offsetX − arrowWidth, which is the same spot measured from the
        // other edge.
        mPopupWindow.showAsDropDown((View) anchor.getParent());
        ImageView arrow = mContentView.findViewById(R.id.arrow);
        int arrowWidth = DensityUtils.dp2px(mActivity, 16f);
        int offsetX = anchor.getLeft() + anchor.getWidth() / 2 - arrowWidth / 2;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrow.getLayoutParams();
        if (ViewUtil.isRtl(mActivity)) {
            params.gravity = Gravity.END;
            params.setMarginEnd(((View) anchor.getParent()).getWidth() - offsetX - arrowWidth);
        } else {
            params.gravity = Gravity.START;
            params.setMarginStart(offsetX);
        }
        arrow.setLayoutParams(params);
        // Registration happens only here and is paired with the unregister in onPopupDismiss.
        EventBus.getDefault().register(this);
    }

    /**
     * Scales the drawable to drawableSize square, so it must be called after onBindView has set
     * drawableSize; before that the bounds would be 0.
     */
    public void setDrawableTop(TextView textView, int res) {
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(textView.getContext(), res);
        drawable.setBounds(0, 0, drawableSize, drawableSize);
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Keeps the drawable's intrinsic size; the TypedArray icons are drawn this way.
     */
    public void setDrawableTop(TextView textView, Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }
}
