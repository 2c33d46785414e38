package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;

import photo.selfie.camera.makeup.beauty.R;
import utils.BitmapBlurUtils;

/**
 * HDR look for the editor's image: local contrast is raised (each pixel pushed away from a
 * strongly blurred copy of the image, so details stand out in shadows and lights alike) and the
 * colours get a little more saturation. The seek bar sets the strength; holding the compare
 * button shows the original. OK renders the full-size image and hands it to the editor.
 */
public class HDRFragment extends EditorToolFragment implements SeekBarChangeListener {
    private static final int PREVIEW_SIZE = 1080;
    private static final int BASE_SIZE = 256;

    private ImageView imageView;
    private TextView tvValue;
    private Bitmap sourceBitmap;
    private Bitmap previewBitmap;
    private int strength = 50;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_hdr;
    }

    @Override
    protected void onBindView(View root, LayoutInflater inflater, Bundle savedInstanceState) {
        bindPanel(root, R.id.hdr_back, R.id.hdr_ok);
        bindCompare(root.findViewById(R.id.hdr_compare), () -> imageView.setImageBitmap(previewBitmap), this::updatePreview);
        imageView = root.findViewById(R.id.hdr_image);
        tvValue = root.findViewById(R.id.hdr_value);
        CustomSeekBar seekBar = root.findViewById(R.id.hdr_seek_bar);
        seekBar.setProgress(strength);
        seekBar.setOnSeekBarChangeListener(this);
        tvValue.setText(String.valueOf(strength));
        sourceBitmap = activity.getCurrentBitmap();
        previewBitmap = BlurFragment.scaleToFit(sourceBitmap, PREVIEW_SIZE);
        updatePreview();
    }

    private void updatePreview() {
        imageView.setImageBitmap(apply(previewBitmap, strength));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hdr_back) {
            onBackPressed();
        } else if (v.getId() == R.id.hdr_ok) {
            final int value = strength;
            applyInBackground(() -> apply(sourceBitmap, value));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        strength = progress;
        tvValue.setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        updatePreview();
    }

    /**
     * strength 0..100: each channel c becomes c + k * (c - base), k up to 1.5, where base is the
     * image strongly blurred (on a copy at most 256 pixels long, with a radius of a sixteenth of
     * its shorter side); then saturation up to 1.3.
     */
    static Bitmap apply(Bitmap source, int strength) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap small = BlurFragment.scaleToFit(source, BASE_SIZE);
        Bitmap base = Bitmap.createScaledBitmap(BitmapBlurUtils.blur(small, Math.max(1, Math.min(small.getWidth(), small.getHeight()) / 16)),
                width, height, true);
        float k = 1.5f * strength / 100f;
        int[] pixels = new int[width];
        int[] basePixels = new int[width];
        Bitmap detailed = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            source.getPixels(pixels, 0, width, 0, y, width, 1);
            base.getPixels(basePixels, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int p = pixels[x];
                int b = basePixels[x];
                pixels[x] = (p & 0xFF000000)
                        | boost((p >> 16) & 0xFF, (b >> 16) & 0xFF, k) << 16
                        | boost((p >> 8) & 0xFF, (b >> 8) & 0xFF, k) << 8
                        | boost(p & 0xFF, b & 0xFF, k);
            }
            detailed.setPixels(pixels, 0, width, 0, y, width, 1);
        }
        ColorMatrix saturation = new ColorMatrix();
        saturation.setSaturation(1f + 0.3f * strength / 100f);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(saturation));
        new Canvas(result).drawBitmap(detailed, 0, 0, paint);
        detailed.recycle();
        base.recycle();
        return result;
    }

    private static int boost(int value, int base, float k) {
        return Math.max(0, Math.min(255, Math.round(value + k * (value - base))));
    }
}
