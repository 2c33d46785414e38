/*
 * Crops one image file for a calling screen. openActivity passes the path and an optional earlier
 * CropConfig as extras, and bindView wires the buttons and the ratio list before Glide decodes the
 * file into CropView. A ratio tap, the custom-ratio dialog and the crop-size dialog all use
 * currentRatio and CropView. Save crops the image, writes a PNG off the main thread and returns
 * its path with a new CropConfig through setResult. Transform stores the crop and opens
 * TransformFragment; setTransformBitmap swaps in a new source and stops the config from being
 * returned.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogCropSizeSet;
import com.prisario.photoeditor.dialog.DialogCustomRatio;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.fragment.TransformFragment;
import com.lb.library.ClickUtil;
import com.lfj.crop.CropConfig;
import com.lfj.crop.CropView;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;
import executor.BackgroundExecutor;
import util.BitmapUtils;
import photo.editor.support.EditorSettings;
import photo.editor.support.RatioUtil;
import photo.editor.support.StoragePaths;

import java.io.File;
import java.util.List;

public class CropActivity extends BaseActivity implements View.OnClickListener, CropView.OnCropSizeChangeListener, CropView.OnClickCropTextListener {
    private CropView cropView;
    private RatioAdapter ratioAdapter;
    private List<RatioEntity> ratios;
    private RecyclerView rvRatio;
    /**
     * Source bitmap shown in CropView; replaced on load and by setTransformBitmap.
     */
    private Bitmap currentBitmap;
    /**
     * Last crop taken for the transform step, read through getCropBitmap; cleared when a
     * transformed bitmap arrives.
     */
    private Bitmap cropBitmap;
    /**
     * Once set, save returns a null config instead of the crop info.
     */
    private boolean isTransform;
    /**
     * Selected ratio entry, read by the list's isSelected, the crop-size dialog and the config
     * built on save.
     */
    private RatioEntity currentRatio;

    /**
     * The same two keys carry the input extras and the returned result.
     */
    private final static String KEY_PATH = "key_crop_path";
    private final static String KEY_CONFIG = "key_crop_config";

    /**
     * The result reaches the caller's onActivityResult with requestCode; if the screen closes
     * without a save it arrives as RESULT_CANCELED.
     */
    public static void openActivity(Activity activity, int requestCode, String path, CropConfig cropConfig) {
        Intent intent = new Intent(activity, CropActivity.class);
        intent.putExtra(KEY_PATH, path);
        intent.putExtra(KEY_CONFIG, cropConfig);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openActivity(Fragment fragment, int requestCode, String path, CropConfig cropConfig) {
        Intent intent = new Intent(fragment.getActivity(), CropActivity.class);
        intent.putExtra(KEY_PATH, path);
        intent.putExtra(KEY_CONFIG, cropConfig);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return PrimaryResourceIds.activityCrop;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        final String path = getIntent().getStringExtra(KEY_PATH);
        final CropConfig config = getIntent().getParcelableExtra(KEY_CONFIG);
        findViewById(ResourceIds.back).setOnClickListener(this);
        findViewById(ResourceIds.save).setOnClickListener(this);
        findViewById(ResourceIds.back).setOnClickListener(this);
        findViewById(ResourceIds.save).setOnClickListener(this);
        findViewById(ResourceIds.rotate).setOnClickListener(this);
        findViewById(ResourceIds.flipVertical).setOnClickListener(this);
        findViewById(ResourceIds.flipHorizontal).setOnClickListener(this);
        findViewById(ResourceIds.transform).setOnClickListener(this);

        // CropConfig stores index positions in this list, so a passed config must come from the
        // same list.
        ratios = RatioUtil.createRatios(this);
        rvRatio = findViewById(ResourceIds.ratioList);
        rvRatio.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvRatio.setAdapter(ratioAdapter = new RatioAdapter(this, ratios, new RatioAdapter.OnRatioSelectListener() {
            @Override
            public boolean isSelected(RatioEntity ratioEntity) {
                return ratioEntity.equals(currentRatio);
            }

            @Override
            public void onItemClick(RatioEntity ratioEntity) {
                // The custom entry asks for its width and height first.
                if (ratioEntity.getPosition() == 0) {
                    showCustomRatioDialog(ratioEntity);
                    return;
                }
                // Tapping the selected entry again does nothing; the custom entry is exempt so its
                // size can still be changed.
                if (ratioEntity.equals(currentRatio)) {
                    return;
                }
                setCropRatio(ratioEntity, true);
                // Every row is refreshed so isSelected moves the highlight from the old entry to
                // the new one.
                ratioAdapter.refreshAll();
            }
        }));
        cropView = findViewById(ResourceIds.cropView);

        cropView.setOnCropSizeChangeListener(this);
        cropView.setOnClickCropTextListener(this);
        final int exportSize = EditorSettings.getInstance().getExportSize();
        // Paired with processing(false) once the bitmap is ready.
        processing(true);
        // Caching is off in both layers, so each open decodes the file afresh; the target size
        // asked of Glide is exportSize by 1.
        Glide.with(this)
            .asBitmap()
            .load(path)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .format(DecodeFormat.PREFER_ARGB_8888)
            .into(new CustomTarget<Bitmap>(exportSize, 1) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    showBitmap(resource, glideAnimation);
                }

                // Glide calls onResourceReady on the main thread, so views are updated directly
                // here.
                public void showBitmap(Bitmap bitmap, Transition<? super Bitmap> animation) {
                    processing(false);
                    // setCurrentBitmap first selects the first ratio; a passed config then
                    // overrides it, with setCropRatio before setCropInfo so the saved crop info is
                    // applied last.
                    setCurrentBitmap(bitmap);
                    if (config != null) {
                        setCropRatio(ratios.get(config.getRatioIndex()), false);
                        cropView.setCropInfo(config.getCropInfo());
                        ratioAdapter.refreshAll();
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // Closes without a result, so the caller sees RESULT_CANCELED.
                    finish();
                }
            });
    }

    public void setCurrentBitmap(Bitmap currentBitmap) {
        this.currentBitmap = currentBitmap;
        cropView.setBitmap(currentBitmap);
        // Each new bitmap starts from the first ratio without animation.
        setCropRatio(ratios.get(0), false);
        ratioAdapter.refreshAll();
    }

    /**
     * Takes a bitmap from the transform step: it resets the ratio like setCurrentBitmap, drops the
     * stored crop and makes later saves return no config.
     */
    public void setTransformBitmap(Bitmap bitmap) {
        this.currentBitmap = bitmap;
        cropView.setBitmap(currentBitmap);
        setCropRatio(ratios.get(0), false);
        ratioAdapter.refreshAll();
        isTransform = true;
        cropBitmap = null;
    }

    /**
     * Null until a transform crop is taken, and again after setTransformBitmap.
     */
    public Bitmap getCropBitmap() {
        return cropBitmap;
    }

    /**
     * Position 1 passes 0 to CropView; every other entry passes width divided by height, and
     * animator chooses an animated change.
     */
    public void setCropRatio(RatioEntity ratioEntity, boolean animator) {
        currentRatio = ratioEntity;
        if (currentRatio.getPosition() == 1) {
            cropView.setCropRatio(0, animator);
        } else {
            cropView.setCropRatio(currentRatio.getWidth() / currentRatio.getHeight(), animator);
        }
    }

    private void showCustomRatioDialog(final RatioEntity entity) {
        DialogCustomRatio dialog = DialogCustomRatio.create(entity);
        dialog.setListener(new DialogCustomRatio.OnRatioChangeListener() {
            @Override
            public void onRatioChanged(float width, float height) {
                // The entity is changed in place, so the list entry keeps the custom size for
                // later selections.
                entity.setWidth(width);
                entity.setHeight(height);
                setCropRatio(entity, true);
                ratioAdapter.refreshAll();
            }
        });
        dialog.show(getSupportFragmentManager(), DialogCustomRatio.class.getSimpleName());
    }

    @Override
    public void onBackPressed() {
        // A fragment in the container gets the back press first: it may consume it, otherwise it
        // is removed, and the activity closes only when no fragment is present.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer);
        if (fragment != null) {
            if (fragment.onBack()) return;
            removeFragment(fragment);
        } else
            super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // back routes through onBackPressed, so an open fragment closes before the activity does.
        if (viewId == ResourceIds.back) {
            onBackPressed();
        } else if (viewId == ResourceIds.save) {
            // Ignored while CropView animates.
            if (!cropView.isAnimationRunning())
                cropView.getCropResult(new CropView.CropResultCallback() {
                    @Override
                    public void onCropFailed() {

                    }

                    @Override
                    public void onCropResult(final Bitmap cropBitmap, final CropView.CropInfo info) {
                        processing(true);
                        BackgroundExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                // A timestamped name gives each save its own file; the folder is
                                // created if it is missing.
                                String name = "Crop" + System.currentTimeMillis() + ".tmp";

                                File file = new File(StoragePaths.resolvePath("Crop"), name);
                                File parent = file.getParentFile();
                                if (!parent.exists()) {
                                    parent.mkdirs();
                                }
                                final String path = file.getPath();
                                // PNG keeps the crop lossless.
                                BitmapUtils.saveBitmap(cropBitmap, path, Bitmap.CompressFormat.PNG, false);
                                // The result is set and the activity finishes on the UI thread
                                // after the write returns.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        processing(false);
                                        // ratios.indexOf(currentRatio) is the index that
                                        // showBitmap later restores from this config.
                                        CropConfig config = new CropConfig(ratios.indexOf(currentRatio), info);
                                        Intent intent = new Intent();
                                        intent.putExtra(KEY_PATH, path);
                                        intent.putExtra(KEY_CONFIG, isTransform ? null : config);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    }
                                });
                            }
                        });
                    }
                });
        } else if (viewId == ResourceIds.rotate) {
            cropView.rotateRight();
        } else if (viewId == ResourceIds.flipVertical) {
            cropView.flipVertical();
        } else if (viewId == ResourceIds.flipHorizontal) {
            cropView.flipHorizontal();
        } else if (viewId == ResourceIds.transform) {
            // As with save, a running animation blocks the request.
            if (!cropView.isAnimationRunning())
                cropView.getCropResult(new CropView.CropResultCallback() {
                    @Override
                    public void onCropFailed() {

                    }

                    @Override
                    public void onCropResult(final Bitmap cropBitmap, CropView.CropInfo info) {
                        // Stored before the fragment starts so that getCropBitmap returns it.
                        CropActivity.this.cropBitmap = cropBitmap;
                        startFragment(new TransformFragment());
                    }
                });
        }
    }


    @Override
    public void onCropSizeChange(int cropwidth, int cropheight) {

    }

    @Override
    public void onClickCropText() {
        // Runs only when ClickUtil.isValidClick returns true.
        if (ClickUtil.isValidClick()) {
            // The dialog is told whether the position-1 entry is selected; the pixel size chosen
            // there goes back to CropView.
            DialogCropSizeSet set = new DialogCropSizeSet(cropView, currentRatio.getPosition() == 1);
            set.setListener(new DialogCropSizeSet.OnCropSizeSetListener() {
                @Override
                public void onCropSizeSet(int cropWidth, int cropHeight) {
                    cropView.setCropPixelSize(cropWidth, cropHeight);
                }
            });
            set.show(getSupportFragmentManager(), DialogCropSizeSet.class.getSimpleName());
        }
    }

}
