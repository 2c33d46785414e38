/*
 * Hosts the crop screen: it decodes the photo named by the EditorParams extra on a background
 * thread, shows it in a CropView, and lets the user pick an aspect ratio, rotate, flip, type an
 * exact crop size or open a transform fragment. The save or confirm button crops the image and
 * hands the bitmap either to a caller-supplied save delegate or to a queued ImageSaveTask, then
 * opens the share screen. The transform fragment reads the cropped bitmap through getCropBitmap
 * and can push its result back with setTransformBitmap, which reloads the crop view. The ratio
 * list, the adapter's selection check and the size dialog all read the same currentRatio field.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogCropSizeSet;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.fragment.TransformFragment;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.ISaveDelegate;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.ImageSaveTask;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.lb.library.ClickUtil;
import com.lb.library.DisplayUtils;
import com.lfj.crop.CropView;

import java.io.IOException;
import java.util.List;

import executor.BackgroundExecutor;
import photo.selfie.camera.makeup.beauty.R;
import photo.editor.support.EditorSettings;
import support.RatioUtils;
import app.media.UriUtils;

public class CropImageActivity extends BaseActivity
        implements View.OnClickListener, CropView.OnCropSizeChangeListener, CropView.OnClickCropTextListener {

    /**
     * Read from the launching intent in bindView; the activity finishes at once when it is absent,
     * so later code assumes it is non-null.
     */
    private EditorParams editorParams;
    private String mOriginalPath;
    private String mCurrentPath;

    /**
     * Loaded once in bindView; element 0 is the ratio applied whenever a new bitmap is set, so the
     * list must not be empty.
     */
    private List<RatioEntity> ratios;
    private RatioAdapter ratioAdapter;
    private RecyclerView rvRatio;
    /**
     * Holds the selected ratio; the adapter highlights the entry equal to it, and its position
     * decides both the ratio passed to the crop view and the flag given to the size dialog.
     */
    private RatioEntity currentRatio;
    private CropView cropView;
    /**
     * cropBitmap is the crop taken for the transform fragment, and currentBitmap is the image now
     * shown in the crop view.
     */
    private Bitmap cropBitmap, currentBitmap;
    private boolean isTransform;

    /**
     * Blocks the calling thread until Glide returns, so it is only called from the background
     * executor; returns null when decoding fails.
     */
    private Bitmap loadOriginalBitmap(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Reads only the pixel size from the file header, without allocating the image.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int srcWidth = 0, srcHeight = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Images rotated by 90 or 270 degrees have width and height swapped
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_ROTATE_270:
                    srcWidth = opts.outHeight;
                    srcHeight = opts.outWidth;
                    break;
                default:
                    srcWidth = opts.outWidth;
                    srcHeight = opts.outHeight;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            srcWidth = opts.outWidth;
            srcHeight = opts.outHeight;
        }
        int maxSize = EditorSettings.getInstance().getLargeExportSize();
        // limitSize is the smaller of the configured export size and the display's maximum.
        int limitSize = Math.min(maxSize, DisplayUtils.getMaxSize(this));
        int targetWidth = 1;
        int targetHeight = 1;
        // Only the long side gets a target; the other dimension stays 1. Example with limitSize
        // 2048 and maxSize 4096: a 4000x3000 photo exceeds 2048, so targetWidth = min(4000, 4096)
        // = 4000; a 1000x1500 photo does not, so targetHeight = 2048.
        if (Math.max(srcWidth, srcHeight) > limitSize) {
            if ((float) srcWidth / srcHeight > 1) {
                targetWidth = Math.min(srcWidth, maxSize);
            } else {
                targetHeight = Math.min(srcHeight, maxSize);
            }
        } else {
            if ((float) srcWidth / srcHeight > 1) {
                targetWidth = limitSize;
            } else {
                targetHeight = limitSize;
            }
        }
        try {
            // Both caches are skipped so each open decodes the file afresh at the requested size.
            return Glide.with(this).asBitmap().load(path).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true).format(DecodeFormat.PREFER_ARGB_8888)
                    .override(targetWidth, targetHeight)
                    .submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Started for a result so the caller gets control back; the zero transitions suppress the
     * default open animation.
     */
    public static void openActivity(Activity activity, int requestCode, EditorParams args) {
        Intent toSave = new Intent(activity, CropImageActivity.class);
        toSave.putExtra(EditorParams.TAG, args);
        activity.startActivityForResult(toSave, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop_image;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        // Without parameters there is nothing to edit, so the screen closes before any view is
        // wired up.
        editorParams = getIntent().getParcelableExtra(EditorParams.TAG);
        if (editorParams == null) {
            finish();
            return;
        }
        // A URI takes priority over a source path; if both are null the paths stay null.
        if (editorParams.getUri() != null) {
            mOriginalPath = editorParams.getUri().getPath();
            mCurrentPath = editorParams.getUri().getPath();
        } else if (editorParams.getSourcePath() != null) {
            mOriginalPath = editorParams.getSourcePath();
            mCurrentPath = editorParams.getSourcePath();
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        // Mode 0 shows the save button and mode 1 the confirm button; both lead to the same
        // crop-and-save branch in onClick.
        findViewById(R.id.btn_save).setVisibility(editorParams.getMode() == 0 ?
                View.VISIBLE : View.GONE);
        findViewById(R.id.btn_confirm).setVisibility(editorParams.getMode() == 1 ?
                View.VISIBLE : View.GONE);
        findViewById(R.id.btn_rotate).setOnClickListener(this);
        findViewById(R.id.btn_flip_vertical).setOnClickListener(this);
        findViewById(R.id.btn_flip_horizontal).setOnClickListener(this);
        findViewById(R.id.btn_transform).setOnClickListener(this);

        ratios = RatioUtils.loadRatios(this);
        rvRatio = findViewById(R.id.rv_ratio);
        rvRatio.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        ratioAdapter = new RatioAdapter(this, ratios, new RatioAdapter.OnRatioSelectListener() {
            @Override
            public boolean isSelected(RatioEntity entity) {
                return entity.equals(currentRatio);
            }

            @Override
            public void onItemClick(RatioEntity entity) {
                // Tapping the already selected ratio does nothing, which avoids restarting the
                // crop animation.
                if (entity.equals(currentRatio)) {
                    return;
                }
                setCropRatio(entity, true);
                ratioAdapter.refreshAll();
            }
        });
        rvRatio.setAdapter(ratioAdapter);
        cropView = findViewById(R.id.crop_view);
        cropView.setOnCropSizeChangeListener(this);
        cropView.setOnClickCropTextListener(this);

        // The progress state stays on until the decode finishes, and the bitmap is handed to the
        // views only on the UI thread.
        processing(true);
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap originalBitmap = loadOriginalBitmap(mOriginalPath);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        processing(false);
                        // A failed decode closes the screen instead of showing an empty crop view.
                        if (originalBitmap == null) {
                            finish();
                            return;
                        }
                        setCurrentBitmap(originalBitmap);
                    }
                });
            }
        });
    }

    public Bitmap getCropBitmap() {
        return cropBitmap;
    }

    @Override
    public void onBackPressed() {
        // A fragment in the container gets the back press first: if its onBack returns true it
        // handled it, otherwise the fragment is removed; the activity itself closes only when no
        // fragment is shown.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            if (fragment.onBack()) {
                return;
            }
            removeFragment(fragment);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_save || id == R.id.btn_confirm) {
            // Taps are ignored while the crop view animates a rotate, flip or ratio change.
            if (cropView.isAnimationRunning()) {
                return;
            }
            processing(true);
            cropView.getCropResult(new CropView.CropResultListener() {
                @Override
                public void onCropStart() {
                    // empty
                }

                @Override
                public void onCropResult(final Bitmap bitmap, CropView.CropInfo info) {
                    processing(false);
                    // Wraps the finished crop so the save delegate or the save task receives it
                    // through BitmapProvider.
                    BitmapProvider bitmapProvider = new BitmapProvider() {
                        @Override
                        public Bitmap getBitmap() {
                            return bitmap;
                        }
                    };
                    ISaveDelegate saveDelegate = editorParams.getSaveDelegate();
                    if (saveDelegate != null) {
                        saveDelegate.save(CropImageActivity.this, bitmapProvider);
                    } else {
                        SaveTask saveTask = new ImageSaveTask(bitmapProvider,
                                editorParams.getLabel(), UriUtils.getSupportedExtension(mOriginalPath));
                        saveTask.setSaveListener(editorParams.getSaveListener());
                        SaveTaskManager.getInstance().start(saveTask);
                    }
                    IGoShareDelegate shareDelegate = editorParams.getShareDelegate();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            ShareActivity.openActivity(CropImageActivity.this, new ShareParams().setHomeDelegate(editorParams.getHomeDelegate()));
                        }
                    };
                    // A share delegate decides when to run the runnable that opens the share
                    // screen; without one the share screen opens right away, in either case after
                    // saving has been handed off.
                    if (shareDelegate != null) {
                        shareDelegate.goShare(CropImageActivity.this, runnable);
                    } else {
                        runnable.run();
                    }
                }
            });
        } else if (id == R.id.btn_rotate) {
            cropView.rotateRight();
        } else if (id == R.id.btn_flip_vertical) {
            cropView.flipVertical();
        } else if (id == R.id.btn_flip_horizontal) {
            cropView.flipHorizontal();
        } else if (id == R.id.btn_transform) {
            if (cropView.isAnimationRunning()) {
                return;
            }
            // The crop is stored in cropBitmap before the fragment starts, so the fragment can
            // fetch it through getCropBitmap.
            cropView.getCropResult(new CropView.CropResultListener() {
                @Override
                public void onCropStart() {
                }

                @Override
                public void onCropResult(Bitmap bitmap, CropView.CropInfo info) {
                    cropBitmap = bitmap;
                    startFragment(new TransformFragment());
                }
            });
        }
    }

    @Override
    public void onClickCropText() {
        // ClickUtil.canClick guards against repeated taps opening the dialog twice.
        if (ClickUtil.canClick()) {
            // The second argument is true when the selected ratio has position 1, the same case
            // that passes 0 to the crop view.
            DialogCropSizeSet dialog = new DialogCropSizeSet(cropView, currentRatio.getPosition() == 1);
            dialog.setListener(new DialogCropSizeSet.OnSizeSetListener() {
                @Override
                public void onSizeSet(int width, int height) {
                    cropView.setCropPixelSize(width, height);
                }
            });
            dialog.show(getSupportFragmentManager(), DialogCropSizeSet.class.getSimpleName());
        }
    }

    /**
     * Position 1 sends a ratio of 0; any other entry sends its width divided by its height. The
     * animation flag is false when a new bitmap is loaded and true for user taps.
     */
    public void setCropRatio(RatioEntity entity, boolean animation) {
        currentRatio = entity;
        if (currentRatio.getPosition() == 1) {
            cropView.setCropRatio(0, animation);
        } else {
            cropView.setCropRatio(currentRatio.getWidth() / currentRatio.getHeight(), animation);
        }
    }

    @Override
    public void onCropSizeChange(int x, int y) {
    }

    /**
     * Each newly shown bitmap resets the crop to the first ratio and redraws the list so the
     * highlight matches.
     */
    public void setCurrentBitmap(Bitmap bitmap) {
        currentBitmap = bitmap;
        cropView.setBitmap(currentBitmap);
        setCropRatio(ratios.get(0), false);
        ratioAdapter.refreshAll();
    }

    /**
     * Same reset as setCurrentBitmap, and it also marks that a transform was applied and drops the
     * crop taken for the fragment.
     */
    public void setTransformBitmap(Bitmap bitmap) {
        currentBitmap = bitmap;
        cropView.setBitmap(currentBitmap);
        setCropRatio(ratios.get(0), false);
        ratioAdapter.refreshAll();
        isTransform = true;
        cropBitmap = null;
    }
}
