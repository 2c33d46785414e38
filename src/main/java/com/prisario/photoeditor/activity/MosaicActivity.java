/*
 * Lets the user paint mosaic, blur or pattern effects over one photo and hands the edited image
 * back to the caller. The photo path arrives under MOSAIC_PATH and is decoded with Glide. Only
 * after the decode does initView wire the draw view, pens, size seek bar and the tabbed mosaic
 * picker, so every view field is assigned after currentBitmap exists. Picking an entity rebuilds
 * the shader pen's bitmap, and the eraser button swaps pens. Undo and redo come from the shared
 * DrawStack, whose listener callback also drives the save and back logic. Saving encodes the
 * result on a background executor into a temp file and returns its path under the same MOSAIC_PATH
 * key.
 */
package com.prisario.photoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.adapter.MosaicAdapter;
import com.prisario.photoeditor.adapter.MosaicGroupAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogExit;
import com.prisario.photoeditor.dialog.ExitDialogListener;
import com.prisario.photoeditor.entity.MosaicGroup;
import com.prisario.photoeditor.view.DoodlePenPreviewView;
import com.lb.library.ClickUtil;
import com.lb.library.ColorUtil;
import com.lb.library.DebugLog;
import com.lb.library.DensityUtils;
import com.lb.library.DisplayUtils;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;
import com.lfj.common.view.viewpager.TabViewPagerHelper;
import com.lfj.draw.DrawConfigure;
import com.lfj.draw.DrawStack;
import com.lfj.draw.DrawView;

import photo.editor.support.MosaicGroupLoader;
import photo.editor.support.StoragePaths;

import executor.BackgroundExecutor;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pen.EraserPen;
import pen.ShaderPen;

import app.resources.ColorIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;
import resources.StringIds;

import utils.BitmapBlurUtils;
import util.BitmapUtils;
import com.lb.library.FileUtils;

/**
 * The activity is its own click handler, DrawStack listener and seek bar listener, so these
 * callbacks share the fields below directly.
 */
public class MosaicActivity extends BaseActivity implements View.OnClickListener, DrawStack.OnStackChangedListener, SeekBarChangeListener {

    /**
     * The same key carries the source photo path in the launching intent and the saved file path
     * in the result intent.
     */
    public static final String MOSAIC_PATH = "MOSAIC_PATH";

    private ImageView btnEraser;
    private View btnUndo, btnRedo;
    private DrawView drawView;
    private EraserPen eraserPen;
    private ShaderPen shaderPen;
    private DrawConfigure drawConfigure;
    private ViewPager2 viewPager;

    private TabLayout tabLayout;

    private MosaicGroupAdapter mosaicGroupAdapter;
    private List<MosaicGroup> mosaicGroups;
    /**
     * The decoded source photo, shown in the draw view and also the input from which
     * setMosaicEntity builds the mosaic and blur shader bitmaps.
     */
    private Bitmap currentBitmap;
    private DoodlePenPreviewView penPreviewView;
    private TextView tvProgressSize;
    private CustomSeekBar seekBar;
    private String imagePath;
    /**
     * The entity the picker shows as chosen; the adapter reads it back through the listener's
     * getSelected.
     */
    private MosaicGroup.MosaicEntity currentMosaicEntity;

    public MosaicGroup.MosaicEntity getCurrentMosaicEntity() {
        return currentMosaicEntity;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return PrimaryResourceIds.activity_mosaic;
    }

