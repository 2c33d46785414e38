/*
 * Removes parts of the editor's current bitmap, either by brushing with an eraser/repair pen or by
 * cutting along a chosen shape, and then passes the result to an edit menu or saves it as a custom
 * sticker. The two bottom tabs swap between a brush view and a shape view, and every output step
 * reads from whichever of the two is visible. The CutoutHistory singleton feeds undo/redo state
 * into this fragment, which registers itself when the view is bound and releases the history when
 * the view is destroyed. Bitmap extraction and saving run on BackgroundExecutor, and the results
 * come back through runOnUiThread.
 */
package com.prisario.photoeditor.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photo.selfie.camera.makeup.beauty.R;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogErrorTip;
import com.prisario.photoeditor.dialog.ExitDialogListener;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.popup.CutoutPenPopup;
import com.prisario.photoeditor.ui.editor.cutout.CutoutEditMenu;
import com.prisario.photoeditor.view.cutout.AiSegmentButton;
import com.prisario.photoeditor.view.cutout.AlphaFrameLayout;
import com.prisario.photoeditor.view.cutout.CutoutHistory;
import com.prisario.photoeditor.view.cutout.CutoutHistory.StackChangeListener;
import com.prisario.photoeditor.view.cutout.CutoutShapeView;
import com.prisario.photoeditor.view.cutout.CutoutView;
import com.prisario.photoeditor.view.cutout.shape.ShapeEntity;
import com.prisario.photoeditor.view.cutout.shape.ShapeList;
import com.prisario.photoeditor.view.cutout.shape.ShapeView;
import com.lb.library.AppStateNotifier;
import com.lb.library.DensityUtils;
import com.lfj.common.view.navigation.NavigationLayout;
import com.lfj.common.view.navigation.OnNavigationClickListener;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;

import java.io.File;
import java.util.List;

import decoration.GridSpacingItemDecoration;

import drawables.TipsBackgroundDrawable;

import events.CustomStickerEvent;

import util.BitmapUtils;

import bus.EventBus;

import photo.editor.support.EditorSettings;
import photo.editor.support.StoragePaths;
import photo.editor.support.UiUtils;

import executor.BackgroundExecutor;

/**
 * Fragment that acts as the listener for its own buttons, the tab bar, the history stack, both
 * seek bars and shape changes, so one instance routes all UI events.
 */
