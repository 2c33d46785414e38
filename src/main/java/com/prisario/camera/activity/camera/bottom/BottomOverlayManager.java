/*
 * Builds one instance of each bottom panel up front and keeps a stack of them for navigation, so
 * the bottom of the screen shows one panel at a time and back returns to the previous one. Every
 * show request goes through showOverlay, which detaches the current top, pushes the new panel and
 * attaches it into the shared container. Back handling pops and reattaches whatever lies beneath.
 * Data a panel needs, such as a capture result or sticker tag, is set on it before it is shown.
 * Themes and activity lifecycle events are fanned out to every panel.
 */
package com.prisario.camera.activity.camera.bottom;

import settings.CameraSettings;

import android.text.TextUtils;
import android.widget.FrameLayout;

import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.FUEditActivity;
import com.prisario.camera.activity.FUVideoEditActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.overlay.WatermarkBottomOverlay;
import com.prisario.camera.model.ui.TakenButton;
import com.lb.library.DataCache;
import com.lb.library.ObjectUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import taken.BaseTaken;

import style.ViewStyle;
import style.ViewStyles;

public class BottomOverlayManager {
    private final FrameLayout container;
    /**
     * Raw list filled once by createOverlays; each element is a BaseBottomOverlay, and lookups by
     * type return the first match in creation order.
     */
    private final List overlays;
    /**
     * Navigation history whose top is the visible panel. The same panel can appear more than once
     * if it is shown again from a deeper level, because it is no longer attached when requested.
     */
    private final Stack stack;

    /**
     * Null until setListener is called, so the panel shown from the constructor is never reported.
     */
    private BottomOverlayListener listener;


    public BottomOverlayManager(BaseActivity baseActivity,
                                FrameLayout container, int captureMode, TakenButton takenButton) {
        this.container = container;
        overlays = createOverlays(baseActivity, this, takenButton);
        stack = new Stack();

        // captureMode is used directly as an overlay type; if no panel has that type, findOverlay
        // returns null and nothing is attached.
        BaseBottomOverlay initial = findOverlay(captureMode);
        showOverlay(initial, false);

        // The two edit activities get the non-default theme; every other host gets the default
        // one.
        boolean defaultTheme = !(baseActivity instanceof FUEditActivity) && !(baseActivity instanceof FUVideoEditActivity);
        // The style is picked from the stored "resize" setting, read with a default of 0.
        ViewStyle viewStyle = ViewStyles.createStyle(CameraSettings.getInstance().getInt("resize", 0), defaultTheme);
        applyTheme(viewStyle);
    }

    /**
     * Returns null on an empty stack because Stack.peek would throw EmptyStackException there.
     */
    private BaseBottomOverlay topOverlay() {
        if (stack.empty()) {
            return null;
        }
        return (BaseBottomOverlay) stack.peek();
    }

    /**
     * This order is the search order of findOverlay. Every panel receives the same activity,
     * manager and shot button, so panels can call back into this manager.
     */
    private List createOverlays(BaseActivity baseActivity, BottomOverlayManager manager, TakenButton takenButton) {
        List overlays = new ArrayList();
        overlays.add(new MainBottomOverlay(baseActivity, manager, takenButton));
        overlays.add(new BeautyBottomOverlay(baseActivity, manager, takenButton));
        overlays.add(new MakeupBottomOverlay(baseActivity, manager, takenButton));
        overlays.add(new FilterBottomOverlay(baseActivity, manager, takenButton));
        overlays.add(new StickerBottomOverlay(baseActivity, manager, takenButton));
        overlays.add(new WatermarkBottomOverlay(baseActivity, manager, takenButton));
        overlays.add(new CountDownBottomOverlay(baseActivity, manager, takenButton));
        overlays.add(new RecordBottomOverlay(baseActivity, manager, takenButton));
        overlays.add(new SaveBottomOverlay(baseActivity, manager, takenButton));
        overlays.add(new EditBottomOverlay(baseActivity, manager, takenButton));
        overlays.add(new ContinuousShootBottomOverlay(baseActivity, manager, takenButton));
        return overlays;
    }

    private void showOverlayByType(int overlayType, boolean pushStack) {
        BaseBottomOverlay overlay = findOverlay(overlayType);
        showOverlay(overlay, pushStack);
    }

