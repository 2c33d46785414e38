/*
 * Blurs everything outside a sharp region of the editor's current image. onBindView keeps the
 * full-size source and makes two smaller copies: a preview no longer than PREVIEW_SIZE and a
 * blurred copy no longer than BLUR_SIZE. Once the view is laid out, the region is centred. During
 * a gesture only the outline moves, and the preview is composed again when the gesture ends. When
 * the seek bar is released, the blur is rebuilt from the source. On OK, compose runs on the
 * full-size source, with the region mapped to its pixels, through applyInBackground.
 */
package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.view.BlurRegionView;

import photo.selfie.camera.makeup.beauty.R;
import utils.BitmapBlurUtils;
import utils.GeometryUtil;

/**
 * Focus blur of the editor's image: everything outside a sharp region is blurred, with a soft
 * edge between. The region is a circle or a horizontal band; one finger moves it, two fingers
 * resize it, and the outline shows while it is touched. The seek bar sets how strong the blur
 * is. OK renders the full-size image and hands it to the editor.
 */
public class BlurFragment extends EditorToolFragment implements SeekBarChangeListener {
    /**
     * The on-screen preview is composed on a copy no longer than this, so recomposing on every
     * touch-up stays cheap.
     */
    private static final int PREVIEW_SIZE = 1080;
    /** the blur is made on a copy this long, then stretched back */
    private static final int BLUR_SIZE = 512;

