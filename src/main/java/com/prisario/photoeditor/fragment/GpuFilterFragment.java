/*
 * Starts by grabbing the editor's current bitmap and a smaller preview copy, then wires the four
 * pages; every control writes into filter objects held in fields and then calls refreshFilter.
 * refreshFilter snapshots the chosen filter, glitch and curve tables on the UI thread and renders
 * the preview on BackgroundExecutor, posting the bitmap back only if no newer request was made
 * since. OK runs the same render on the full source. renderLock is the shared guard: each write of
 * intensity or adjust progress and each render take it, so a render never runs alongside such a
 * write and two renders never overlap.
 */
package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lfj.common.view.seekbar.FilterSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.adapter.FilterAdapter;
import com.prisario.photoeditor.adapter.FilterSetAdapter;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.ui.filter.pager.GlitchFilterView;
import com.prisario.photoeditor.view.editor.curve.ColorChannel;
import com.prisario.photoeditor.view.editor.curve.CurveView;

import java.util.List;

import adjust.AdjustUtils;
import config.FilterConfig;
import executor.BackgroundExecutor;
import filter.AdjustFilter;
import filter.ImageFilter;
import photo.editor.support.AdjustFilterUtil;
import photo.selfie.camera.makeup.beauty.R;

/**
 * Colour tools of the single-photo editor on four pages: filters (by set, with an intensity
 * bar), adjustments (brightness, contrast, ... each with its own bar), glitch effects and tone
 * curves. The effects add up in that order and are previewed on a copy at most 1080 pixels long,
 * rendered in the background; holding compare shows the original. OK renders the full image and
 * hands it to the editor. The tag given to {@link #create(int)} picks the first page: 100 filters,
 * 101 adjust, 102 glitch, 103 curves (any other tag opens the filters).
 */
public class GpuFilterFragment extends EditorToolFragment {
    /**
     * Argument key for the starting page tag passed to create.
     */
    private static final String KEY_TAG = "key_tool_tag";
    private static final int PREVIEW_SIZE = 1080;

    private ImageView imageView;
    private View[] tabs;
    private View[] pages;
    private View filterSeekLayout;
    private FilterSeekBar filterSeekBar;
    private TextView filterValue;
    private FilterSeekBar adjustSeekBar;
    private TextView adjustValue;

    private Bitmap sourceBitmap;
    private Bitmap previewSource;
    /**
     * Raised on the UI thread for each preview request; a finished render is shown only if its
     * number is still the latest. If requests 3 and 4 are both running and 3 ends last, its result
     * is dropped.
     */
    private int renderGeneration;
    /**
     * Shared by the seek bar listeners, filter selection and both render paths; holding it keeps a
     * filter's intensity or progress from changing in the middle of a render.
     */
    private final Object renderLock = new Object();

    private FilterConfig filterConfig;
    private FilterSetAdapter filterSetAdapter;
    private FilterAdapter filterAdapter;
    private ImageFilter currentFilter;
    private int filterSetPosition;
    /**
     * The adjustment filters, read back as ImageFilter by index; the same list object is passed to
     * AdjustFilter and to the adapter.
     */
    private List adjustItems;
    private AdjustFilter adjustFilter;
    private AdjustAdapter adjustAdapter;
    /**
     * Index into adjustItems of the item the adjust seek bar currently edits; 0 matches the item
     * preselected in initAdjustPage.
     */
    private int adjustPosition;
    /**
     * Null means no glitch; render skips a null step.
     */
    private ImageFilter glitchFilter;
    /**
     * Four 256-entry tables {all, red, green, blue}; null until the curve view first reports, and
     * render skips curves while null.
     */
    private int[][] curves;

    /**
     * The tag goes into the arguments bundle, which Android keeps when it recreates the fragment,
     * rather than into a field.
     */
    public static GpuFilterFragment create(int tag) {
        GpuFilterFragment fragment = new GpuFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TAG, tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_gpu_filter;
    }

