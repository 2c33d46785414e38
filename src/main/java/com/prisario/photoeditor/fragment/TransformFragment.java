/*
 * Keeps three settings, rotation in degrees and the two tilts in -1..1, which survive mode
 * switches; the mode only decides which one the seek bar shows and edits. Seek bar moves and the
 * image's rotate gesture change a setting and call updatePreview, which renders a preview copy at
 * most 1080 pixels long on the UI thread. OK renders the full source on BackgroundExecutor with
 * the same settings. Both go through createMatrix, which builds the tilt and rotation and then
 * searches for the covering zoom with covers.
 */
package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.activity.CropActivity;
import com.prisario.photoeditor.activity.CropImageActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.view.editor.transform.GuideImageView;

import executor.BackgroundExecutor;
import photo.selfie.camera.makeup.beauty.R;

/**
 * Straightens the cropped image of a crop screen: rotation up to 45 degrees either way and a
 * horizontal or vertical perspective tilt, each set with the seek bar (the middle is neutral) and
 * the rotation also by twisting two fingers on the image. The result is zoomed just enough to
 * leave no empty corners and keeps the input's size. OK hands it to the crop screen through
 * setTransformBitmap; the crop screen is the one given to the constructor, or the host activity
 * (CropActivity, CropImageActivity).
 */
public class TransformFragment extends BaseFragment implements View.OnClickListener, SeekBarChangeListener {
    /**
     * Mode values double as indexes into modeButtons, in the order rotate, horizontal, vertical.
     */
    private static final int MODE_ROTATE = 0;
    private static final int MODE_HORIZONTAL = 1;
    private static final int MODE_VERTICAL = 2;
    private static final float MAX_ROTATION = 45f;
    /**
     * Tilt factor in createMatrix: an edge end moves by up to 0.2 of the image's side.
     */
    private static final float MAX_TILT = 0.2f;
    private static final int PREVIEW_SIZE = 1080;

    private CropFragment cropFragment;
    private Bitmap sourceBitmap;
    private Bitmap previewSource;
    private GuideImageView imageView;
    private CustomSeekBar seekBar;
    private TextView tvValue;
    private View[] modeButtons;
    private int mode = MODE_ROTATE;
    /**
     * -45..45 degrees; the gesture clamps it and the seek bar maps into that range.
     */
    private float rotation;
    /**
     * -1..1 from the seek bar, 0 leaving the image untilted.
     */
    private float horizontal;
    private float vertical;

    /**
     * With this constructor cropFragment stays null, so source and result go through the host
     * activity.
     */
    public TransformFragment() {
    }

    public TransformFragment(CropFragment cropFragment) {
        this.cropFragment = cropFragment;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_transform;
    }

