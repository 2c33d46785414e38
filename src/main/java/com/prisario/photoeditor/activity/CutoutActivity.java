/*
 * Opens the image whose path arrives in the launching intent and offers two ways to cut it out: a
 * brush that erases or restores pixels in CutoutView, and a shape clip in CutoutShapeView. Glide
 * decodes the image once, and the same bitmap goes to both views while a busy state is shown. The
 * navigation bar switches between the brush tools (index 0) and the shape list (index 1). Saving
 * reads from whichever view is visible, writes a PNG on a background executor and returns its path
 * as the activity result. The singleton CutoutHistory reports its stack sizes to enable undo and
 * redo, and it is cleared when the activity is destroyed.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogErrorTip;
import com.prisario.photoeditor.popup.CutoutPenPopup;
import com.prisario.photoeditor.view.cutout.AiSegmentButton;
import com.prisario.photoeditor.view.cutout.AlphaFrameLayout;
import com.prisario.photoeditor.view.cutout.CutoutHistory;
import com.prisario.photoeditor.view.cutout.CutoutShapeView;
import com.prisario.photoeditor.view.cutout.CutoutView;
import com.prisario.photoeditor.view.cutout.shape.ShapeEntity;
import com.prisario.photoeditor.view.cutout.shape.ShapeList;
import com.prisario.photoeditor.view.cutout.shape.ShapeView;
import com.lb.library.DensityUtils;
import com.lb.library.FileUtils;
import com.lfj.common.view.navigation.NavigationLayout;
import com.lfj.common.view.navigation.OnNavigationClickListener;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.OnSeekBarChangeListener;
import com.lfj.common.view.seekbar.SeekBar;

import java.io.File;
import java.util.List;

import photo.editor.support.EditorSettings;
import photo.editor.support.StoragePaths;
import photo.editor.support.UiUtils;

import app.resources.ColorIds;
import app.resources.DrawableValueIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;
import resources.StringIds;

import executor.BackgroundExecutor;

import util.BitmapUtils;

import decoration.GridSpacingItemDecoration;

/**
 * Acts as the listener for its own buttons, the navigation bar, both seek bars, the history stack
 * and the shape view, so each callback tells its sources apart by view id or item index.
 */
