/*
 * Runs a mosaic brush editor over the activity's current photo: a DrawView paints with either a
 * ShaderPen or an EraserPen, and a paged, tabbed list of mosaic groups picks the shader that the
 * ShaderPen fills strokes with. Choosing an entity (setMosaicEntity) always returns to the shader
 * pen and builds its shader bitmap, either pixelated or blurred from the photo itself, or decoded
 * from an asset. The DrawHistory singleton reports stack sizes back to toggle undo and redo, and
 * those same button states decide whether save renders a new bitmap and whether back asks before
 * discarding. The seek bar drives the brush width through the shared DrawConfigure.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.resources.PrimaryResourceIds;
import app.resources.ColorIds;
import app.resources.ResourceIds;
import resources.StringIds;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.MosaicAdapter;
import com.prisario.photoeditor.adapter.MosaicGroupAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.ExitDialogListener;
import com.prisario.photoeditor.entity.MosaicGroup;
import com.prisario.photoeditor.view.DoodlePenPreviewView;
import com.lb.library.ColorUtil;
import com.lb.library.DebugLog;
import com.lb.library.DensityUtils;
import com.lb.library.DisplayUtils;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;
import com.lfj.common.view.viewpager.TabViewPagerMediator;
import com.lfj.draw.DrawConfigure;
import com.lfj.draw.DrawHistory;
import com.lfj.draw.DrawView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import photo.editor.support.MosaicGroupLoader;

import executor.BackgroundExecutor;

import utils.BitmapBlurUtils;

import pen.EraserPen;
import pen.ShaderPen;

public class MosaicFragment extends BaseFragment implements View.OnClickListener,
        DrawHistory.StackChangeListener, SeekBarChangeListener {

    private PhotoEditorActivity mActivity;
    private DrawView drawView;
    private DrawConfigure drawConfigure;
    private View btnUndo, btnRedo;
    private ImageView btnEraser;
    private DoodlePenPreviewView penPreviewView;
    private CustomSeekBar seekBar;
    private TextView tvProgressSize;

    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private List<MosaicGroup> mosaicGroups;
    private MosaicGroup.MosaicEntity currentMosaicEntity;
    /**
     * Photo taken from the activity at bind time; it is both the image being painted and the
     * source for the two generated mosaic shaders.
     */
    private Bitmap currentBitmap;
    private EraserPen eraserPen;
    private ShaderPen shaderPen;
    private MosaicGroupAdapter mosaicGroupAdapter;

    public MosaicGroup.MosaicEntity getCurrentMosaicEntity() {
        return currentMosaicEntity;
    }

    /**
     * The eraser button's selected state is the only record of eraser mode, so this and the pen
     * swaps in onClick and setMosaicEntity must stay in step.
     */
    public boolean isEraser() {
        return btnEraser.isSelected();
    }

    @Override
    protected int getViewLayoutId() {
        return PrimaryResourceIds.fragmentMosaic;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    /**
     * With no undo or redo available there is nothing to lose, so back is not consumed. Otherwise
     * the first call shows the exit dialog and returns true; once the dialog's listener sets
     * agreeExit, the repeated onBackPressed reaches this again and gets false.
     */
    @Override
    public boolean onBack() {
        if (!btnUndo.isEnabled() && !btnRedo.isEnabled()) {
            return false;
        }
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
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // The bitmap must be fetched before setMosaicEntity runs at the end of this method,
        // because the built-in shaders are derived from it.
        currentBitmap = mActivity.getCurrentBitmap();
        // 防止底部触摸事件
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        eraserPen = new EraserPen(mActivity);
        shaderPen = new ShaderPen(mActivity);
        view.findViewById(ResourceIds.btnBack).setOnClickListener(this);
        view.findViewById(ResourceIds.btnSave).setOnClickListener(this);
        btnUndo = view.findViewById(ResourceIds.btnUndo);
        btnUndo.setOnClickListener(this);
        btnUndo.setAlpha(0.4f);
        btnUndo.setEnabled(false);
        btnRedo = view.findViewById(ResourceIds.btnRedo);
        btnRedo.setOnClickListener(this);
        btnRedo.setAlpha(0.4f);
        btnRedo.setEnabled(false);

        drawView = view.findViewById(ResourceIds.drawView);
        drawView.setDrawEnable(true);
        // Progress runs from 0 to 100 and starts at 50; the paint width range is 4 dp to 60 dp,
        // and zoom is limited to between 0.3x and 4x.
        drawConfigure = new DrawConfigure()
                .setMaxScale(4.0F)
                .setMinScale(0.3F)
                .setMaxProgress(100)
                .setMinPaintWidth(DensityUtils.dpToPx(mActivity, 4.0F))
                .setMaxPaintWidth(DensityUtils.dpToPx(mActivity, 60.0F))
                .setProgress(50)
                .setScaleEnabled(true)
                .setTranslateEnabled(true);
        drawView.setDrawConfigure(drawConfigure);
        drawView.setPen(shaderPen);
        drawView.setImageBitmap(currentBitmap);
        // Registered here and released in onDestroyView; onStackChanged then keeps the undo and
        // redo buttons in sync with the history.
        DrawHistory.getInstance().addListener(this);


        penPreviewView = view.findViewById(ResourceIds.penPreviewView);
        tvProgressSize = view.findViewById(ResourceIds.tvProgressSize);
        seekBar = view.findViewById(ResourceIds.seekBar);
        seekBar.setProgress(drawConfigure.getProgress());
        seekBar.setOnSeekBarChangeListener(this);

        btnEraser = view.findViewById(ResourceIds.btnEraser);
        ImageViewCompat.setImageTintList(btnEraser,
                ColorUtil.createStateList(ContextCompat.getColor(mActivity, ColorIds.iconNormal), Color.WHITE));
        btnEraser.setOnClickListener(this);
        btnEraser.setSelected(false);

        viewPager = view.findViewById(ResourceIds.viewPager);
        tabLayout = view.findViewById(ResourceIds.tabLayout);
        viewPager.setOffscreenPageLimit(3);
        mosaicGroups = MosaicGroupLoader.getInstance().getGroups();
        // Assumes the loader returns at least one group holding at least one entity; the first
        // entity is the starting brush.
        currentMosaicEntity = mosaicGroups.get(0).getMosaicList().get(0);
        mosaicGroupAdapter = new MosaicGroupAdapter(mActivity, mosaicGroups, new MosaicAdapter.OnMosaicSelectListener() {
            @Override
            public void onSelected(MosaicGroup.MosaicEntity mosaicEntity) {
                setMosaicEntity(mosaicEntity);
            }

            @Override
            public MosaicGroup.MosaicEntity getSelected() {
                return currentMosaicEntity;
            }

            // Returns true only while the eraser is on; an onSelected call that results goes
            // through setMosaicEntity, which turns the eraser off again.
            @Override
            public boolean allowsReselect() {
                return MosaicFragment.this.btnEraser.isSelected();
            }
        });
        viewPager.setAdapter(mosaicGroupAdapter);

        // Maps known group names to localized string resources; a group whose name is not in the
        // map shows its raw name as the tab title.
        Map<String, Integer> stringIntegerMap = new HashMap<>();
        stringIntegerMap.put("classic", StringIds.classic);
        stringIntegerMap.put("colours", StringIds.colours);
        stringIntegerMap.put("patterns", StringIds.patterns);
        stringIntegerMap.put("text", StringIds.text);
        stringIntegerMap.put("happy", StringIds.happy);
        stringIntegerMap.put("honey", StringIds.honey);
        new TabViewPagerMediator(tabLayout, viewPager, new TabViewPagerMediator.TabConfigurator() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                View tabView = LayoutInflater.from(mActivity).inflate(PrimaryResourceIds.itemMosaicTab, tab.view, false);
                TextView tabText = tabView.findViewById(ResourceIds.tabTitle);
                tabText.setTextColor(ColorUtil.createStateList(ContextCompat.getColor(mActivity, ColorIds.textNormal), ContextCompat.getColor(mActivity, ColorIds.colorSelected)));

                String name = mosaicGroups.get(position).getGroup();
                if (stringIntegerMap.containsKey(name)) {
                    final Integer resId = stringIntegerMap.get(name);
                    tabText.setText(resId);
                } else {
                    tabText.setText(name);
                }
                tab.setCustomView(tabView);
            }
        }).attach();


        // Called last because it touches btnEraser, drawView and mosaicGroupAdapter, which all
        // have to exist first.
        setMosaicEntity(currentMosaicEntity);
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == ResourceIds.btnBack) {
            onBackPressed();
        } else if (viewId == ResourceIds.btnUndo) {
            // Undo and redo both work by pointing the DrawView at a cached file that DrawHistory
            // picks, rather than replaying strokes here.
            drawView.setCacheFilePath(DrawHistory.getInstance().getUndoCachePath());

        } else if (viewId == ResourceIds.btnRedo) {
            drawView.setCacheFilePath(DrawHistory.getInstance().getRedoCachePath());
        } else if (viewId == ResourceIds.btnSave) {
            // An enabled undo button means at least one stroke exists. agreeExit is set first so
            // the onBackPressed that follows the save skips the exit dialog in onBack.
            if (btnUndo.isEnabled()) {
                agreeExit = true;
                mActivity.processing(true);
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The render happens on the background executor; the result is handed to
                        // the activity, and the fragment is closed, back on the UI thread.
                        Bitmap bitmap = drawView.createSaveBitmap();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.processing(false);
                                mActivity.onBitmapChanged(bitmap);
                                onBackPressed();
                            }
                        });
                    }
                });
            } else {
                onBackPressed();
            }
        } else if (viewId == ResourceIds.btnEraser) {
            if (!btnEraser.isSelected()) {
                btnEraser.setSelected(true);
                drawView.setPen(eraserPen);
            } else {
                btnEraser.setSelected(false);
                drawView.setPen(shaderPen);
            }
            // The adapter is refreshed so its checked marks reflect eraser mode, which
            // allowsReselect also reads.
            mosaicGroupAdapter.refreshChecks();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DrawHistory.getInstance().release();
    }

    @Override
    public void onStackChanged(final int undoCount, final int redoCount) {
        // The button update is posted to the UI thread whatever thread reports the change. A count
        // of zero dims the button to 40% alpha and disables it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnUndo.setAlpha(undoCount > 0 ? 1.0f : 0.4f);
                btnUndo.setEnabled(undoCount > 0);
                btnRedo.setAlpha(redoCount > 0 ? 1.0f : 0.4f);
                btnRedo.setEnabled(redoCount > 0);
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        tvProgressSize.setText(String.valueOf(progress));
        drawConfigure.setProgress(progress);
        // The preview shows the width that the configure derives from the new progress, so it has
        // to be read after setProgress.
        penPreviewView.setPaintStrokeWidth(drawConfigure.getPaintWidth());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        penPreviewView.setPaintStrokeWidth(drawConfigure.getPaintWidth());
        penPreviewView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        penPreviewView.setVisibility(View.GONE);
    }

    /**
     * Choosing any entity also leaves eraser mode. The three branches below give the ShaderPen
     * modes 0, 1 and 2 with different shader bitmaps.
     */
    public void setMosaicEntity(MosaicGroup.MosaicEntity mosaicEntity) {
        this.currentMosaicEntity = mosaicEntity;
        btnEraser.setSelected(false);
        drawView.setPen(shaderPen);
        mosaicGroupAdapter.refreshChecks();

        if (currentMosaicEntity.getShaderPath().equals("mosaic/0_shader.webp")) {
            int width = currentBitmap.getWidth();
            int height = currentBitmap.getHeight();
            final int size = DensityUtils.dpToPx(mActivity, 12);
            // The photo is shrunk to about min(width, screen width) / size pixels across, so each
            // remaining pixel becomes one block. Example: width 3000, screen 1080, size 36 gives
            // 1080 / 36 = 30 and scaleSize 3000 / 30 = 100, for a bitmap 30 px wide. Note that the
            // inner division is integer division.
            float scaleSize = (float) width / (width > DisplayUtils.getScreenWidth(mActivity) ? DisplayUtils.getScreenWidth(mActivity) / size : width / size);
            Matrix matrix = new Matrix();
            matrix.setScale(1f / scaleSize, 1f / scaleSize);
            // Filtering is off here and in the upscale below, so pixels are copied by nearest
            // neighbour and the block edges stay hard. The 30 px example is then enlarged by 200 /
            // 30 to 200 px.
            Bitmap bitmap = Bitmap.createBitmap(currentBitmap, 0, 0, width, height, matrix, false);
            if (bitmap.getWidth() < 200) {
                // 宽度小于200时放大到200
                float scale = 200f / bitmap.getWidth();
                matrix.setScale(scale, scale);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            }
            shaderPen.setMode(ShaderPen.TYPE_MOSAIC);
            shaderPen.setShaderBitmap(bitmap);
        } else if (currentMosaicEntity.getShaderPath().equals("mosaic/1_shader.webp")) {
            int width = currentBitmap.getWidth();
            int height = currentBitmap.getHeight();
            final int size = DensityUtils.dpToPx(mActivity, 8);
            float scaleSize = (float) width / (width > DisplayUtils.getScreenWidth(mActivity) ? DisplayUtils.getScreenWidth(mActivity) / size : width / size);
            Matrix matrix = new Matrix();
            matrix.setScale(1f / scaleSize, 1f / scaleSize);
            Bitmap bitmap = Bitmap.createBitmap(currentBitmap, 0, 0, width, height, matrix, false);
            // Same shrink with 8 dp cells, then a blur of radius 5 on the small bitmap, so the
            // shader is a soft version of the photo rather than hard blocks. It is enlarged to 720
            // px if narrower.
            Bitmap iconBlur = BitmapBlurUtils.blur(bitmap, 5);
            if (iconBlur.getWidth() < 720) {
                // 宽度小于720时放大到720
                float scale = 720f / iconBlur.getWidth();
                matrix.setScale(scale, scale);
                iconBlur = Bitmap.createBitmap(iconBlur, 0, 0, iconBlur.getWidth(), iconBlur.getHeight(), matrix, false);
            }
            shaderPen.setMode(ShaderPen.TYPE_BLUR);
            shaderPen.setShaderBitmap(iconBlur);
        } else {
            // Any other entity uses a texture image read from the app assets. If opening or
            // decoding throws, the error is only logged, and the pen keeps its previous mode and
            // shader.
            try (InputStream inputStream = mActivity.getAssets().open(currentMosaicEntity.getShaderPath())) {
                Bitmap iconBitmap = BitmapFactory.decodeStream(inputStream);
                shaderPen.setMode(ShaderPen.TYPE_PATTERN);
                shaderPen.setShaderBitmap(iconBitmap);
            } catch (Exception e) {
                if (DebugLog.enabled) {
                    e.printStackTrace();
                }
            }
        }
    }

}