    /**
     * Manage navigation stack
     */
    private void showOverlay(BaseBottomOverlay overlay, boolean pushStack) {
        // A panel already on screen is left alone, so repeated show requests neither push nor
        // notify the listener.
        if (overlay != null && overlay.isAttached()) {
            return;
        }
        BaseBottomOverlay top = topOverlay();
        // Push only when the requested panel differs from the top. When they are equal, as after
        // onBackPressed pops and re-shows the panel beneath, the panel is only reattached.
        if ((overlay == null && stack.empty()) || !ObjectUtil.equals(top, overlay)) {
            if (top != null) {
                // The old top is hidden but stays in the stack so back can return to it.
                top.detachFromWindow();
            }
            stack.push(overlay);
        }

        if (overlay != null) {
            // pushStack is the caller's animation flag and is handed to attachToWindow as its
            // animation argument.
            overlay.attachToWindow(container, pushStack);
        }

        if (listener != null && overlay != null) {
            listener.onBottomOverlayChanged(overlay.getOverlayType());
        }

    }

    /**
     * 显示拍摄功能界面
     */
    public void showMainOverlay(boolean animation) {
        showOverlayByType(BaseBottomOverlay.OVERLAY_MAIN, animation);
    }

    /**
     * 显示美颜界面
     */
    public void showBeautyOverlay(boolean animation, int beautyFilter) {
        // showModeOverlay passes its START_FOR_BEAUTY or START_FOR_RESHAPE mode here as
        // beautyFilter, so the adapter is switched before the panel appears.
        BeautyBottomOverlay beautyOverlay = (BeautyBottomOverlay) findOverlay(BaseBottomOverlay.OVERLAY_BEAUTY);
        beautyOverlay.switchToRetouchAdapter(beautyFilter);
        this.showOverlay(beautyOverlay, animation);
    }

    /**
     * 显示美妆界面
     */
    public void showMakeupOverlay(boolean animation, int currentMode) {
        // A negative value keeps the makeup panel's current type; showModeOverlay passes its own
        // mode here.
        if (currentMode >= 0) {
            MakeupBottomOverlay overlay = (MakeupBottomOverlay) findOverlay(BaseBottomOverlay.OVERLAY_MAKEUP);
            overlay.setTypeFromIndex(currentMode);
        }
        showOverlayByType(BaseBottomOverlay.OVERLAY_MAKEUP, animation);
    }

    /**
     * 显示滤镜界面
     */
    public void showFilterOverlay(boolean animation) {
        showOverlayByType(BaseBottomOverlay.OVERLAY_FILTER, animation);
    }

    /**
     * 显示贴纸界面
     */
    public void showStickerOverlay(String stickerType, boolean animation) {
        StickerBottomOverlay overlay = (StickerBottomOverlay) findOverlay(BaseBottomOverlay.OVERLAY_STICKER);
        // The tag is applied before attaching so it is in place when the panel appears.
        overlay.setSelectedTag(stickerType);
        showOverlay(overlay, animation);
    }

    /**
     * 显示倒计时拍摄界面
     */
    public void showCountDownOverlay(boolean animation) {
        showOverlayByType(BaseBottomOverlay.OVERLAY_COUNT_DOWN, animation);
    }

    /**
     * 显示摄像界面
     */
    public void showRecordOverlay(boolean animation) {
        showOverlayByType(BaseBottomOverlay.OVERLAY_VIDEO_RECORD, animation);
    }

    /**
     * 显示保存界面
     */
    public void showSaveOverlay(boolean animation, BaseTaken result) {
        SaveBottomOverlay overlay = (SaveBottomOverlay) findOverlay(BaseBottomOverlay.OVERLAY_SAVE);
        // The result is set before attaching so the panel already holds it when it appears.
        overlay.setResult(result);
        showOverlay(overlay, animation);
    }

    /**
     * 显示水印界面
     */
    public void showWatermarkOverlay(boolean animation) {
        showOverlayByType(BaseBottomOverlay.OVERLAY_WATERMARK, animation);
    }

    /**
     * 显示编辑界面
     */
    public void showEditOverlay(boolean animation, BaseTaken result) {
        EditBottomOverlay overlay = (EditBottomOverlay) findOverlay(BaseBottomOverlay.OVERLAY_EDIT);
        overlay.setResult(result);
        showOverlay(overlay, animation);
    }

    /**
     * 显示连续拍摄界面
     */
    public void showContinuousShootOverlay() {
        // Always animated, unlike the other show methods, which take a flag.
        showOverlayByType(BaseBottomOverlay.OVERLAY_CONTINUOUS_SHOOTING, true);
    }