public class CutoutActivity extends BaseActivity implements View.OnClickListener, OnNavigationClickListener,
        CutoutHistory.StackChangeListener, OnSeekBarChangeListener, CutoutShapeView.ShapeChangeListener {

    private CutoutView cutoutView;
    private TextView eraserBtn;
    private String imagePath;
    private ImageView btnAlphaSwitch;
    private AlphaFrameLayout alphaFrameLayout;
    private CustomSeekBar seekBarSize;
    private CustomSeekBar seekBarOffset;
    private DialogErrorTip dialogErrorTip;
    private CutoutPenPopup cutoutPenPopup;
    private TextView sizeProgressTextView;
    private TextView offsetProgressTextView;

    private TextView repairBtn;
    private ImageView undoBtn;
    private ImageView redoBtn;
    private LinearLayout layoutCutout;
    private AiSegmentButton btnAi;
    private CutoutShapeView cutoutShapeView;
    private NavigationLayout navigationLayout;
    private RecyclerView rvShape;
    private TextView tvSize;
    /**
     * Either TYPE_CUTOUT_IMAGE or TYPE_CUTOUT_STICKER. It picks the output folder and whether the
     * saved bitmap is scaled to 300 by 300.
     */
    private int openType;
    private ShapeAdapter shapeAdapter;
    /**
     * Set once Glide delivers the decoded bitmap; it is the same instance given to both cutout
     * views.
     */
    private Bitmap mCurrentBitmap;

    /**
     * Used both as the extra that carries the input path in and as the extra that carries the
     * saved file path back in the result.
     */
    public static final String CUTOUT_PATH = "CUTOUT_PATH";
    public static final String CUTOUT_TYPE = "CUTOUT_TYPE";
    public static final int TYPE_CUTOUT_IMAGE = 0;
    public static final int TYPE_CUTOUT_STICKER = 1;

    @Override
    protected int getLayoutId() {
        return PrimaryResourceIds.activityCutout;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        imagePath = getIntent().getStringExtra(CUTOUT_PATH);
        openType = getIntent().getIntExtra(CUTOUT_TYPE, TYPE_CUTOUT_IMAGE);
        // finish() only schedules the close, so the setup below still runs when the path is
        // missing.
        if (imagePath == null) {
            finish();
        }
        findViewById(ResourceIds.btnBack).setOnClickListener(this);
        findViewById(ResourceIds.btnSave).setOnClickListener(this);
        undoBtn = findViewById(ResourceIds.btnUndo);
        undoBtn.setOnClickListener(this);
        // Undo and redo start dimmed and disabled; onStackChanged turns them on once the history
        // reports a non-empty stack.
        undoBtn.setAlpha(0.4f);
        undoBtn.setEnabled(false);
        redoBtn = findViewById(ResourceIds.btnRedo);
        redoBtn.setOnClickListener(this);
        redoBtn.setAlpha(0.4f);
        redoBtn.setEnabled(false);
        alphaFrameLayout = findViewById(ResourceIds.alphaFrameLayout);
        btnAlphaSwitch = findViewById(ResourceIds.btnAlphaSwitch);
        btnAlphaSwitch.setOnClickListener(this);
        btnAi = findViewById(ResourceIds.btnAi);
        btnAi.setOnClickListener(this);
        cutoutView = findViewById(ResourceIds.cutoutView);
        cutoutView.setOnCutoutViewListener(new CutoutView.OnCutoutViewListener() {
            @Override
            public void onShowControls() {
                btnAlphaSwitch.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideControls() {
                btnAlphaSwitch.setVisibility(View.GONE);
            }
        });
        // The history is a shared singleton, so this activity replaces any listener set before it
        // and clears the stacks in onDestroy.
        CutoutHistory.getInstance().setStackChangeListener(this);

        cutoutShapeView = findViewById(ResourceIds.cutoutShapeView);
        cutoutShapeView.setOnCutoutShapeChangeListener(this);

        // The busy state lasts until applyBitmap runs, or until a failed load closes the activity.
        processing(true);
        // The requested width comes from the user's export size setting. The target below asks for
        // that width and a height of 1.
        final int largeExport = EditorSettings.getInstance().getExportSize();
        // Both caches are skipped so every open decodes the file again, and ARGB_8888 is preferred
        // because it keeps an alpha channel for erased pixels.
        Glide.with(this)
                .asBitmap()
                .load(imagePath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(new CustomTarget<Bitmap>(largeExport, 1) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        applyBitmap(resource, transition);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // A decode failure leaves nothing to edit, so the activity closes without
                        // setting a result.
                        finish();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    // Both views receive the same bitmap instance, so neither one owns a separate
                    // copy.
                    protected void applyBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        cutoutView.setOriginalBitmap(bitmap);
                        cutoutShapeView.setOriginalBitmap(bitmap);
                        mCurrentBitmap = bitmap;
                        processing(false);
                    }
                });
        eraserBtn = findViewById(ResourceIds.btnEraser);
        repairBtn = findViewById(ResourceIds.btnRepair);
        layoutCutout = findViewById(ResourceIds.layoutCutout);
        eraserBtn.setOnClickListener(this);
        repairBtn.setOnClickListener(this);

        rvShape = findViewById(ResourceIds.rvShape);
        int spacing = DensityUtils.dpToPx(this, 10f);
        rvShape.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvShape.addItemDecoration(new GridSpacingItemDecoration(spacing,
                true, false, spacing, spacing));
        rvShape.setLayoutManager(layoutManager);
        // The adapter constructor already sets the shape view's action and first shape, so
        // cutoutShapeView has to be looked up before this line.
        shapeAdapter = new ShapeAdapter(this);
        rvShape.setAdapter(shapeAdapter);

        seekBarSize = findViewById(ResourceIds.seekBarSize);
        seekBarOffset = findViewById(ResourceIds.seekBarOffset);
        tvSize = findViewById(ResourceIds.tvSize);
        tvSize.setOnClickListener(this);

        // The seek bars start from the eraser pen's current values. No listener is attached yet,
        // so onProgressChanged cannot run while the progress text views below are still
        // unassigned.
        seekBarSize.setProgress(cutoutView.eraserPen.getPenSize());
        seekBarOffset.setProgress(cutoutView.eraserPen.getOffset());
        seekBarSize.setOnSeekBarChangeListener(this);
        seekBarOffset.setOnSeekBarChangeListener(this);
        offsetProgressTextView = findViewById(ResourceIds.tvOffsetProgress);
        sizeProgressTextView = findViewById(ResourceIds.tvSizeProgress);
        navigationLayout = findViewById(ResourceIds.navigationLayout);
        navigationLayout.setOnNavigationClickListener(this);
    }

    /**
     * Builds a path named by the current time in milliseconds, with no extension, inside a
     * "Cutout" or "CustomSticker" folder. Two calls within the same millisecond return the same
     * path.
     */
    protected String getOutputPath() {
        File file;
        String fileName = String.valueOf(System.currentTimeMillis());
        if (openType == TYPE_CUTOUT_IMAGE) {
            file = new File(StoragePaths.resolvePath("Cutout"), fileName);
        } else {
            file = new File(StoragePaths.resolvePath("CustomSticker"), fileName);
        }
        File parentFile = file.getParentFile();
        // The folder is created on first use. The mkdirs result is not checked, so a failure only
        // shows up when the bitmap is written.
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        return file.getPath();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.btnBack) {
            onBackPressed();
        } else if (id == ResourceIds.btnSave) {
            // The busy state stays up until the UI-thread runnable below ends it and closes the
            // activity.
            processing(true);
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap currentBitmap;
                    // The visible view decides the source: CutoutView while the brush tab is
                    // shown, the shape view's cut bitmap while the shape tab is shown.
                    if (cutoutView.getVisibility() == View.VISIBLE) {
                        currentBitmap = cutoutView.getCurrentBitmap();
                    } else {
                        currentBitmap = cutoutShapeView.cutoutBitmap();
                    }
                    final String outputPath = getOutputPath();
                    if (openType == TYPE_CUTOUT_IMAGE) {
                        BitmapUtils.saveBitmap(currentBitmap, outputPath, Bitmap.CompressFormat.PNG, false);
                    } else {
                        // Stickers are scaled to 300 by 300 before saving. Images are saved at
                        // their decoded size.
                        currentBitmap = BitmapUtils.scaleBitmap(currentBitmap, 300, 300);
                        BitmapUtils.saveBitmap(currentBitmap, outputPath, Bitmap.CompressFormat.PNG, false);
                    }
                    // Views and the activity result may only be touched on the main thread, so the
                    // result is posted back there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            processing(false);
                            Intent intent = new Intent();
                            intent.putExtra(CUTOUT_PATH, outputPath);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }
            });
        } else if (id == ResourceIds.btnUndo) {
            // Whatever the history's undo returns is handed to the cutout view as its cache file
            // path; redo below works the same way.
            cutoutView.setCacheFilePath(CutoutHistory.getInstance().undo());
        } else if (id == ResourceIds.btnRedo) {
            cutoutView.setCacheFilePath(CutoutHistory.getInstance().redo());
        } else if (id == ResourceIds.btnAlphaSwitch) {
            // The button's selected state and the pen's style both follow the frame's new
            // background, so the three stay in step.
            alphaFrameLayout.switchBackground();
            btnAlphaSwitch.setSelected(alphaFrameLayout.isBlackStyle());
            cutoutView.eraserPen.setBlackStyle(alphaFrameLayout.isBlackStyle());
        } else if (id == ResourceIds.btnAi) {
            // Hands a fixed package name to UiUtils.launchOrInstallApp.
            UiUtils.launchOrInstallApp(this, "photo.editor.background.eraser");
        } else if (id == ResourceIds.btnEraser) {// 橡皮
            // Action 0 is the eraser and action 1 below is repair. Each branch highlights its own
            // button and greys out the other.
            cutoutView.setAction(0);
            eraserBtn.setBackgroundResource(DrawableValueIds.bgActionSelected);
            repairBtn.setBackground(null);
            eraserBtn.setTextColor(Color.WHITE);
            repairBtn.setTextColor(ContextCompat.getColor(this, ColorIds.colorUnselected));
        } else if (id == ResourceIds.btnRepair) {// 修复
            cutoutView.setAction(1);
            eraserBtn.setBackground(null);
            repairBtn.setBackgroundResource(DrawableValueIds.bgActionSelected);
            eraserBtn.setTextColor(ContextCompat.getColor(this, ColorIds.colorUnselected));
            repairBtn.setTextColor(Color.WHITE);
        } else if (id == ResourceIds.tvSize) {
            // The popup is built once, on first tap. Its callback maps type 1 to the main pen size
            // and any other type to the alternate size, and updates the label and seek bar to
            // match.
            if (cutoutPenPopup == null) {
                cutoutPenPopup = new CutoutPenPopup(this, new CutoutPenPopup.OnPenTypeChangeListener() {
                    @Override
                    public void onPenTypeChange(int type) {
                        if (type == 1) {
                            tvSize.setText(getString(StringIds.penSize));
                            seekBarSize.setProgress(cutoutView.eraserPen.getPenSize());
                        } else {
                            tvSize.setText(getString(StringIds.alternatePenSize));
                            seekBarSize.setProgress(cutoutView.eraserPen.getAlternatePenSize());
                        }
                    }
                });
            }
            // The label text doubles as the current mode. While it reads penSize the popup is
            // offered type 2, the alternate size, and otherwise type 1, so each tap offers the
            // mode not in use.
            if (tvSize.getText().equals(getString(StringIds.penSize))) {
                cutoutPenPopup.setType(2);
            } else {
                cutoutPenPopup.setType(1);
            }
            if (!cutoutPenPopup.isShowing()) {
                cutoutPenPopup.show(v);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared history keeps stale undo entries from reaching the next cutout
        // session.
        CutoutHistory.getInstance().clear();
        // The "Segment" folder is deleted on the executor so the disk work stays off the main
        // thread.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.delete(new File(StoragePaths.resolvePath("Segment")));
            }
        });
    }

    @Override
    public void onNavigationClick(int itemId) {
        // Tapping the tab that is already selected changes nothing.
        if (navigationLayout.getSelectedIndex() == itemId) {
            return;
        }
        navigationLayout.selectItem(itemId);
        // Index 0 shows the brush tools and CutoutView and hides the shape view. Index 1 does the
        // reverse and also hides the checkered background. Any other index is only selected.
        if (itemId == 0) {
            undoBtn.setVisibility(View.VISIBLE);
            redoBtn.setVisibility(View.VISIBLE);
            layoutCutout.setVisibility(View.VISIBLE);
            rvShape.setVisibility(View.INVISIBLE);

            cutoutView.setVisibility(View.VISIBLE);
            btnAlphaSwitch.setVisibility(View.VISIBLE);
            btnAi.setVisibility(View.VISIBLE);

            alphaFrameLayout.setHideBackground(false);

            cutoutShapeView.setVisibility(View.GONE);
        } else if (itemId == 1) {
            undoBtn.setVisibility(View.INVISIBLE);
            redoBtn.setVisibility(View.INVISIBLE);
            layoutCutout.setVisibility(View.INVISIBLE);
            rvShape.setVisibility(View.VISIBLE);

            cutoutView.setVisibility(View.GONE);
            btnAlphaSwitch.setVisibility(View.GONE);
            btnAi.setVisibility(View.GONE);

            alphaFrameLayout.setHideBackground(true);

            cutoutShapeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == ResourceIds.seekBarSize) {
            // The size label shows progress plus one, so progress 0 reads "1". The offset label
            // below shows the raw value.
            sizeProgressTextView.setText(String.valueOf(progress + 1));
            // Only user drags write to the pen. A setProgress from the popup callback just
            // refreshes the label, which stops a switch of mode from overwriting the other size.
            if (fromUser) {
                // The same seek bar edits either the main or the alternate pen size, depending on
                // what the label shows.
                if (tvSize.getText().equals(getString(StringIds.penSize))) {
                    cutoutView.eraserPen.setPenSize(progress);
                } else {
                    cutoutView.eraserPen.setAlternatePenSize(progress);
                }
                cutoutView.invalidate();
            }
        } else {
            offsetProgressTextView.setText(String.valueOf(progress));
            if (fromUser) {
                cutoutView.eraserPen.setOffset(progress);
                cutoutView.invalidate();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the ad mark on the AI button goes away after the user
        // installs the app and comes back.
        btnAi.setShowAd(!UiUtils.isBackgroundEraserInstalled());
    }

    @Override
    public void onStackChanged(final int undoStackSize, final int redoStackSize) {
        // Posted to the main thread so the buttons are updated on that thread, whichever thread
        // the history calls back from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A stack size of zero disables the matching button and dims it to 0.4 alpha; any
                // positive size enables it at full opacity.
                undoBtn.setEnabled(undoStackSize > 0);
                undoBtn.setAlpha(undoStackSize > 0 ? 1f : 0.4f);
                redoBtn.setEnabled(redoStackSize > 0);
                redoBtn.setAlpha(redoStackSize > 0 ? 1f : 0.4f);
            }
        });
    }


    /**
     * Position 0 is the "no shape" entry, and positions 1 to n show shapes[position - 1], so the
     * count is the shape list size plus one. For three shapes, positions 0 to 3 show none, then
     * shapes 0, 1 and 2.
     */
    private class ShapeAdapter extends RecyclerView.Adapter<ShapeHolder> {
        private LayoutInflater inflater;
        private List shapes = ShapeList.getShapes();

        public ShapeAdapter(Activity activity) {
            // Selects the first shape with action 2 as the default, so the shape tab opens with a
            // clip already chosen.
            cutoutShapeView.setAction(2);
            cutoutShapeView.setShapeEntity((ShapeEntity) shapes.get(0));
            inflater = activity.getLayoutInflater();
        }

        private void notifyCheckChanged() {
            // The "check" payload routes every item to the partial rebind below, which refreshes
            // only the selection highlight.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            return shapes.size() + 1;
        }

        @Override
        public ShapeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShapeHolder(inflater.inflate(PrimaryResourceIds.itemCutoutShape, parent, false));
        }

        @Override
        public void onBindViewHolder(ShapeHolder holder, int position) {
            if (position == 0) {
                holder.bind(null, position);
            } else {
                holder.bind((ShapeEntity) shapes.get(position - 1), position);
            }
        }

        @Override
        public void onBindViewHolder(ShapeHolder holder, int position, List<Object> payloads) {
            // With no payload the call falls through to the full bind; any payload only refreshes
            // the check state.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }
    }

    private class ShapeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ShapeView shapeView;
        private ImageView ivIcon;
        private ShapeEntity shapeEntity;

        public ShapeHolder(View itemView) {
            super(itemView);
            shapeView = itemView.findViewById(ResourceIds.shapeView);
            ivIcon = itemView.findViewById(ResourceIds.ivIcon);
            itemView.setOnClickListener(this);
        }

        /**
         * A null entity marks the "no shape" item, which shows a fixed icon instead of a
         * ShapeView.
         */
        public void bind(ShapeEntity shapeEntity, int position) {
            this.shapeEntity = shapeEntity;
            if (shapeEntity == null) {
                shapeView.setVisibility(View.GONE);
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(DrawableValueIds.iconNoShape);
            } else {
                shapeView.setVisibility(View.VISIBLE);
                ivIcon.setVisibility(View.GONE);
                shapeView.setShapeEntity(shapeEntity);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            // Position 0 switches the shape view to action 1, and only when it is not in that
            // action already. A shape item always sets action 2 with its own entity.
            if (adapterPosition == 0) {
                if (cutoutShapeView.getAction() != 1) {
                    cutoutShapeView.setAction(1);
                    onCutoutShapeChange();
                }
            } else if (adapterPosition > 0) {
                cutoutShapeView.setAction(2);
                cutoutShapeView.setShapeEntity(shapeEntity);
                onCutoutShapeChange();
            }
            // Every item is refreshed, because choosing one entry has to clear the highlight on
            // the one chosen before.
            shapeAdapter.notifyCheckChanged();
        }

        /**
         * Position 0 is tinted as selected while the action is 1. A shape item is selected while
         * the action is 2 and its entity is the same instance the shape view holds; equal but
         * separate entities do not match.
         */
        public void refreshCheckState(int position) {
            if (position == 0) {
                ivIcon.setColorFilter(cutoutShapeView.getAction() == 1
                        ? ContextCompat.getColor(CutoutActivity.this, ColorIds.colorSelected)
                        : ContextCompat.getColor(CutoutActivity.this, ColorIds.colorUnselected));
            } else {
                shapeView.setSelect(cutoutShapeView.getAction() == 2
                        && shapeEntity == cutoutShapeView.getShapeEntity());
            }
        }
    }

    /**
     * Called after every shape selection from the list; its body is empty, so those selections
     * trigger nothing further here.
     */
    @Override
    public void onCutoutShapeChange() {

    }
}