public class CutoutFragment extends BaseFragment
        implements View.OnClickListener, OnNavigationClickListener, StackChangeListener,
        SeekBarChangeListener, CutoutShapeView.ShapeChangeListener {

    private ImageView undoBtn;
    private ImageView redoBtn;
    private ImageView saveStickerBtn;
    private LinearLayout layoutSaveStickerTips;

    private TextView eraserBtn;
    private TextView repairBtn;

    private AlphaFrameLayout alphaFrameLayout;
    private ImageView btnAlphaSwitch;
    private AiSegmentButton btnAi;
    private CutoutView cutoutView;
    private CutoutShapeView cutoutShapeView;
    private RecyclerView rvShape;
    private CustomSeekBar seekBarSize;
    private CustomSeekBar seekBarOffset;
    private TextView tvSize;
    /**
     * Bounce animation for the save-sticker tip; it stays null until the tip is first shown and is
     * cancelled when the tip is hidden.
     */
    private ValueAnimator animator;
    private LinearLayout layoutCutout;
    private TextView offsetProgressTextView;
    private TextView sizeProgressTextView;
    /**
     * Host activity, set in onAttach; it supplies the source bitmap, the busy indicator and the UI
     * thread for posting results.
     */
    private PhotoEditorActivity mActivity;
    private DialogErrorTip dialogErrorTip;

    private NavigationLayout navigationLayout;
    private ShapeAdapter shapeAdapter;
    /**
     * Created lazily on the first tap of the size label and reused afterwards.
     */
    private CutoutPenPopup cutoutPenPopup;

    //抠图页面时，是否点击过保存贴纸标志位；
    private boolean cutoutCanSaveSticker = true;

    //抠图形页面时，是否点击过保存贴纸标志位；
    private boolean shapeCanSaveSticker = true;

    /**
     * Replaced by a fresh instance on every tap of the next button; back handling and
     * onActivityResult work only on the latest one.
     */
    private CutoutEditMenu cutoutEditMenu;


    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_cutout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than PhotoEditorActivity.
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    protected void onBindView(View root, LayoutInflater inflater, Bundle savedInstanceState) {
        // 拦截触摸事件，避免传递到下层页面
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every event here means touches the child views leave unhandled never
                // reach whatever lies beneath this page.
                return true;
            }
        });

        // 按钮
        root.findViewById(R.id.iv_back).setOnClickListener(this);
        root.findViewById(R.id.iv_next).setOnClickListener(this);
        undoBtn = root.findViewById(R.id.iv_undo);
        undoBtn.setOnClickListener(this);
        // Undo and redo start dimmed and disabled; only onStackChanged turns them on once the
        // history has entries.
        undoBtn.setAlpha(0.4f);
        undoBtn.setEnabled(false);
        redoBtn = root.findViewById(R.id.iv_redo);
        redoBtn.setOnClickListener(this);
        redoBtn.setAlpha(0.4f);
        redoBtn.setEnabled(false);

        //保存贴纸
        saveStickerBtn = root.findViewById(R.id.iv_save_sticker);
        layoutSaveStickerTips = root.findViewById(R.id.layout_save_sticker_tips);
        saveStickerBtn.setOnClickListener(this);
        layoutSaveStickerTips.setOnClickListener(this);

        // 背景
        alphaFrameLayout = root.findViewById(R.id.alpha_frame_layout);
        btnAlphaSwitch = root.findViewById(R.id.btn_alpha_switch);
        btnAlphaSwitch.setOnClickListener(this);

        //AI
        btnAi = root.findViewById(R.id.btn_ai);
        btnAi.setOnClickListener(this);

        //抠图
        cutoutView = root.findViewById(R.id.cutout_view);
        // Both views start from the same activity bitmap, and each keeps its own result, so
        // switching tabs does not carry edits across.
        cutoutView.setOriginalBitmap(mActivity.getCurrentBitmap());
        cutoutView.setOnCutoutViewListener(new CutoutView.CutoutViewListener() {
            @Override
            public void onShow() {
                btnAlphaSwitch.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHide() {
                btnAlphaSwitch.setVisibility(View.GONE);
            }
        });
        // History is a singleton, so registering here replaces any earlier listener; onDestroyView
        // releases it.
        CutoutHistory.getInstance().setOnStackChangeListener(this);
        //抠图形
        cutoutShapeView = root.findViewById(R.id.cutout_shape_view);
        cutoutShapeView.setOnCutoutShapeChangeListener(this);
        cutoutShapeView.setOriginalBitmap(mActivity.getCurrentBitmap());

        // 二级功能
        eraserBtn = root.findViewById(R.id.tv_eraser);
        repairBtn = root.findViewById(R.id.tv_repair);
        eraserBtn.setOnClickListener(this);
        repairBtn.setOnClickListener(this);

        // 抠图布局
        layoutCutout = root.findViewById(R.id.layout_cutout);
        rvShape = root.findViewById(R.id.rv_shape);

        // Converts 10dp to pixels and uses that value for every gap around the shape thumbnails.
        int space = DensityUtils.dp2px(mActivity, 10.0f);
        rvShape.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity,
                LinearLayoutManager.HORIZONTAL, false);
        rvShape.addItemDecoration(new GridSpacingItemDecoration(space, true, false, space, space));
        rvShape.setLayoutManager(layoutManager);
        shapeAdapter = new ShapeAdapter(mActivity);
        rvShape.setAdapter(shapeAdapter);

        //调节项
        seekBarSize = root.findViewById(R.id.seek_bar_size);
        seekBarOffset = root.findViewById(R.id.seek_bar_offset);
        tvSize = root.findViewById(R.id.tv_size);
        tvSize.setOnClickListener(this);
        // The size bar starts on the pen size and the offset bar on the pen offset, so the labels
        // match the pen before the user touches anything.
        seekBarSize.setProgress(cutoutView.eraserPen.getPenSize());
        seekBarOffset.setProgress(cutoutView.eraserPen.getOffset());
        seekBarSize.setOnSeekBarChangeListener(this);
        seekBarOffset.setOnSeekBarChangeListener(this);
        offsetProgressTextView = root.findViewById(R.id.tv_offset_progress);
        sizeProgressTextView = root.findViewById(R.id.tv_size_progress);
        // Tab 栏
        navigationLayout = root.findViewById(R.id.navigation_layout);
        navigationLayout.setOnNavigationClickListener(this);
    }


    @Override
    public void onClick(View view) {

        int vid = view.getId();
        if (vid == R.id.iv_back) {
            onBackPressed();
        } else if (vid == R.id.iv_next) {
            // Shows the busy state before the background job starts; both branches clear it on the
            // UI thread before opening the menu.
            mActivity.processing(true);
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Visibility decides the source: the brush result while that tab is shown,
                    // otherwise the shape cutout.
                    if (cutoutView.getVisibility() == View.VISIBLE) {
                        Bitmap bitmap = cutoutView.getCurrentBitmap();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.processing(false);
                                cutoutEditMenu = new CutoutEditMenu(mActivity, CutoutFragment.this);
                                cutoutEditMenu.show(bitmap);
                            }
                        });
                    } else {
                        Bitmap bitmap = cutoutShapeView.cutoutBitmap();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.processing(false);
                                cutoutEditMenu = new CutoutEditMenu(mActivity, CutoutFragment.this);
                                cutoutEditMenu.show(bitmap);
                            }
                        });
                    }
                }
            });
        } else if (vid == R.id.iv_undo) {
            // Undo and redo return a cached file path, and the brush view reloads its image from
            // that path.
            cutoutView.setCacheFilePath(CutoutHistory.getInstance().undo());
        } else if (vid == R.id.iv_redo) {
            cutoutView.setCacheFilePath(CutoutHistory.getInstance().redo());
        } else if (vid == R.id.btn_alpha_switch) {
            // Toggles the checkerboard background and gives the pen the same style, so the pen
            // preview stays visible against the new background.
            alphaFrameLayout.switchBackground();
            btnAlphaSwitch.setSelected(alphaFrameLayout.isBlackStyle());
            cutoutView.eraserPen.setBlackStyle(alphaFrameLayout.isBlackStyle());
        } else if (vid == R.id.btn_ai) {
            // Launches another app by its package name instead of running any segmentation here.
            UiUtils.openApp(mActivity, "photo.editor.background.eraser");
        } else if (vid == R.id.tv_eraser) { //抠图页面，点击橡皮按钮；
            // The eraser sets action 0 and repair sets action 1; the selected button gets the
            // highlight background and white text.
            cutoutView.setAction(0);
            eraserBtn.setBackgroundResource(R.drawable.bg_cutout_button_selected);
            repairBtn.setBackground(null);
            eraserBtn.setTextColor(Color.WHITE);
            repairBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.text_normal));
        } else if (vid == R.id.tv_repair) { //抠图页面，点击恢复按钮；
            cutoutView.setAction(1);
            eraserBtn.setBackground(null);
            repairBtn.setBackgroundResource(R.drawable.bg_cutout_button_selected);
            eraserBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.text_normal));
            repairBtn.setTextColor(Color.WHITE);
        } else if (vid == R.id.tv_size) { //抠图设置画笔大小和偏移
            // The callback maps type 1 to pen size and any other type to border size, reloading
            // the size bar from the matching pen value.
            if (cutoutPenPopup == null) {
                cutoutPenPopup = new CutoutPenPopup(mActivity, new CutoutPenPopup.PenTypeListener() {
                    @Override
                    public void onTypeSelected(int type) {
                        if (type == 1) {
                            tvSize.setText(mActivity.getString(R.string.pen_size));
                            seekBarSize.setProgress(cutoutView.eraserPen.getPenSize());
                        } else {
                            tvSize.setText(mActivity.getString(R.string.pen_border));
                            seekBarSize.setProgress(cutoutView.eraserPen.getBorderSize());
                        }
                    }
                });
            }
            // The popup receives type 2 when the label currently reads pen size and type 1
            // otherwise.
            if (tvSize.getText().equals(mActivity.getString(R.string.pen_size))) {
                cutoutPenPopup.setType(2);
            } else {
                cutoutPenPopup.setType(1);
            }
            // Shows only when it is not already open, so a repeated tap does not show it a second
            // time.
            if (!cutoutPenPopup.isShowing()) {
                cutoutPenPopup.show(view);
            }
        } else if (vid == R.id.iv_save_sticker) {

            saveBitmapToSticker();

        } else if (vid == R.id.layout_save_sticker_tips) {

            showSaveStickerTips(false);
        }
    }

    /**
     * Marks the current tab's result as saved, so the button stays disabled until onStackChanged
     * or onCutoutShapeChange reports new content. It then extracts the visible view's bitmap off
     * the main thread, writes it as PNG and notifies listeners through a CustomStickerEvent.
     */
    private void saveBitmapToSticker() {

        if (navigationLayout.getSelectedIndex() == 0) {
            cutoutCanSaveSticker = false;
        } else {
            shapeCanSaveSticker = false;
        }
        saveStickerBtn.setEnabled(false);
        showSaveStickerTips(false);
        mActivity.processing(true);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap resultBitmap;
                if (cutoutView.getVisibility() == View.VISIBLE)
                    resultBitmap = cutoutView.getCurrentBitmap();
                else resultBitmap = cutoutShapeView.cutoutBitmap();
                String currentResultPath = getStickerOutputPath();

                // Scaled with a 300 by 300 target before saving, so stored stickers are small
                // whatever the source size.
                Bitmap sBitmap = BitmapUtils.scale(resultBitmap, 300, 300);
                BitmapUtils.save(sBitmap, currentResultPath, Bitmap.CompressFormat.PNG, false);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.processing(false);
                        AppStateNotifier.showMessage(mActivity, mActivity.getString(R.string.save_sticker_success));
                        EventBus.getInstance().post(CustomStickerEvent.create());
                    }
                });
            }
        });

    }


    /**
     * 显示或隐藏保存贴纸的提示
     *
     * @param isShowGuide true 显示提示（仅在设置允许时），false 隐藏提示
     */
    private void showSaveStickerTips(boolean isShowGuide) {
        // When asked to show, the tip appears only if the settings flag is still set, and the flag
        // is cleared right afterwards, so the guide appears at most once.
        if (isShowGuide) {
            if (EditorSettings.getInstance().shouldShowSaveStickerTips()) {
                layoutSaveStickerTips.setVisibility(View.VISIBLE);
                layoutSaveStickerTips.setBackground(new TipsBackgroundDrawable(mActivity));
                // Oscillates translationY between 0 and 10 px, 500 ms each way in reverse mode,
                // with 10000 repeats, which keeps it bouncing for a long time.
                animator = ValueAnimator.ofInt(0, 10);
                animator.setRepeatCount(10000);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.setDuration(500);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        layoutSaveStickerTips.setTranslationY(value);
                    }
                });
                animator.start();
                EditorSettings.getInstance().setShowSaveStickerTips(false);
            }
        } else {
            // Hiding also clears the flag, so dismissing the tip or saving a sticker stops it from
            // ever showing again.
            EditorSettings.getInstance().setShowSaveStickerTips(false);
            layoutSaveStickerTips.setVisibility(View.GONE);
            // Null when the tip was never shown; cancelling stops the bounce and removing the
            // listeners lets it be dropped.
            if (animator != null) {
                animator.cancel();
                animator.removeAllListeners();
            }
        }
    }

    @Override
    public boolean onBack() {

        // Back closes an open edit menu first and consumes the event.
        if (cutoutEditMenu != null && cutoutEditMenu.isShow()) {
            cutoutEditMenu.hide();
            return true;
        }
        // While exit is not agreed, the dialog opens and true consumes back; confirming sets
        // agreeExit and calls back again, which now returns false so navigation goes ahead.
        if (!agreeExit) {
            showExitDialog(new ExitDialogListener() {
                @Override
                public void run() {
                    agreeExit = true;
                    onBackPressed();
                }
            });
        }
        return !agreeExit;
    }


    @Override
    public void onCutoutShapeChange() {
        // Any shape or mode change makes the shape result new, so saving is allowed again for the
        // shape tab.
        shapeCanSaveSticker = true;
        saveStickerBtn.setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the singleton history together with its listener reference to this fragment once
        // the views are gone.
        CutoutHistory.getInstance().release();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onNavigationClick(int index) {
        // Taps on the tab that is already selected are ignored, so the views are not rebuilt.
        if (navigationLayout.getSelectedIndex() != index) {
            navigationLayout.selectItem(index);
            // Tab 0 is the brush cutout and tab 1 is the shape cutout; INVISIBLE on the tool rows
            // keeps their layout space, while GONE removes the canvases.
            if (index == 0) {
                undoBtn.setVisibility(View.VISIBLE);
                redoBtn.setVisibility(View.VISIBLE);
                layoutCutout.setVisibility(View.VISIBLE);
                rvShape.setVisibility(View.INVISIBLE);
                cutoutView.setVisibility(View.VISIBLE);
                btnAlphaSwitch.setVisibility(View.VISIBLE);
                btnAi.setVisibility(View.VISIBLE);
                alphaFrameLayout.setHideBackground(false);
                cutoutShapeView.setVisibility(View.GONE);
                // Restores the per-tab saved flag, so a sticker saved in one tab does not disable
                // the button in the other.
                saveStickerBtn.setEnabled(cutoutCanSaveSticker);
            } else if (index == 1) {
                undoBtn.setVisibility(View.INVISIBLE);
                redoBtn.setVisibility(View.INVISIBLE);
                layoutCutout.setVisibility(View.INVISIBLE);
                rvShape.setVisibility(View.VISIBLE);
                cutoutView.setVisibility(View.GONE);
                btnAlphaSwitch.setVisibility(View.GONE);
                btnAi.setVisibility(View.GONE);
                alphaFrameLayout.setHideBackground(true);
                cutoutShapeView.setVisibility(View.VISIBLE);
                saveStickerBtn.setEnabled(shapeCanSaveSticker);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.seek_bar_size) {
            // The size label shows progress plus one, so progress 0 reads as 1; the offset label
            // shows the raw value.
            sizeProgressTextView.setText(String.valueOf(progress + 1));
            // Only user drags write to the pen; programmatic setProgress calls from setup or the
            // popup just refresh the label.
            if (fromUser) {
                // The label text decides whether the size bar edits pen size or border size, which
                // is the same test used when opening the popup.
                if (tvSize.getText().equals(mActivity.getString(R.string.pen_size)))
                    cutoutView.eraserPen.setPenSize(progress);
                else cutoutView.eraserPen.setBorderSize(progress);
                cutoutView.invalidate();
            }
        } else {
            offsetProgressTextView.setText(String.valueOf(progress));
            if (fromUser) {
                // Redraws the brush view so the new offset shows at once.
                cutoutView.eraserPen.setOffset(progress);
                cutoutView.invalidate();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the ad badge on the AI button follows changes to the ad-free
        // state.
        btnAi.setShowAd(!UiUtils.isAdFree());
    }

    @Override
    public void onStackChanged(int undo, int redo) {
        // Posted to the UI thread so the buttons are updated on the main thread whichever thread
        // reports the change.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 根据撤销栈更新撤销按钮
                undoBtn.setEnabled(undo > 0);
                // Full opacity when there is something to undo, dimmed to 0.4 when the stack is
                // empty.
                undoBtn.setAlpha(undo > 0 ? 1.0f : 0.4f);
                // 根据重做栈更新重做按钮
                redoBtn.setEnabled(redo > 0);
                redoBtn.setAlpha(redo > 0 ? 1.0f : 0.4f);

                // Any history change means the brush result differs from the last saved sticker.
                cutoutCanSaveSticker = true;
                saveStickerBtn.setEnabled(true);
            }
        });
    }

    //形状适配器
    private class ShapeAdapter extends RecyclerView.Adapter {

        private List shapes;
        private LayoutInflater inflater;

        ShapeAdapter(Activity activity) {
            // Defaults the shape view to action 2 with the first shape; get(0) throws if the list
            // is empty, and cutoutShapeView must already be bound.
            shapes = ShapeList.getShapes();
            cutoutShapeView.setAction(2);
            cutoutShapeView.setShapeEntity((ShapeEntity) shapes.get(0));
            inflater = activity.getLayoutInflater();
        }

        private void notifyCheckChanged() {
            // Passing the "check" payload triggers the partial rebind below, which only refreshes
            // selection instead of rebinding icons.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            return shapes.size() + 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ShapeHolder h = (ShapeHolder) holder;
            if (position == 0) {
                h.bind(null, position);
            } else {
                ShapeEntity shapeEntity = (ShapeEntity) shapes.get(position - 1);
                h.bind(shapeEntity, position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            // Without payloads the call goes to super, which falls through to the full
            // two-argument bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            ShapeHolder h = (ShapeHolder) holder;
            h.refreshCheckState(position);
        }

        @NonNull
        @Override
        public ShapeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ShapeHolder(inflater.inflate(R.layout.item_cutout_shape, parent, false));
        }
    }

    /**
     * Holds one thumbnail: either the free-hand icon (entity null) or a ShapeView preview of its
     * entity.
     */
    private class ShapeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivIcon;
        private ShapeEntity shapeEntity;
        private ShapeView shapeView;

        ShapeHolder(@NonNull View itemView) {
            super(itemView);
            shapeView = itemView.findViewById(R.id.shape_view);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            itemView.setOnClickListener(this);
        }

        void bind(ShapeEntity shapeEntity, int position) {
            this.shapeEntity = shapeEntity;

            // A null entity marks the free-hand item, which shows the fixed icon instead of a
            // shape preview.
            if (shapeEntity == null) {
                shapeView.setVisibility(View.GONE);
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.drawable.ic_shape_free);

            } else {
                shapeView.setVisibility(View.VISIBLE);
                ivIcon.setVisibility(View.GONE);
                shapeView.setShapeEntity(shapeEntity);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view) {
            int pos = getAdapterPosition();
            // The free-hand item switches to action 1 only when it is not already active, which
            // avoids a needless change event; shape items always re-apply, even when the same
            // shape is tapped again.
            if (pos == 0 && cutoutShapeView.getAction() != 1) {
                cutoutShapeView.setAction(1);
                onCutoutShapeChange();
            } else if (pos > 0) {
                cutoutShapeView.setAction(2);
                cutoutShapeView.setShapeEntity(shapeEntity);
                onCutoutShapeChange();
            }
            // Refreshes every item because the previously selected one could be at any position.
            shapeAdapter.notifyCheckChanged();
        }

        void refreshCheckState(int position) {
            if (position == 0) {
                // The free-hand icon is tinted with the theme color while action 1 is active,
                // otherwise with the normal text color.
                ivIcon.setColorFilter(cutoutShapeView.getAction() == 1
                        ? ContextCompat.getColor(mActivity, R.color.theme_color)
                        : ContextCompat.getColor(mActivity, R.color.text_normal));
            } else {
                // A shape shows as selected only in action 2 and when its entity is the same
                // instance as the view's current one.
                shapeView.setSelect(cutoutShapeView.getAction() == 2
                        && shapeEntity == cutoutShapeView.getShapeEntity());
            }
        }
    }


    @NonNull
    protected String getStickerOutputPath() {

        // The current time in milliseconds, with no extension, is the file name; two saves in the
        // same millisecond would give the same path.
        String outputName = String.valueOf(System.currentTimeMillis());
        File file = new File(StoragePaths.getDirectory("CustomSticker"), outputName);
        File parent = file.getParentFile();
        // Creates the CustomSticker directory on first use; the result of mkdirs is not checked.
        if (!parent.exists()) {
            parent.mkdirs();
        }
        return file.getPath();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only request 49 with RESULT_OK and non-null data; a picked photo's path goes to
        // the current edit menu and is ignored if no menu exists yet.
        if (requestCode == 49
                && Activity.RESULT_OK == resultCode && data != null) {
            Photo photo = data.getParcelableExtra("key_selected_photo");
            if (photo != null) {
                if (cutoutEditMenu != null) {
                    cutoutEditMenu.setCustomImagePath(photo.getData());
                }
            }
        }
    }
}