    /**
     * 根据模式显示对应的界面
     */
    public void showModeOverlay(int mode) {
        // Start modes map to a panel shown without animation; any mode not listed falls back to
        // the main panel.
        if (mode == ActivityFuCamera.START_FOR_BEAUTY || mode == ActivityFuCamera.START_FOR_RESHAPE) {
            showBeautyOverlay(false, mode);
        } else if (mode == ActivityFuCamera.START_FOR_FILTER || mode == ActivityFuCamera.START_FOR_STYLE) {
            showFilterOverlay(false);
        } else if (mode == ActivityFuCamera.START_FOR_STICKER) {
            // The sticker category comes from DataCache; a null or empty value falls back to
            // "sticker".
            String stickerType = (String) DataCache.get("KEY_STICKER_TYPE", true);
            if (TextUtils.isEmpty(stickerType)) {
                stickerType = "sticker";
            }
            showStickerOverlay(stickerType, false);
        } else if (mode == ActivityFuCamera.START_FOR_SWEET) {
            showStickerOverlay("sweet", false);
        } else if (mode == ActivityFuCamera.START_FOR_ANIMAL) {
            showStickerOverlay("animal", false);
        } else if (mode == ActivityFuCamera.START_FOR_AR_MESH) {
            showStickerOverlay("mesh", false);
        } else if (mode == ActivityFuCamera.START_FOR_BACKGROUND) {
            showStickerOverlay("background", false);
        } else if (mode == ActivityFuCamera.START_FOR_GESTURE) {
            showStickerOverlay("gesture", false);
        } else if (mode == ActivityFuCamera.START_FOR_FACE_WRAP) {
            showStickerOverlay("facewrap", false);
        } else if (mode == ActivityFuCamera.START_FOR_FRAME) {
            showStickerOverlay("frame", false);
        } else if (mode == ActivityFuCamera.START_FOR_WATERMARK) {
            showWatermarkOverlay(false);
        } else if (mode == ActivityFuCamera.START_FOR_EFFECT) {
            showMakeupOverlay(false, mode);
        } else if (mode == ActivityFuCamera.START_FOR_LOOK) {
            showMakeupOverlay(false, mode);
        } else if (mode == ActivityFuCamera.START_FOR_MAKEUP) {
            showMakeupOverlay(false, mode);
        } else if (mode == ActivityFuCamera.START_FOR_VIDEO) {
            showMainOverlay(false);
            // Record mode is switched on after the main panel is shown, on the same instance that
            // findOverlay returns.
            MainBottomOverlay overlay = (MainBottomOverlay) findOverlay(BaseBottomOverlay.OVERLAY_MAIN);
            overlay.setRecordModel(true);
        } else {
            showMainOverlay(false);
        }
    }

    /**
     * 按类型查找Overlay
     */
    public BaseBottomOverlay findOverlay(int overlayType) {
        // Linear scan over the eleven panels; returns null for an unknown type, and the typed show
        // methods cast the result to the class they expect.
        for (Object overlay : overlays) {
            if (((BaseBottomOverlay) overlay).getOverlayType() == overlayType) {
                return (BaseBottomOverlay) overlay;
            }
        }
        return null;
    }

    public int currentOverlayType() {
        BaseBottomOverlay top = topOverlay();
        if (top != null) {
            return top.getOverlayType();
        }
        // OVERLAY_NONE means the stack is empty.
        return BaseBottomOverlay.OVERLAY_NONE;
    }

    public MainBottomOverlay getMainOverlay() {
        return (MainBottomOverlay) findOverlay(BaseBottomOverlay.OVERLAY_MAIN);
    }

    /**
     * onBackPressed refuses to pop unless exactly one stacked panel is attached. A panel present
     * twice in the stack is counted once per entry.
     */
    public boolean isSingleOverlayAttached() {
        int attachedCount = 0;
        BaseBottomOverlay bottomOverlay;
        for (int i = 0; i < stack.size(); i++) {
            bottomOverlay = (BaseBottomOverlay) stack.get(i);
            if (bottomOverlay.isAttached()) {
                attachedCount++;
            }
        }
        return attachedCount == 1;
    }

    /**
     * attach and init both only forward to notifyActivityCreated.
     */
    public void attach() {
        notifyActivityCreated();
    }