    @Override
    protected void bindView(View contentView, Bundle data) {
        // imagePath is kept because its extension later decides whether the output is written as
        // PNG or JPEG.
        imagePath = getIntent().getStringExtra(MOSAIC_PATH);
        processing(true);
        // The request skips both disk and memory caches, prefers ARGB_8888 and asks for a 1024 by
        // 1024 target size.
        Glide.with(this).asBitmap().load(imagePath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).format(DecodeFormat.PREFER_ARGB_8888).into(new CustomTarget<Bitmap>(1024, 1024) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                processing(false);
                currentBitmap = resource;
                // initView runs only from here, so the UI is built once a bitmap exists; its final
                // setMosaicEntity call reads currentBitmap.
                initView();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // A failed load closes the screen without calling setResult, so the caller gets
                // the default RESULT_CANCELED.
                finish();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    private void initView() {
        eraserPen = new EraserPen(this);
        shaderPen = new ShaderPen(this);
        findViewById(ResourceIds.btn_back).setOnClickListener(this);
        findViewById(ResourceIds.btn_save).setOnClickListener(this);
        btnUndo = findViewById(ResourceIds.btn_undo);
        btnUndo.setOnClickListener(this);
        // Undo and redo start dimmed and disabled; onStackChanged later toggles them, and their
        // enabled state also serves as the has-edits flag for save and back.
        btnUndo.setAlpha(0.4f);
        btnUndo.setEnabled(false);
        btnRedo = findViewById(ResourceIds.btn_redo);
        btnRedo.setOnClickListener(this);
        btnRedo.setAlpha(0.4f);
        btnRedo.setEnabled(false);
        drawView = findViewById(ResourceIds.draw_view);
        drawView.setDrawEnable(true);
        // Zoom is limited to 0.3x through 4x, pen size is bounded by 4dp and 60dp, progress tops
        // out at 100 and starts at 50.
        drawConfigure = new DrawConfigure().setMaxScale(4).setMinScale(0.3f).setMaxProgress(100).setMinPenSize(DensityUtils.dp2px(this, 4))
                .setMaxPenSize(DensityUtils.dp2px(this, 60)).setProgress(50).setScaleEnabled(true).setMoveEnabled(true);
        drawView.setDrawConfigure(drawConfigure);
        drawView.setPen(shaderPen);
        drawView.setImageBitmap(currentBitmap);
        // DrawStack is a singleton, so this activity registers itself here and empties the stack
        // in onDestroy.
        DrawStack.getInstance().setOnStackChangedListener(this);

        penPreviewView = findViewById(ResourceIds.pen_preview_view);
        tvProgressSize = findViewById(ResourceIds.tv_progress_size);
        seekBar = findViewById(ResourceIds.seek_bar);
        // The seek bar starts from the configure's progress so the slider and the pen size agree
        // before any drag.
        seekBar.setProgress(drawConfigure.getProgress());
        seekBar.setOnSeekBarChangeListener(this);

        btnEraser = findViewById(ResourceIds.btn_eraser);
        // The eraser icon is tinted icon_normal when unselected and white when selected.
        ImageViewCompat.setImageTintList(btnEraser, ColorUtil.createSelectedStateList(ContextCompat.getColor(this, ColorIds.icon_normal), Color.WHITE));
        btnEraser.setOnClickListener(this);
        btnEraser.setSelected(false);

        viewPager = findViewById(ResourceIds.view_pager);
        tabLayout = findViewById(ResourceIds.tab_layout);
        viewPager.setOffscreenPageLimit(3);

        mosaicGroups = MosaicGroupLoader.getInstance().getGroups();
        // Assumes the loader returns at least one group whose first entity exists; that entity is
        // the default selection.
        currentMosaicEntity = mosaicGroups.get(0).getMosaicList().get(0);
        mosaicGroupAdapter = new MosaicGroupAdapter(this, mosaicGroups, new MosaicAdapter.OnMosaicSelectListener() {
            @Override
            public void onSelected(MosaicGroup.MosaicEntity entity) {
                setMosaicEntity(entity);
            }

            @Override
            public MosaicGroup.MosaicEntity getSelected() {
                return currentMosaicEntity;
            }

            @Override
            public boolean allowsReselect() {
                // Tells the adapter whether the eraser is active; choosing an entity through
                // setMosaicEntity always turns the eraser off.
                return btnEraser.isSelected();
            }
        });
        viewPager.setAdapter(mosaicGroupAdapter);
        // Known group ids map to localized tab titles; any other id is shown as its raw text.
        Map<String, Integer> groupNames = new HashMap<>();
        groupNames.put("classic", StringIds.mosaic_classic);
        groupNames.put("colours", StringIds.mosaic_colours);
        groupNames.put("patterns", StringIds.mosaic_patterns);
        groupNames.put("text", StringIds.mosaic_text);
        groupNames.put("happy", StringIds.mosaic_happy);
        groupNames.put("honey", StringIds.mosaic_honey);
        new TabViewPagerHelper(tabLayout, viewPager, new TabViewPagerHelper.OnConfigureTabListener() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                View view = LayoutInflater.from(MosaicActivity.this).inflate(PrimaryResourceIds.layout_mosaic_tab, tab.view, false);
                TextView tabText = view.findViewById(ResourceIds.tab_text);
                tabText.setTextColor(ColorUtil.createSelectedStateList(
                        ContextCompat.getColor(MosaicActivity.this, ColorIds.tab_text_normal),
                        ContextCompat.getColor(MosaicActivity.this, ColorIds.tab_text_selected)));
                String group = mosaicGroups.get(position).getGroup();
                if (groupNames.containsKey(group)) {
                    tabText.setText(groupNames.get(group));
                } else {
                    tabText.setText(group);
                }
                tab.setCustomView(view);
            }
        }).attach();
        // Applying the default entity gives the shader pen a bitmap before the first stroke.
        setMosaicEntity(currentMosaicEntity);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.btn_back) { // 关闭
            onBackPressed();
        } else if (id == ResourceIds.btn_undo) { // undo
            // undo and redo return a cached snapshot path, which the draw view reloads.
            drawView.setCacheFilePath(DrawStack.getInstance().undo());
        } else if (id == ResourceIds.btn_redo) { // redo
            drawView.setCacheFilePath(DrawStack.getInstance().redo());
        } else if (id == ResourceIds.btn_save) {
            // With undo disabled there is no stroke to keep, so save acts like back: it closes
            // directly unless redo steps exist, which opens the exit dialog.
            if (!btnUndo.isEnabled()) {
                onBackPressed();
            } else {
                // Encoding and writing run on the background executor; the result is set and the
                // activity finished only afterwards, on the UI thread.
                BackgroundExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        File file = getOutputFile();
                        BitmapUtils.saveBitmap(drawView.createSaveBitmap(), file.getAbsolutePath(),
                                FileUtils.isPngFile(imagePath) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, false);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent data = new Intent();
                                data.putExtra(MOSAIC_PATH, file.getAbsolutePath());
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        });
                    }
                });
            }
        } else if (id == ResourceIds.btn_eraser) {
            if (!btnEraser.isSelected()) {
                btnEraser.setSelected(true);
                drawView.setPen(eraserPen);
            } else {
                btnEraser.setSelected(false);
                drawView.setPen(shaderPen);
            }
            // The picker's check marks are refreshed so they reflect the new eraser state.
            mosaicGroupAdapter.refreshChecks();
        }
    }

    protected File getOutputFile() {
        // A millisecond timestamp gives each save its own name inside the Mosaic storage folder.
        String tempName = "Mosaic" + System.currentTimeMillis() + ".tmp";
        File tempFile = new File(StoragePaths.resolvePath("Mosaic"), tempName);

        File dir = tempFile.getParentFile();
        // The folder is created on first use so the background save has somewhere to write.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return tempFile;
    }

    @Override
    public void onBackPressed() {
        // Any undo or redo history counts as unsaved edits, so the user confirms through the
        // dialog before leaving.
        if (btnUndo.isEnabled() || btnRedo.isEnabled()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showExitDialog() {
        // The dialog opens only when ClickUtil.isValidClick allows it.
        if (ClickUtil.isValidClick()) {
            DialogExit dialog = DialogExit.create();
            dialog.setListener(new ExitDialogListener() {
                @Override
                public void run() {
                    // Confirming finishes without setting a result, discarding the edits.
                    finish();
                }
            });
            dialog.show(getSupportFragmentManager(), DialogExit.class.getSimpleName());
        }
    }

    @Override
    public void onStackChanged(int undo, int redo) {
        // runOnUiThread runs at once on the UI thread and otherwise posts, so the buttons update
        // whichever thread DrawStack calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnUndo.setAlpha(undo > 0 ? 1.0f : 0.4f);
                btnUndo.setEnabled(undo > 0);
                btnRedo.setAlpha(redo > 0 ? 1.0f : 0.4f);
                btnRedo.setEnabled(redo > 0);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Emptying the shared stack keeps history from leaking into the next editor instance.
        DrawStack.getInstance().clear();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The preview circle shows the current pen size only while the slider is being dragged.
        penPreviewView.setPaintStrokeWidth(drawConfigure.getPenSize());
        penPreviewView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        penPreviewView.setVisibility(View.GONE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label shows the raw progress value, while the configure turns progress into the
        // pen's pixel size.
        tvProgressSize.setText(String.valueOf(progress));
        drawConfigure.setProgress(progress);
        penPreviewView.setPaintStrokeWidth(drawConfigure.getPenSize());
    }

    public boolean isEraser() {
        return btnEraser.isSelected();
    }

    public void setMosaicEntity(MosaicGroup.MosaicEntity entity) {
        currentMosaicEntity = entity;
        // Selecting any entity returns to the shader pen, even if the eraser was on.
        btnEraser.setSelected(false);
        drawView.setPen(shaderPen);
        mosaicGroupAdapter.refreshChecks();
        // The shader type depends on the exact asset path. These two paths build the shader from
        // the photo itself (mosaic and blur types). Any other path is decoded from assets as a
        // pattern.
        if (currentMosaicEntity.getShaderPath().equals("mosaic/0_shader.webp")) {
            // Shrink the photo so that each pixel becomes one mosaic block
            int width = currentBitmap.getWidth();
            int height = currentBitmap.getHeight();
            int cellSize = DensityUtils.dp2px(this, 12);
            int screenWidth = DisplayUtils.getScreenWidth(this);
            // Example: width 1024, screen 1080, 12dp at density 3 is 36px; 1024 is not wider than
            // the screen, so 1024/36 gives 28 cells, scale is about 36.57 and the bitmap shrinks
            // to 28 pixels wide.
            float scale = (float) width / (width > screenWidth ? screenWidth / cellSize : width / cellSize);
            Matrix matrix = new Matrix();
            matrix.setScale(1 / scale, 1 / scale);
            Bitmap newBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, width, height, matrix, false);
            // A bitmap under 200 pixels wide is scaled up to 200 without filtering, so the 28
            // pixels become enlarged hard-edged blocks.
            if (newBitmap.getWidth() < 200) {
                float upscale = 200 / (float) newBitmap.getWidth();
                matrix.setScale(upscale, upscale);
                newBitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), matrix, false);
            }
            shaderPen.setShaderType(ShaderPen.TYPE_MOSAIC);
            shaderPen.setShaderBitmap(newBitmap);
        } else if (currentMosaicEntity.getShaderPath().equals("mosaic/1_shader.webp")) {
            int width = currentBitmap.getWidth();
            int height = currentBitmap.getHeight();
            int cellSize = DensityUtils.dp2px(this, 8);
            int screenWidth = DisplayUtils.getScreenWidth(this);
            // Same cell arithmetic with 8dp cells: at density 3 a 1024-wide photo yields 1024/24 =
            // 42 cells, so the shrunken bitmap is 42 pixels wide.
            float scale = (float) width / (width > screenWidth ? screenWidth / cellSize : width / cellSize);
            Matrix matrix = new Matrix();
            matrix.setScale(1 / scale, 1 / scale);
            Bitmap newBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, width, height, matrix, false);
            // Blurring the small bitmap with radius 5, then enlarging it to 720 wide, spreads the
            // blur over the whole photo.
            newBitmap = BitmapBlurUtils.blur(newBitmap, 5);
            if (newBitmap.getWidth() < 720) {
                float upscale = 720 / (float) newBitmap.getWidth();
                matrix.setScale(upscale, upscale);
                newBitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), matrix, false);
            }
            shaderPen.setShaderType(ShaderPen.TYPE_BLUR);
            shaderPen.setShaderBitmap(newBitmap);
        } else {
            // Any other path is a pattern image in assets; if opening or decoding throws, the pen
            // keeps its previous shader and the stack trace is printed only in debug builds.
            try (InputStream inputStream = getAssets().open(currentMosaicEntity.getShaderPath())) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                shaderPen.setShaderType(ShaderPen.TYPE_PATTERN);
                shaderPen.setShaderBitmap(bitmap);
            } catch (Exception e) {
                if (DebugLog.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }
}