    @Override
    protected void onBindView(View root, LayoutInflater inflater, Bundle savedInstanceState) {
        bindPanel(root, R.id.gpu_back, R.id.gpu_ok);
        imageView = root.findViewById(R.id.gpu_image);
        // The first action shows the untouched preview copy; the second renders all current
        // effects again instead of reusing a stored result.
        bindCompare(root.findViewById(R.id.gpu_compare), () -> imageView.setImageBitmap(previewSource), this::refreshFilter);
        tabs = new View[]{root.findViewById(R.id.gpu_tab_filter), root.findViewById(R.id.gpu_tab_adjust),
                root.findViewById(R.id.gpu_tab_glitch), root.findViewById(R.id.gpu_tab_curve)};
        pages = new View[]{root.findViewById(R.id.gpu_page_filter), root.findViewById(R.id.gpu_page_adjust),
                root.findViewById(R.id.gpu_page_glitch), root.findViewById(R.id.gpu_page_curve)};
        for (View tab : tabs) {
            // Tab clicks reach onClick, which finds the tab's index and shows the matching page.
            tab.setOnClickListener(this);
        }
        // The full-size source is kept for OK; previews use the smaller copy so background renders
        // stay quick.
        sourceBitmap = activity.getCurrentBitmap();
        previewSource = BlurFragment.scaleToFit(sourceBitmap, PREVIEW_SIZE);
        initFilterPage(root);
        initAdjustPage(root);
        GlitchFilterView glitchFilterView = new GlitchFilterView(activity, this);
        ((ViewGroup) pages[2]).addView(glitchFilterView.getContentView());
        initCurvePage(root);
        // Missing arguments or key count as 100. Example: tag 102 opens page 2 (glitch); tag 7 is
        // out of 100..103 and opens page 0.
        int tag = getArguments() == null ? 100 : getArguments().getInt(KEY_TAG, 100);
        showPage(tag >= 100 && tag <= 103 ? tag - 100 : 0);
        // First render, so the image appears before the user changes anything.
        refreshFilter();
    }