    private ImageView imageView;
    private BlurRegionView regionView;
    private View btnRound;
    private View btnLine;
    private Bitmap sourceBitmap;
    private Bitmap previewBitmap;
    private Bitmap blurredBitmap;
    /**
     * Either BlurRegionView.ROUND or BlurRegionView.LINE; compose treats any value other than
     * ROUND as a band.
     */
    private int type = BlurRegionView.ROUND;
    /**
     * Ranges 0..100. The start value of 50 gives a blur radius of 1 + 50 / 10 = 6.
     */
    private int strength = 50;
    /** region centre and radius in region-view pixels; the radius is ratio * view height / 2 */
    private float centerX = -1;
    private float centerY;
    /**
     * Pinching keeps this between 0.1 and 1.5. The start value of 0.5 makes the radius a quarter
     * of the view height.
     */
    private float ratio = 0.5f;
    /**
     * The previous touch point, and the distance between two fingers, from the last event. A
     * lastDistance of 0 means no pinch has started.
     */
    private float lastX, lastY, lastDistance;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_blur;
    }

    @Override
    protected void onBindView(View root, LayoutInflater inflater, Bundle savedInstanceState) {
        bindPanel(root, R.id.blur_back, R.id.blur_ok, R.id.blur_round, R.id.blur_line);
        btnRound = root.findViewById(R.id.blur_round);
        btnLine = root.findViewById(R.id.blur_line);
        CustomSeekBar seekBar = root.findViewById(R.id.blur_seek_bar);
        seekBar.setProgress(strength);
        seekBar.setOnSeekBarChangeListener(this);
        imageView = root.findViewById(R.id.blur_image);
        regionView = root.findViewById(R.id.blur_region);
        regionView.setOnTouchListener((v, event) -> onRegionTouch(event));
        // The full-size image is kept for OK; the preview and blurred copies are both made from
        // it.
        sourceBitmap = activity.getCurrentBitmap();
        previewBitmap = scaleToFit(sourceBitmap, PREVIEW_SIZE);
        // Only one blurred copy is made, and compose stretches it to the size of both the preview
        // and the full image.
        blurredBitmap = blur(sourceBitmap, strength);
        // This runs while centerX is still -1, so it only selects the button and sets the
        // outline's shape.
        setType(BlurRegionView.ROUND);
        // post runs after layout, when the view size is known. Until then the -1 in centerX stops
        // updateRegion and updatePreview from doing anything.
        regionView.post(() -> {
            centerX = regionView.getWidth() / 2f;
            centerY = regionView.getHeight() / 2f;
            updateRegion();
            updatePreview();
        });
    }

    private void setType(int type) {
        this.type = type;
        btnRound.setSelected(type == BlurRegionView.ROUND);
        btnLine.setSelected(type == BlurRegionView.LINE);
        regionView.setType(type);
        updateRegion();
        updatePreview();
    }

    private boolean onRegionTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                regionView.show();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger sets the starting distance that the pinch scales from.
                lastDistance = GeometryUtil.calculatePointerDistance(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float distance = GeometryUtil.calculatePointerDistance(event);
                    if (lastDistance > 0) {
                        // The ratio scales by how far the fingers moved apart, clamped to
                        // 0.1..1.5. For example, 0.5 with the distance going from 200 to 300 gives
                        // 0.75.
                        ratio = Math.max(0.1f, Math.min(1.5f, ratio * distance / lastDistance));
                    }
                    lastDistance = distance;
                } else {
                    // A single finger drags the centre by the distance moved since the last event.
                    centerX += event.getX() - lastX;
                    centerY += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                }
                // Only the outline follows the finger; the blurred preview is composed once, on
                // ACTION_UP or ACTION_CANCEL.
                updateRegion();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down becomes the drag anchor, so the region does not jump
                // when the drag resumes. Resetting lastDistance stops a stale pinch.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                lastDistance = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                regionView.hide();
                updatePreview();
                break;
            default:
                break;
        }
        // Taking every event keeps the MOVE and UP events of the gesture coming to this listener.
        return true;
    }

    private void updateRegion() {
        if (centerX >= 0) {
            regionView.setParams(centerX, centerY, ratio);
        }
    }

    private void updatePreview() {
        if (centerX < 0 || previewBitmap == null) {
            return;
        }
        float[] region = toBitmapRegion(previewBitmap);
        imageView.setImageBitmap(compose(previewBitmap, blurredBitmap, type, region[0], region[1], region[2]));
    }

    /**
     * The region (centre x, centre y, radius) in the pixels of a bitmap shown fitted in the
     * image view, which has the region view's size.
     */
    private float[] toBitmapRegion(Bitmap bitmap) {
        // Maps view coordinates to bitmap pixels for a bitmap fitted and centred in the view. For
        // example, with a 1080x1500 view and a 2160x2160 bitmap: scale is 0.5, left 0 and top 210.
        // The view point (540, 750) becomes (1080, 1080). With a ratio of 0.5 the radius is 375
        // view pixels, which is 750 bitmap pixels.
        float scale = Math.min(imageView.getWidth() / (float) bitmap.getWidth(), imageView.getHeight() / (float) bitmap.getHeight());
        float left = (imageView.getWidth() - bitmap.getWidth() * scale) / 2;
        float top = (imageView.getHeight() - bitmap.getHeight() * scale) / 2;
        float radius = ratio * regionView.getHeight() / 2;
        return new float[]{(centerX - left) / scale, (centerY - top) / scale, radius / scale};
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.blur_back) {
            onBackPressed();
        } else if (id == R.id.blur_round) {
            setType(BlurRegionView.ROUND);
        } else if (id == R.id.blur_line) {
            setType(BlurRegionView.LINE);
        } else if (id == R.id.blur_ok) {
            // The region is mapped to the source's own pixels, so the full-size result matches the
            // preview. type is copied so the task uses the value from the moment of the click.
            final float[] region = toBitmapRegion(sourceBitmap);
            final int currentType = type;
            applyInBackground(() -> compose(sourceBitmap, blurredBitmap, currentType, region[0], region[1], region[2]));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This only records the value; the blur is rebuilt once, when the bar is released.
        strength = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        blurredBitmap = blur(sourceBitmap, strength);
        updatePreview();
    }

    /**
     * A blurred copy at most {@link #BLUR_SIZE} long; strength 0..100 sets the radius 1..11.
     */
    static Bitmap blur(Bitmap source, int strength) {
        // Integer division steps the radius every 10 points: 9 gives 1, 50 gives 6 and 100 gives
        // 11.
        return BitmapBlurUtils.blur(scaleToFit(source, BLUR_SIZE), 1 + strength / 10);
    }

    /**
     * The sharp image over the blurred one (stretched to its size), kept inside the region and
     * faded out between two thirds of the radius and the radius: a circle (ROUND) or a band of
     * that half-height across the image (LINE).
     */
    static Bitmap compose(Bitmap sharp, Bitmap blurred, int type, float cx, float cy, float radius) {
        int width = sharp.getWidth();
        int height = sharp.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Matrix stretch = new Matrix();
        stretch.setScale(width / (float) blurred.getWidth(), height / (float) blurred.getHeight());
        canvas.drawBitmap(blurred, stretch, new Paint(Paint.FILTER_BITMAP_FLAG));
        // With no radius there is no sharp region, so the whole image comes out blurred.
        if (radius <= 0) {
            return result;
        }
        // The sharp image and its mask are drawn on their own layer so that DST_IN cuts only the
        // sharp copy. restoreToCount then lays the result over the blurred base.
        int layer = canvas.saveLayer(0, 0, width, height, null);
        canvas.drawBitmap(sharp, 0, 0, null);
        Paint mask = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the sharp pixels in proportion to the mask's alpha: black keeps them and
        // transparent removes them.
        mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        int[] colors;
        float[] positions;
        Shader shader;
        if (type == BlurRegionView.ROUND) {
            colors = new int[]{Color.BLACK, Color.BLACK, Color.TRANSPARENT};
            // For example, with a radius of 300 the image is fully sharp out to 200 and fades to
            // blurred at 300. CLAMP keeps it transparent, and so blurred, beyond that.
            positions = new float[]{0f, 2f / 3, 1f};
            shader = new RadialGradient(cx, cy, radius, colors, positions, Shader.TileMode.CLAMP);
        } else {
            colors = new int[]{Color.TRANSPARENT, Color.BLACK, Color.BLACK, Color.TRANSPARENT};
            positions = new float[]{0f, 1f / 6, 5f / 6, 1f};
            // Both x values are 0, so the gradient runs only vertically and covers the full width.
            // It is sharp between cy - 2r/3 and cy + 2r/3 and fades over the outer r/3 on each
            // side.
            shader = new LinearGradient(0, cy - radius, 0, cy + radius, colors, positions, Shader.TileMode.CLAMP);
        }
        mask.setShader(shader);
        canvas.drawRect(0, 0, width, height, mask);
        canvas.restoreToCount(layer);
        return result;
    }

    static Bitmap scaleToFit(Bitmap bitmap, int maxSize) {
        // The scale is capped at 1, so a bitmap that already fits is returned as is rather than
        // copied. For example, 4000x3000 with a maximum of 512 gives 0.128, which is 512x384.
        float scale = Math.min(1f, maxSize / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale >= 1f) {
            return bitmap;
        }
        // Math.max keeps a very thin image from rounding to a side of 0. The final true turns on
        // filtering while scaling.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
