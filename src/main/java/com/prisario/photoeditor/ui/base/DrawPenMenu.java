/*
 * Keeps one brush pen, whose colour changes, and one eraser pen, and hands whichever is active to
 * the DrawView. show puts the size settings and the last tool on the view, turns drawing on and
 * registers with the DrawStack singleton for undo and redo counts. hide turns drawing off and
 * closes the colour picker. Colour taps go through ColorPickerAdapter, whose callbacks read back
 * the current colour and whether it came from the picker. Both the close and done buttons only
 * call close.
 */
package com.prisario.photoeditor.ui.base;

import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;
import com.lfj.draw.DrawConfigure;
import com.lfj.draw.DrawStack;
import com.lfj.draw.DrawView;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;

import app.resources.ColorIds;
import decoration.GridSpacingItemDecoration;
import pen.EraserPen;
import photo.selfie.camera.makeup.beauty.R;

/**
 * Doodle menu of the multi-photo editors: while it shows, the finger draws on the screen's
 * DrawView with a coloured brush or an eraser. The first colour entry starts the screen's colour
 * picker, whose colour then comes back through setPickerColor. The size bar sets the stroke width,
 * undo and redo walk the drawing history. The strokes stay when the menu closes.
 */
public abstract class DrawPenMenu extends BaseMenu implements View.OnClickListener, DrawStack.OnStackChangedListener {
    private final DrawView drawView;
    /**
     * A single brush reused for every colour: setColor recolours it rather than making a new pen.
     */
    private final DrawView.Pen brush = new DrawView.Pen();
    private final EraserPen eraser;
    /**
     * The menu's own size settings, put back on the DrawView at each show: pen sizes from 2 to 30
     * dp, starting at progress 30.
     */
    private final DrawConfigure drawConfigure;
    private final ColorPickerAdapter colorAdapter;
    private final TextView brushButton;
    private final TextView eraserButton;
    private final TextView undoButton;
    private final TextView redoButton;
    private int color = Color.RED;
    /**
     * True when the colour came from setPickerColor; the adapter reads it through isColorCustom.
     */
    private boolean pickerColor;
    /**
     * Remembers the chosen tool, so a later show restores the eraser or the brush.
     */
    private boolean erasing;

    public DrawPenMenu(AppCompatActivity activity, DrawView drawView) {
        super(activity);
        this.drawView = drawView;
        eraser = new EraserPen(activity);
        brush.setColor(color);
        drawConfigure = new DrawConfigure().setMinPenSize(DensityUtils.dp2px(activity, 2))
                .setMaxPenSize(DensityUtils.dp2px(activity, 30)).setProgress(30);
        brushButton = view.findViewById(R.id.p1b_draw_brush);
        eraserButton = view.findViewById(R.id.p1b_draw_eraser);
        undoButton = view.findViewById(R.id.p1b_draw_undo);
        redoButton = view.findViewById(R.id.p1b_draw_redo);
        brushButton.setOnClickListener(this);
        eraserButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        view.findViewById(R.id.p1b_draw_close).setOnClickListener(this);
        view.findViewById(R.id.p1b_draw_done).setOnClickListener(this);

        RecyclerView colorList = view.findViewById(R.id.p1b_draw_colors);
        int space = DensityUtils.dp2px(activity, 4);
        colorList.addItemDecoration(new GridSpacingItemDecoration(0, true, false, space, space));
        colorList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        colorAdapter = new ColorPickerAdapter(activity, new ColorPickerAdapter.ColorPickerListener() {
            @Override
            public void onColorSelected(int position, int selected) {
                // Entry 0 is the picker entry: it opens the picker, and the colour stays unchanged
                // until setPickerColor is called.
                if (position == 0) {
                    startColorPicker();
                } else {
                    // A swatch tap closes a picker that may still be open and marks the colour as
                    // not custom.
                    endColorPicker();
                    setColor(selected, false);
                }
            }

            @Override
            public int getSelectedColor() {
                return color;
            }

            @Override
            public boolean isColorCustom() {
                return pickerColor;
            }
        });
        colorList.setAdapter(colorAdapter);

        SeekBar sizeBar = view.findViewById(R.id.p1b_draw_size);
        // The bar starts from the configure's progress of 30, and every change is written back
        // into the configure, so the chosen width lasts between shows.
        sizeBar.setProgress(drawConfigure.getProgress());
        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                drawConfigure.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Undo and redo stay disabled until the draw stack reports its counts.
        refreshButtons(0, 0);
    }

    /**
     * A colour taken with the colour picker; it switches back from the eraser to the brush.
     */
    public void setPickerColor(int color) {
        setColor(color, true);
    }

    private void setColor(int color, boolean picker) {
        this.color = color;
        this.pickerColor = picker;
        brush.setColor(color);
        // Any colour choice, from a swatch or from the picker, switches back to the brush.
        setErasing(false);
        // Lets the adapter redraw which entry is checked.
        colorAdapter.notifyCheckChanged();
    }

    private void setErasing(boolean erasing) {
        this.erasing = erasing;
        drawView.setPen(erasing ? eraser : brush);
        int selected = ContextCompat.getColor(mActivity, ColorIds.selected);
        int unselected = ContextCompat.getColor(mActivity, ColorIds.unselected);
        // The two buttons show the active tool through a selected or unselected text colour.
        brushButton.setTextColor(erasing ? unselected : selected);
        eraserButton.setTextColor(erasing ? selected : unselected);
    }

    private void refreshButtons(int undoCount, int redoCount) {
        // A count of 0 disables the button and fades it to 40% opacity; for example, (3, 0) leaves
        // undo active and dims redo.
        undoButton.setEnabled(undoCount > 0);
        redoButton.setEnabled(redoCount > 0);
        undoButton.setAlpha(undoCount > 0 ? 1f : 0.4f);
        redoButton.setAlpha(redoCount > 0 ? 1f : 0.4f);
    }

    @Override
    public void onStackChanged(int undoCount, int redoCount) {
        refreshButtons(undoCount, redoCount);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.p1b_draw_brush) {
            setErasing(false);
        } else if (id == R.id.p1b_draw_eraser) {
            setErasing(true);
        } else if (id == R.id.p1b_draw_undo) {
            // Undo and redo go through the shared DrawStack singleton, whose result is the cache
            // file path the DrawView is then given.
            drawView.setCacheFilePath(DrawStack.getInstance().undo());
        } else if (id == R.id.p1b_draw_redo) {
            drawView.setCacheFilePath(DrawStack.getInstance().redo());
        } else {
            // Both the close and done buttons land here, and neither one removes strokes.
            close();
        }
    }

    @Override
    public void show() {
        // Each show puts back this menu's size settings and its last tool on the DrawView before
        // turning drawing on.
        drawView.setDrawConfigure(drawConfigure);
        setErasing(erasing);
        drawView.setDrawEnable(true);
        // Registering at show keeps the undo and redo buttons in step with the shared stack while
        // this menu is open.
        DrawStack.getInstance().setOnStackChangedListener(this);
    }

    @Override
    public void hide() {
        drawView.setDrawEnable(false);
        // Leaving the menu also closes the colour picker, so it does not stay open over the
        // picture.
        endColorPicker();
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 184);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.p1b_draw_menu;
    }

    /**
     * Opens the screen's colour picker over the picture.
     */
    protected abstract void startColorPicker();

    /**
     * Closes the screen's colour picker if it is open.
     */
    protected abstract void endColorPicker();

    /**
     * Hides this menu through the activity's menu manager.
     */
    protected abstract void close();
}