    private void initFilterPage(View root) {
        filterConfig = ActivityNavigator.getConfig().getFilterConfig();
        // Starting on the original filter also keeps the intensity bar hidden (see
        // showFilterSeekBar).
        currentFilter = filterConfig.getOriginalFilter();
        filterSeekLayout = root.findViewById(R.id.gpu_filter_seek_layout);
        filterSeekBar = root.findViewById(R.id.gpu_filter_seek_bar);
        filterValue = root.findViewById(R.id.gpu_filter_value);
        filterSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                filterValue.setText(String.valueOf(progress));
                // Dragging only updates the intensity; the preview is rendered once, when the drag
                // stops.
                synchronized (renderLock) {
                    currentFilter.setIntensity(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                refreshFilter();
            }
        });
        RecyclerView rvSet = root.findViewById(R.id.gpu_filter_set_list);
        RecyclerView rvFilter = root.findViewById(R.id.gpu_filter_list);
        // Kept in a local so the set list's selection callback can scroll this filter list.
        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        rvSet.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        rvFilter.setLayoutManager(filterLayoutManager);
        filterSetAdapter = new FilterSetAdapter(activity, filterConfig, new FilterSetAdapter.FilterSetListener() {
            @Override
            public int getSelectedPosition() {
                return filterSetPosition;
            }

            @Override
            public void onPositionSelected(int position) {
                filterSetPosition = position;
                filterSetAdapter.refreshChecked();
                // Scrolls the filter list so the chosen set's first filter sits at its start.
                filterLayoutManager.scrollToPositionWithOffset(filterConfig.getFirstFilterPosition(position), 0);
            }
        });
        rvSet.setAdapter(filterSetAdapter);
        filterAdapter = new FilterAdapter(activity, filterConfig, new FilterAdapter.FilterListener() {
            @Override
            public ImageFilter getSelectedFilter() {
                return currentFilter;
            }

            @Override
            public int getSelectedSetPosition() {
                return filterSetPosition;
            }

            @Override
            public void onSelectedFilterClicked() {
                // Tapping the filter that is already selected brings its intensity bar back.
                showFilterSeekBar();
            }

            @Override
            public void onFilterSelected(ImageFilter filter, int setPosition) {
                currentFilter = filter;
                filterSetPosition = setPosition;
                synchronized (renderLock) {
                    // Each pick restarts that filter at full intensity, even if it was chosen
                    // before with a lower value.
                    currentFilter.setIntensity(ImageFilter.MAX_INTENSITY);
                }
                filterAdapter.refreshChecked();
                filterSetAdapter.refreshChecked();
                showFilterSeekBar();
                refreshFilter();
            }
        });
        rvFilter.setAdapter(filterAdapter);
    }

    private void showFilterSeekBar() {
        boolean original = currentFilter == filterConfig.getOriginalFilter();
        // INVISIBLE rather than GONE keeps the bar's space, so the lists below do not shift when
        // switching to or from the original filter.
        filterSeekLayout.setVisibility(original ? View.INVISIBLE : View.VISIBLE);
        // Moves the bar to the filter's own intensity so it shows the value being used.
        filterSeekBar.setProgress(currentFilter.getIntensity());
    }

    private void initAdjustPage(View root) {
        adjustItems = AdjustFilterUtil.createAdjustFilters(activity);
        adjustFilter = new AdjustFilter(adjustItems);
        adjustSeekBar = root.findViewById(R.id.gpu_adjust_seek_bar);
        adjustValue = root.findViewById(R.id.gpu_adjust_value);
        adjustSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ImageFilter filter = (ImageFilter) adjustItems.get(adjustPosition);
                synchronized (renderLock) {
                    AdjustUtils.setProgress(filter, progress);
                }
                adjustValue.setText(AdjustUtils.formatValue(progress, AdjustUtils.isDoubleDirection(filter)));
                // Redraws the edited item's list entry so it shows its new value.
                adjustAdapter.notifyItemChanged(adjustPosition);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // As with filters, the preview is rendered only when the drag ends.
                refreshFilter();
            }
        });
        RecyclerView rvAdjust = root.findViewById(R.id.gpu_adjust_list);
        rvAdjust.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        adjustAdapter = new AdjustAdapter(activity, new AdjustAdapter.AdjustListener() {
            @Override
            public int getSelectedPosition() {
                return adjustPosition;
            }

            @Override
            public void onItemSelected(int position, ImageFilter filter) {
                adjustPosition = position;
                selectAdjust(filter);
            }
        });
        adjustAdapter.setItems(adjustItems);
        rvAdjust.setAdapter(adjustAdapter);
        // The first item is preselected to match adjustPosition 0; an empty list leaves the bar as
        // it is.
        if (!adjustItems.isEmpty()) {
            selectAdjust((ImageFilter) adjustItems.get(0));
        }
    }

    private void selectAdjust(ImageFilter filter) {
        // setDoubleOri is given whether the item is double-direction; the value text uses the same
        // flag, so both stay consistent.
        adjustSeekBar.setDoubleOri(AdjustUtils.isDoubleDirection(filter));
        adjustSeekBar.setProgress(AdjustUtils.getProgress(filter));
        adjustValue.setText(AdjustUtils.formatValue(AdjustUtils.getProgress(filter), AdjustUtils.isDoubleDirection(filter)));
    }

    private void initCurvePage(View root) {
        CurveView curveView = root.findViewById(R.id.gpu_curve_view);
        curveView.setOnCurveChangeListener((w, r, g, b) -> {
            // Each change builds a new array instead of editing the old one, so a render already
            // running keeps the tables it was started with.
            curves = new int[][]{toLut(w), toLut(r), toLut(g), toLut(b)};
            refreshFilter();
        });
        int[] ids = {R.id.gpu_curve_rgb, R.id.gpu_curve_red, R.id.gpu_curve_green, R.id.gpu_curve_blue};
        ColorChannel[] channels = {ColorChannel.RGB, ColorChannel.R, ColorChannel.G, ColorChannel.B};
        View[] buttons = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Copied into a final local because the click lambda needs the index of its own
            // button.
            final int index = i;
            buttons[i] = root.findViewById(ids[i]);
            buttons[i].setSelected(i == 0);
            buttons[i].setOnClickListener(v -> {
                for (View button : buttons) {
                    // Only the clicked channel button stays selected, then the curve view switches
                    // to that channel.
                    button.setSelected(button == v);
                }
                curveView.setColorAdjustType(channels[index]);
            });
        }
        root.findViewById(R.id.gpu_curve_reset).setOnClickListener(v -> curveView.reset());
    }

    private void showPage(int index) {
        for (int i = 0; i < pages.length; i++) {
            // Hidden pages use GONE and take no space; the tab with the same index is marked
            // selected.
            pages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
            tabs[i].setSelected(i == index);
        }
    }

    /**
     * The glitch page's choice; the first entry (no effect) clears it.
     */
    public void replaceGlitchFilter(ImageFilter filter) {
        glitchFilter = filter;
        refreshFilter();
    }

    /**
     * Renders the preview again in the background; only the latest request is shown.
     */
    public void refreshFilter() {
        if (previewSource == null) {
            return;
        }
        // The fields are read here on the UI thread because the user can change them while the job
        // waits; adjustFilter is the one object passed without a snapshot, its items being edited
        // under renderLock.
        final int generation = ++renderGeneration;
        final ImageFilter filter = currentFilter;
        final ImageFilter glitch = glitchFilter;
        final int[][] lut = curves;
        BackgroundExecutor.getInstance().execute(() -> {
            Bitmap preview;
            synchronized (renderLock) {
                preview = render(previewSource, filter, adjustFilter, glitch, lut);
            }
            activity.runOnUiThread(() -> {
                // Both reads of renderGeneration happen on the UI thread. A render that ends after
                // the fragment is destroyed is not shown.
                if (generation == renderGeneration && !isDestroyed()) {
                    imageView.setImageBitmap(preview);
                }
            });
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gpu_back) {
            onBackPressed();
        } else if (id == R.id.gpu_ok) {
            final ImageFilter filter = currentFilter;
            final ImageFilter glitch = glitchFilter;
            final int[][] lut = curves;
            activity.processing(true);
            BackgroundExecutor.getInstance().execute(() -> {
                Bitmap result;
                synchronized (renderLock) {
                    result = render(sourceBitmap, filter, adjustFilter, glitch, lut);
                }
                activity.runOnUiThread(() -> {
                    activity.processing(false);
                    // render hands back the source itself when no step made a new bitmap, and then
                    // the editor is not told of a change; the panel closes either way.
                    if (result != sourceBitmap) {
                        activity.onBitmapChanged(result);
                    }
                    onBackPressed();
                });
            });
        } else {
            // Tabs are matched by identity; the index found is the page to show.
            for (int i = 0; i < tabs.length; i++) {
                if (tabs[i] == v) {
                    showPage(i);
                }
            }
        }
    }

    /**
     * filter, then adjustments, then glitch, then curves; the source itself when none changes it.
     */
    static Bitmap render(Bitmap source, ImageFilter filter, ImageFilter adjust, ImageFilter glitch, int[][] curves) {
        // Each step takes the previous step's output, so the order filter, adjust, glitch, curves
        // decides the look; a null step is skipped.
        Bitmap result = source;
        if (filter != null) {
            result = filter.apply(result);
        }
        if (adjust != null) {
            result = adjust.apply(result);
        }
        if (glitch != null) {
            result = glitch.apply(result);
        }
        if (curves != null) {
            result = applyCurves(result, curves);
        }
        return result;
    }

    /**
     * curves = {all, red, green, blue} lookup tables: each channel goes through the all-channels
     * table, then its own. Identity tables leave the bitmap as it is.
     */
    static Bitmap applyCurves(Bitmap source, int[][] curves) {
        // The inner loop stops at the first entry that differs, and later tables are then skipped;
        // tables need at least 256 entries.
        boolean identity = true;
        for (int[] lut : curves) {
            for (int i = 0; i < 256 && identity; i++) {
                identity = lut[i] == i;
            }
        }
        if (identity) {
            // Returning the source itself lets render and OK see that nothing changed.
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] row = new int[width];
        int[] all = curves[0];
        for (int y = 0; y < height; y++) {
            source.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int pixel = row[x];
                // Alpha is kept. Example: red 100 with all[100] = 120 and red[120] = 130 becomes
                // 130. Table values are 0..255 from toLut, so shifted channels never spill into
                // each other.
                row[x] = (pixel & 0xFF000000)
                        | curves[1][all[(pixel >> 16) & 0xFF]] << 16
                        | curves[2][all[(pixel >> 8) & 0xFF]] << 8
                        | curves[3][all[pixel & 0xFF]];
            }
            result.setPixels(row, 0, width, 0, y, width, 1);
        }
        return result;
    }

    private static int[] toLut(float[] levels) {
        int[] lut = new int[256];
        for (int i = 0; i < 256; i++) {
            // Rounds and clamps each level to a byte: 255.6 rounds to 256 and is clamped to 255,
            // -0.4 rounds to 0. levels must hold at least 256 values.
            lut[i] = Math.max(0, Math.min(255, Math.round(levels[i])));
        }
        return lut;
    }
}