    @Override
    protected void onBindView(View root, LayoutInflater inflater, Bundle savedInstanceState) {
        // The root consumes every touch so taps do not reach the screen underneath.
        root.setOnTouchListener((v, event) -> true);
        root.findViewById(R.id.transform_back).setOnClickListener(this);
        root.findViewById(R.id.transform_ok).setOnClickListener(this);
        modeButtons = new View[]{root.findViewById(R.id.transform_rotate), root.findViewById(R.id.transform_horizontal),
                root.findViewById(R.id.transform_vertical)};
        for (View button : modeButtons) {
            button.setOnClickListener(this);
        }
        tvValue = root.findViewById(R.id.transform_value);
        seekBar = root.findViewById(R.id.transform_seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        imageView = root.findViewById(R.id.transform_image);
        imageView.setShowGuide(true);
        imageView.setOnRotateListener(delta -> {
            // Example: rotation 40 plus a twist of 10 clamps to 45; on the rotate page the bar
            // then moves to round(45 / 45 * 50 + 50) = 100.
            rotation = clamp(rotation + delta, -MAX_ROTATION, MAX_ROTATION);
            if (mode == MODE_ROTATE) {
                seekBar.setProgress(Math.round(rotation / MAX_ROTATION * 50 + 50));
            }
            updatePreview();
        });
        sourceBitmap = getSourceBitmap();
        // No crop fragment and no crop activity leaves previewSource null: previews draw nothing
        // and OK just closes.
        if (sourceBitmap == null) {
            return;
        }
        // Example: a 4000x3000 source gives scale 0.27 and a 1080x810 preview; sources up to 1080
        // are used as they are.
        float scale = Math.min(1f, PREVIEW_SIZE / (float) Math.max(sourceBitmap.getWidth(), sourceBitmap.getHeight()));
        previewSource = scale < 1f ? Bitmap.createScaledBitmap(sourceBitmap, Math.max(1, Math.round(sourceBitmap.getWidth() * scale)),
                Math.max(1, Math.round(sourceBitmap.getHeight() * scale)), true) : sourceBitmap;
        setMode(MODE_ROTATE);
        updatePreview();
    }

    private Bitmap getSourceBitmap() {
        // A given crop fragment wins over the host activity; any other host gives null.
        if (cropFragment != null) {
            return cropFragment.getCropBitmap();
        } else if (mActivity instanceof CropActivity) {
            return ((CropActivity) mActivity).getCropBitmap();
        } else if (mActivity instanceof CropImageActivity) {
            return ((CropImageActivity) mActivity).getCropBitmap();
        }
        return null;
    }

    private void setTransformBitmap(Bitmap bitmap) {
        if (cropFragment != null) {
            cropFragment.setTransformBitmap(bitmap);
        } else if (mActivity instanceof CropActivity) {
            ((CropActivity) mActivity).setTransformBitmap(bitmap);
        } else if (mActivity instanceof CropImageActivity) {
            ((CropImageActivity) mActivity).setTransformBitmap(bitmap);
        }
    }

    private void setMode(int mode) {
        this.mode = mode;
        for (int i = 0; i < modeButtons.length; i++) {
            modeButtons[i].setSelected(i == mode);
        }
        // Maps the mode's setting to 0..100 with 50 neutral: horizontal -0.4 gives progress 30 and
        // the label shows -20.
        float value = mode == MODE_ROTATE ? rotation / MAX_ROTATION : mode == MODE_HORIZONTAL ? horizontal : vertical;
        seekBar.setProgress(Math.round(value * 50 + 50));
        tvValue.setText(String.valueOf(seekBar.getProgress() - 50));
    }

    private void updatePreview() {
        if (previewSource != null) {
            // Renders synchronously on the UI thread, a new bitmap for each change.
            imageView.setImageBitmap(render(previewSource, rotation, horizontal, vertical));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.transform_back) {
            onBackPressed();
        } else if (id == R.id.transform_ok) {
            if (sourceBitmap == null) {
                onBackPressed();
                return;
            }
            mActivity.processing(true);
            BackgroundExecutor.getInstance().execute(() -> {
                // Renders the full-size source with the current settings; the crop screen gets the
                // result before the panel closes.
                Bitmap result = render(sourceBitmap, rotation, horizontal, vertical);
                mActivity.runOnUiThread(() -> {
                    mActivity.processing(false);
                    setTransformBitmap(result);
                    onBackPressed();
                });
            });
        } else if (id == R.id.transform_rotate) {
            setMode(MODE_ROTATE);
        } else if (id == R.id.transform_horizontal) {
            setMode(MODE_HORIZONTAL);
        } else if (id == R.id.transform_vertical) {
            setMode(MODE_VERTICAL);
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // The label follows every change; only changes marked fromUser write a setting. Example:
        // progress 80 gives 0.6, a rotation of 27 degrees on the rotate page.
        tvValue.setText(String.valueOf(progress - 50));
        if (!fromUser) {
            return;
        }
        float value = (progress - 50) / 50f;
        if (mode == MODE_ROTATE) {
            rotation = value * MAX_ROTATION;
        } else if (mode == MODE_HORIZONTAL) {
            horizontal = value;
        } else {
            vertical = value;
        }
        updatePreview();
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    /**
     * The source drawn through {@link #createMatrix} into a bitmap of its own size.
     */
    static Bitmap render(Bitmap source, float rotation, float horizontal, float vertical) {
        // The output is the source's size; the zoom chosen in createMatrix keeps its corners from
        // staying empty.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, createMatrix(source.getWidth(), source.getHeight(), rotation, horizontal, vertical),
                new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return result;
    }

    /**
     * Tilt (horizontal and vertical in -1..1: a positive value narrows the left, respectively the
     * top edge by up to a fifth of the other side), then rotation about the centre, then the
     * smallest zoom about the centre that covers the whole w x h rectangle again.
     */
    static Matrix createMatrix(int w, int h, float rotation, float horizontal, float vertical) {
        // dy, dx are how far each end of the tilted edge moves. Example: h = 1000 and horizontal
        // 0.5 give dy = 100.
        float dy = Math.abs(horizontal) * h * MAX_TILT;
        float dx = Math.abs(vertical) * w * MAX_TILT;
        // Corner coordinates in the order top-left, top-right, bottom-right, bottom-left; dst[1]
        // and dst[7] are the left corners' y, dst[3] and dst[5] the right corners' y.
        float[] src = {0, 0, w, 0, w, h, 0, h};
        float[] dst = src.clone();
        // Moving both left corners toward the middle shortens the left edge; a value at or below 0
        // works on the right edge, where 0 moves nothing.
        if (horizontal > 0) {
            dst[1] += dy;
            dst[7] -= dy;
        } else {
            dst[3] += dy;
            dst[5] -= dy;
        }
        // dst[0], dst[2] are the top corners' x and dst[6], dst[4] the bottom ones'.
        if (vertical > 0) {
            dst[0] += dx;
            dst[2] -= dx;
        } else {
            dst[6] += dx;
            dst[4] -= dx;
        }
        Matrix base = new Matrix();
        // Four point pairs give a perspective mapping, which is what makes the tilt.
        base.setPolyToPoly(src, 0, dst, 0, 4);
        base.postRotate(rotation, w / 2f, h / 2f);
        // Bisection on the zoom between 1 and 8: high is kept on the covering side and is what
        // gets returned. After 24 halvings the gap is 7 / 2^24, about 4e-7; with no rotation or
        // tilt every test covers and high settles just above 1.
        float low = 1f;
        float high = 8f;
        for (int i = 0; i < 24; i++) {
            float mid = (low + high) / 2;
            if (covers(withScale(base, mid, w, h), w, h)) {
                high = mid;
            } else {
                low = mid;
            }
        }
        return withScale(base, high, w, h);
    }

    private static Matrix withScale(Matrix base, float scale, int w, int h) {
        Matrix matrix = new Matrix(base);
        // The zoom is applied about the centre after the rotation, so the picture stays centred.
        matrix.postScale(scale, scale, w / 2f, h / 2f);
        return matrix;
    }

    /**
     * True when the image mapped by the matrix (a convex quad) contains every corner of w x h.
     */
    private static boolean covers(Matrix matrix, int w, int h) {
        float[] quad = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(quad);
        // The output rectangle's corners, each tested against every quad edge.
        float[][] corners = {{0, 0}, {w, 0}, {w, h}, {0, h}};
        for (float[] corner : corners) {
            for (int i = 0; i < 4; i++) {
                float ax = quad[i * 2];
                float ay = quad[i * 2 + 1];
                // Index modulo 8 wraps the last edge from bottom-left back to top-left.
                float bx = quad[(i * 2 + 2) % 8];
                float by = quad[(i * 2 + 3) % 8];
                // In screen coordinates (y down) with this corner order, a point inside gives a
                // cross product of 0 or more for every edge.
                float cross = (bx - ax) * (corner[1] - ay) - (by - ay) * (corner[0] - ax);
                // The small tolerance accepts corners lying right on an edge, as at zero rotation
                // and tilt where the cross products are 0 up to float error.
                if (cross < -0.01f) {
                    return false;
                }
            }
        }
        return true;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
