/*
 * Loads the editor's current bitmap into a DrawView and lets the user draw on it with either a
 * shared colour pen or an eraser pen, with the pen size taken from the seek bar through a shared
 * DrawConfigure. The DrawStack singleton reports its undo and redo counts through onStackChanged,
 * which enables and dims the undo and redo buttons. Whether undo is enabled also serves as the
 * test for "there are strokes" when OK or back is pressed. Saving renders on the background
 * executor and returns to the UI thread to hand the result over and close. The stack is cleared
 * when the view goes away.
 */
package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;
import com.lfj.draw.DrawConfigure;
import com.lfj.draw.DrawStack;
import com.lfj.draw.DrawView;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.dialog.ExitDialogListener;
import com.prisario.photoeditor.view.DoodlePenPreviewView;

import color.ColorManager;
import color.GradientColorEntity;
import executor.BackgroundExecutor;
import pen.EraserPen;
import photo.selfie.camera.makeup.beauty.R;

import java.util.List;

/**
 * Doodle on the editor's image: a brush in one of the palette colours or an eraser for what was
 * drawn, its size from the seek bar (previewed while dragging), with undo and redo of strokes and
 * two-finger zoom. OK hands the image with the drawing to the editor; leaving with strokes asks
 * first.
 */
public class DrawFragment extends EditorToolFragment implements SeekBarChangeListener, DrawStack.OnStackChangedListener {
    private DrawView drawView;
    private DrawConfigure drawConfigure;
    /**
     * A single colour pen that is reused: setColor only changes its colour and sets it on the view
     * again, so no new pen is made per colour.
     */
    private final DrawView.Pen colorPen = new DrawView.Pen();
    private EraserPen eraserPen;
    private View btnEraser;
    private View btnUndo;
    private View btnRedo;
    private DoodlePenPreviewView penPreviewView;
    private TextView tvSize;
    private ColorAdapter colorAdapter;
    /**
     * The last palette colour chosen; it is kept while the eraser is on, so turning the eraser off
     * brings that colour back.
     */
    private int selectedColor;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_draw;
    }

    @Override
    protected void onBindView(View root, LayoutInflater inflater, Bundle savedInstanceState) {
        bindPanel(root, R.id.draw_back, R.id.draw_ok, R.id.draw_undo, R.id.draw_redo, R.id.draw_eraser);
        btnUndo = root.findViewById(R.id.draw_undo);
        btnRedo = root.findViewById(R.id.draw_redo);
        btnEraser = root.findViewById(R.id.draw_eraser);
        // Starts both buttons disabled and dimmed before any stroke exists; it must come after
        // btnUndo and btnRedo are found, since the callback uses them.
        onStackChanged(0, 0);

        eraserPen = new EraserPen(activity);
        // Zoom runs from 1x to 4x, and the progress range of 0 to 100 maps onto pen sizes between
        // 2 dp and 40 dp; the seek bar starts at 30.
        drawConfigure = new DrawConfigure().setMaxScale(4).setMinScale(1).setMaxProgress(100)
                .setMinPenSize(DensityUtils.dp2px(activity, 2)).setMaxPenSize(DensityUtils.dp2px(activity, 40))
                .setProgress(30).setScaleEnabled(true).setMoveEnabled(true);
        drawView = root.findViewById(R.id.draw_view);
        drawView.setDrawEnable(true);
        drawView.setDrawConfigure(drawConfigure);
        drawView.setImageBitmap(activity.getCurrentBitmap());
        // From here on, each change to the stack calls onStackChanged on this fragment.
        DrawStack.getInstance().setOnStackChangedListener(this);

        penPreviewView = root.findViewById(R.id.draw_pen_preview);
        tvSize = root.findViewById(R.id.draw_size_value);
        CustomSeekBar seekBar = root.findViewById(R.id.draw_seek_bar);
        seekBar.setProgress(drawConfigure.getProgress());
        tvSize.setText(String.valueOf(drawConfigure.getProgress()));
        seekBar.setOnSeekBarChangeListener(this);

        List<GradientColorEntity> colors = ColorManager.getInstance(activity).getSolidColors();
        // An empty palette falls back to opaque red, so the pen always has a colour.
        selectedColor = colors.isEmpty() ? 0xFFFF0000 : colors.get(0).getColor();
        // Needs drawView and btnEraser to be set already, because setColor uses both.
        setColor(selectedColor);
        RecyclerView rvColor = root.findViewById(R.id.draw_color_list);
        rvColor.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(activity, colors, new ColorAdapter.ColorCallback() {
            @Override
            public int getSelectedColor() {
                // Returns 0 instead of the brush colour while the eraser is on, so the adapter's
                // check state follows the eraser too.
                return btnEraser.isSelected() ? 0 : selectedColor;
            }

            @Override
            public void onColorSelected(int position, int color) {
                setColor(color);
                colorAdapter.refreshCheckStates();
            }
        });
        rvColor.setAdapter(colorAdapter);
    }

    /**
     * Any colour pick also leaves eraser mode, by unselecting the eraser button and putting the
     * colour pen back on the view.
     */
    private void setColor(int color) {
        selectedColor = color;
        colorPen.setColor(color);
        btnEraser.setSelected(false);
        drawView.setPen(colorPen);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.draw_back) {
            onBackPressed();
        } else if (id == R.id.draw_ok) {
            // With nothing to undo no stroke was drawn, so the fragment closes without rendering
            // or replacing the editor's bitmap.
            if (!btnUndo.isEnabled()) {
                closeFragment();
                return;
            }
            activity.processing(true);
            BackgroundExecutor.getInstance().execute(() -> {
                // createSaveBitmap runs on the background thread, and the result is only handed to
                // the activity once the code is back on the UI thread.
                Bitmap result = drawView.createSaveBitmap();
                activity.runOnUiThread(() -> {
                    activity.processing(false);
                    activity.onBitmapChanged(result);
                    closeFragment();
                });
            });
        } else if (id == R.id.draw_undo) {
            // The stack's undo result is passed to the view as a cache file path, which the view
            // shows in place of the current drawing; redo does the same.
            drawView.setCacheFilePath(DrawStack.getInstance().undo());
        } else if (id == R.id.draw_redo) {
            drawView.setCacheFilePath(DrawStack.getInstance().redo());
        } else if (id == R.id.draw_eraser) {
            if (btnEraser.isSelected()) {
                // The eraser button works as a toggle: a second press goes back to the remembered
                // colour through setColor.
                setColor(selectedColor);
            } else {
                btnEraser.setSelected(true);
                drawView.setPen(eraserPen);
            }
            // Refreshed in both branches so the swatches follow getSelectedColor, which returns 0
            // while erasing.
            colorAdapter.refreshCheckStates();
        }
    }

    private void closeFragment() {
        // Setting agreeExit first makes onBack skip the exit dialog, so the back press that
        // follows closes the panel.
        agreeExit = true;
        onBackPressed();
    }

    @Override
    public boolean onBack() {
        // Asks before leaving only when strokes exist and no exit was agreed; returning true
        // consumes this back press.
        if (!agreeExit && btnUndo.isEnabled()) {
            showExitDialog(new ExitDialogListener() {
                @Override
                public void run() {
                    closeFragment();
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // DrawStack is a singleton, so it is cleared here so that the next time the tool opens, it
        // does not start with this session's undo history.
        DrawStack.getInstance().clear();
        super.onDestroyView();
    }

    @Override
    public void onStackChanged(int undoCount, int redoCount) {
        // Goes through runOnUiThread so the stack can report from any thread; alpha 0.4 greys out
        // a disabled button.
        activity.runOnUiThread(() -> {
            btnUndo.setEnabled(undoCount > 0);
            btnUndo.setAlpha(undoCount > 0 ? 1f : 0.4f);
            btnRedo.setEnabled(redoCount > 0);
            btnRedo.setAlpha(redoCount > 0 ? 1f : 0.4f);
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        drawConfigure.setProgress(progress);
        tvSize.setText(String.valueOf(progress));
        // Reads the pen size after setProgress so the preview shows the size for the new progress.
        penPreviewView.setPaintStrokeWidth(drawConfigure.getPenSize());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Sets the width before showing the preview so it does not first appear at an old size.
        penPreviewView.setPaintStrokeWidth(drawConfigure.getPenSize());
        penPreviewView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        penPreviewView.setVisibility(View.GONE);
    }
}
