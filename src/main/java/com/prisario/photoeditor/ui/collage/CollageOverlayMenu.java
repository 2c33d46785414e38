/*
 * Drives the sticker view for its current bitmap sticker from one panel. The mode field decides
 * whether the shared slider edits the sticker's alpha or the sticker view's brush width. setMode
 * keeps the eraser state, the button colours, the slider label and the slider position in line
 * with that field. show(true) always opens in opacity mode, and closing runs onHide, which commits
 * strokes with applyCutout and turns the eraser off. Each button reads the current sticker at
 * click time, so the panel follows whichever sticker the view has selected.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.ui.sticker.StickerFunctionView;
import com.prisario.photoeditor.view.sticker.BitmapSticker;
import com.prisario.photoeditor.view.sticker.StickerView;

import app.resources.ColorIds;
import photo.editor.support.PhotoIntents;
import photo.selfie.camera.makeup.beauty.R;

/**
 * Panel for the selected photo overlay (bitmap sticker) of a collage: crop (result 97), flip,
 * erase or paint back parts of it with a brush, opacity and delete. While the eraser or the
 * restore brush is on, the slider sets the brush size; otherwise it sets the opacity. Brush
 * strokes are kept when the panel closes.
 */
public class CollageOverlayMenu extends StickerFunctionView implements SeekBar.OnSeekBarChangeListener {
    /**
     * The two brush modes double as the eraser type given to StickerView.setEraserType, 0 and 1;
     * MODE_NONE is never passed there.
     */
    private static final int MODE_NONE = -1;
    private static final int MODE_ERASE = 0;
    private static final int MODE_RESTORE = 1;

    private final CollageActivity collageActivity;
    private final StickerView stickerView;
    private final TextView eraseButton;
    private final TextView restoreButton;
    private final TextView seekLabel;
    private final SeekBar seekBar;
    private int mode = MODE_NONE;

    public CollageOverlayMenu(CollageActivity activity, StickerView stickerView) {
        super(activity);
        this.collageActivity = activity;
        this.stickerView = stickerView;
        view.findViewById(R.id.p1b_overlay_crop).setOnClickListener(this);
        view.findViewById(R.id.p1b_overlay_flip).setOnClickListener(this);
        view.findViewById(R.id.p1b_overlay_delete).setOnClickListener(this);
        view.findViewById(R.id.p1b_overlay_done).setOnClickListener(this);
        eraseButton = view.findViewById(R.id.p1b_overlay_erase);
        restoreButton = view.findViewById(R.id.p1b_overlay_restore);
        eraseButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        seekLabel = view.findViewById(R.id.p1b_overlay_seek_label);
        seekBar = view.findViewById(R.id.p1b_overlay_seek);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.p1b_overlay_menu;
    }

    @Override
    protected int getHeight() {
        return DensityUtils.dp2px(activity, 100);
    }

    /**
     * Opens the panel for the selected overlay, or closes it.
     */
    public void show(boolean open) {
        if (open) {
            show(true, false);
            setMode(MODE_NONE);
        } else {
            hide(true);
        }
    }

    private void setMode(int mode) {
        this.mode = mode;
        // Any brush mode turns the eraser on; MODE_NONE turns it off and leaves the last eraser
        // type in place.
        stickerView.setEraser(mode != MODE_NONE);
        if (mode != MODE_NONE) {
            stickerView.setEraserType(mode);
        }
        int selected = ContextCompat.getColor(activity, ColorIds.selected);
        int unselected = ContextCompat.getColor(activity, ColorIds.unselected);
        eraseButton.setTextColor(mode == MODE_ERASE ? selected : unselected);
        restoreButton.setTextColor(mode == MODE_RESTORE ? selected : unselected);
        if (mode == MODE_NONE) {
            seekLabel.setText(R.string.p1b_opacity);
            BitmapSticker sticker = stickerView.getCurrentBitmapSticker();
            // Alpha 0..255 is shown as a percent: alpha 128 gives round(128 * 100 / 255f) =
            // round(50.2) = 50; with no sticker the bar shows 100.
            seekBar.setProgress(sticker == null ? 100 : Math.round(sticker.getAlpha() * 100 / 255f));
        } else {
            seekLabel.setText(R.string.p1b_size);
            // In a brush mode the bar shows the sticker view's own brush width progress, which
            // erase and restore share.
            seekBar.setProgress(stickerView.getPaintWidthProgress());
        }
    }

    @Override
    protected void onHide() {
        BitmapSticker sticker = stickerView.getCurrentBitmapSticker();
        if (sticker != null) {
            // Commits the brush edits to the sticker before the eraser is switched off.
            sticker.applyCutout();
        }
        stickerView.setEraser(false);
        // Resets the field without setMode; the next opening goes through show(true), whose
        // setMode(MODE_NONE) restores the label and the slider.
        mode = MODE_NONE;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        BitmapSticker sticker = stickerView.getCurrentBitmapSticker();
        if (id == R.id.p1b_overlay_erase) {
            // Tapping the active brush button again returns to opacity mode; both brush buttons
            // are tested before the null check, so they respond even with no sticker selected.
            setMode(mode == MODE_ERASE ? MODE_NONE : MODE_ERASE);
        } else if (id == R.id.p1b_overlay_restore) {
            setMode(mode == MODE_RESTORE ? MODE_NONE : MODE_RESTORE);
        } else if (sticker == null || id == R.id.p1b_overlay_done) {
            // With no current sticker, every remaining button just closes the panel.
            hide(true);
        } else if (id == R.id.p1b_overlay_crop) {
            PhotoIntents.startCropActivity(collageActivity, 97, sticker.getSourcePath(), sticker.getCropConfig());
        } else if (id == R.id.p1b_overlay_flip) {
            stickerView.flip(sticker, 0);
        } else if (id == R.id.p1b_overlay_delete) {
            // The sticker view reports the deletion, which closes this panel.
            stickerView.remove(sticker);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        if (mode == MODE_NONE) {
            BitmapSticker sticker = stickerView.getCurrentBitmapSticker();
            if (sticker != null) {
                // The reverse of the conversion in setMode: progress 50 gives round(127.5) = 128,
                // so an untouched value survives the round trip.
                sticker.setAlpha(Math.round(progress * 255 / 100f));
                stickerView.invalidate();
            }
        } else {
            // The width is set on the sticker view, not on the sticker, so it carries over between
            // the erase and restore modes.
            stickerView.setPaintWidthProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
