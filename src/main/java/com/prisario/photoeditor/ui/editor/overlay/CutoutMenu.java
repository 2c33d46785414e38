/*
 * Builds the whole panel in code in the constructor, a row of two mode buttons above a brush size
 * row, and attaches it to the root view at once, hidden. Both rows only forward to the sticker
 * view. The buttons set its eraser type through setEraserType, which also moves the highlight, and
 * the slider sets its paint width progress. show and isShow only toggle and read the panel's
 * visibility, so nothing is rebuilt when it opens again.
 */
package com.prisario.photoeditor.ui.editor.overlay;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.view.sticker.StickerView;

import photo.selfie.camera.makeup.beauty.R;

/**
 * The brush panel shown while cutting parts away from a photo sticker: erase or repair (paint
 * back) and the brush size. It is added at the bottom of the given root layout the first time it
 * is shown; the cut itself is drawn by the sticker view in cutout mode.
 */
public class CutoutMenu {
    private final StickerView stickerView;
    private final LinearLayout panel;
    private final TextView eraserButton;
    private final TextView repairButton;

    public CutoutMenu(AppCompatActivity activity, View rootView, StickerView stickerView) {
        this.stickerView = stickerView;
        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        // Opaque white, so the panel covers whatever lies behind it.
        panel.setBackgroundColor(0xFFFFFFFF);
        panel.setVisibility(View.GONE);

        LinearLayout modes = new LinearLayout(activity);
        modes.setOrientation(LinearLayout.HORIZONTAL);
        eraserButton = createButton(activity, R.string.eraser);
        repairButton = createButton(activity, R.string.h7_repair);
        eraserButton.setOnClickListener(v -> setEraserType(0));
        repairButton.setOnClickListener(v -> setEraserType(1));
        modes.addView(eraserButton, new LinearLayout.LayoutParams(0, DensityUtils.dp2px(activity, 48), 1));
        modes.addView(repairButton, new LinearLayout.LayoutParams(0, DensityUtils.dp2px(activity, 48), 1));
        panel.addView(modes);

        LinearLayout sizeRow = new LinearLayout(activity);
        sizeRow.setOrientation(LinearLayout.HORIZONTAL);
        sizeRow.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(activity, 12);
        sizeRow.setPadding(padding, 0, padding, 0);
        TextView label = new TextView(activity);
        label.setText(R.string.pen_size);
        sizeRow.addView(label);
        SeekBar seekBar = new SeekBar(activity);
        seekBar.setMax(100);
        // The bar is set from the sticker view only here; show does not read the width again.
        seekBar.setProgress(stickerView.getPaintWidthProgress());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Programmatic updates are ignored, so only a drag changes the brush width;
                    // the value 0..100 goes to the sticker view unchanged.
                    stickerView.setPaintWidthProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sizeRow.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(sizeRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, 48)));

        ((ViewGroup) rootView).addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts in erase mode, which sets the sticker view's eraser type to 0 and highlights the
        // eraser button.
        setEraserType(0);
    }

    private static TextView createButton(Context context, int text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    private void setEraserType(int type) {
        stickerView.setEraserType(type);
        // Resource 0 clears the background, so exactly one button is highlighted for type 0 or 1,
        // and any other type clears both.
        eraserButton.setBackgroundResource(type == 0 ? R.drawable.bg_cutout_button_selected : 0);
        repairButton.setBackgroundResource(type == 1 ? R.drawable.bg_cutout_button_selected : 0);
    }

    public void show(boolean show) {
        panel.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public boolean isShow() {
        return panel.getVisibility() == View.VISIBLE;
    }
}