    public void init() {
        notifyActivityCreated();
    }

    public void release() {
        notifyActivityDestroyed();
    }

    /**
     * setStyle and setViewStyle behave the same; both reapply the theme to every panel.
     */
    public void setStyle(ViewStyle viewStyle) {
        applyTheme(viewStyle);
    }

    public void setViewStyle(ViewStyle viewStyle) {
        applyTheme(viewStyle);
    }

    /**
     * Shows the edit panel for the taker of an edit screen.
     */
    public void bindTaken(boolean animation, BaseTaken taken) {
        showEditOverlay(animation, taken);
    }

    public void refresh() {
        resetOverlays();
    }

    /**
     * handleBack and hideOverlay both delegate to onBackPressed and return its result.
     */
    public boolean handleBack() {
        return onBackPressed();
    }

    public boolean hideOverlay() {
        return onBackPressed();
    }

    /**
     * 通知所有Overlay界面Activity已经创建
     */
    public void notifyActivityCreated() {
        for (Object overlay : overlays) {
            ((BaseBottomOverlay) overlay).onActivityCreated();
        }
    }

    /**
     * 通知所有Overlay界面Activity已经销毁
     */
    public void notifyActivityDestroyed() {
        for (Object overlay : overlays) {
            ((BaseBottomOverlay) overlay).onActivityDestroyed();
        }
    }

    /**
     * 处理返回事件，栈中多于一个Overlay时消费该事件并返回true，否则返回false
     */
    public boolean onBackPressed() {
        // With only the root panel left, false is returned so the host can handle back itself.
        if (stack.size() > 1) {
            BaseBottomOverlay top = topOverlay();
            if (top != null) {
                // A panel that refuses back swallows the event and stays on top; the count-down,
                // record and continuous-shoot panels all refuse.
                if (!top.canBack()) {
                    return true;
                }
                if (!isSingleOverlayAttached()) {
                    return true;
                }
                // Back pressed mid-animation is consumed and does nothing, so the user must press
                // again.
                if (!top.isAnimationEnded()) {
                    return true;
                }
                top.detachFromWindow();
            }
            // After the pop, showOverlay finds the new top equal to the panel it was given, so it
            // reattaches it with animation and notifies the listener without pushing.
            stack.pop();
            showOverlay(topOverlay(), true);
            return true;
        }
        return false;
    }

    /**
     * pop到root状态，遇到可以保留在栈中的Overlay时停止
     */
    public void popStackToRoot() {
        // Example: with stack [main, filter, count-down], count-down cannot stay, so it is
        // detached and popped and filter is reattached; filter is then tested the same way. The
        // entry at the bottom is never popped.
        while (stack.size() > 1) {
            BaseBottomOverlay top = topOverlay();
            if (top == null) {
                break;
            }
            if (!top.canStayStackWhenBack()) {
                top.detachFromWindow();
                stack.pop();
                showOverlay(topOverlay(), false);
            } else {
                break;
            }
        }
    }

    /**
     * 重置各个overlay界面
     */
    public void resetOverlays() {
        for (Object overlay : overlays) {
            ((BaseBottomOverlay) overlay).reset();
        }
    }

    /**
     * 执行连拍场景的计数动画和实际拍照逻辑
     */
    public void updateContinuousShoot(BaseTaken baseTaken, long count) {
        // count packs the shots taken and the total into one long; see updateCount.
        ContinuousShootBottomOverlay overlay = (ContinuousShootBottomOverlay) findOverlay(BaseBottomOverlay.OVERLAY_CONTINUOUS_SHOOTING);
        overlay.updateCount(baseTaken, count);
    }


    /**
     * 设置BottomOverlay改变的监听器
     */
    public void setListener(BottomOverlayListener listener) {
        this.listener = listener;
    }

    /**
     * 更新录像时间
     */
    public void updateRecordTime(long time, float progressOfSixty) {
        RecordBottomOverlay overlay = (RecordBottomOverlay) findOverlay(BaseBottomOverlay.OVERLAY_VIDEO_RECORD);
        // Time updates are dropped while the record panel is not attached.
        if (overlay.isAttached()) {
            overlay.updateTime(time, progressOfSixty);
        }
    }

    public void applyTheme(ViewStyle viewStyle) {
        // The theme goes to every panel, whether attached or not.
        for (Object overlay : overlays) {
            ((BaseBottomOverlay) overlay).setTheme(viewStyle);
        }
    }

}
