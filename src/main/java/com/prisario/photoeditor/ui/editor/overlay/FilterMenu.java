/*
 * Builds, in code, a bottom panel with a strength bar, a horizontal list and a row of three tabs,
 * and adds it hidden to the given root layout. open(int) picks the tab, sets the matching adapter
 * on the one list, then calls updateSeekBar, which reads the strength of what that tab edits from
 * the target photo sticker. Dragging the bar writes the strength into that filter, adjustment item
 * or glitch through setStrength. Lifting the finger hands the result to the StickerView through
 * applyCurrent. The tab, the adjustment set and the picked adjustment position are state shared by
 * these calls, and the list gets an adapter only once open has run.
 */
package com.prisario.photoeditor.ui.editor.overlay;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.adapter.FilterAdapter;
import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.view.sticker.BitmapSticker;
import com.prisario.photoeditor.view.sticker.StickerView;

import java.util.List;

import adjust.AdjustUtils;
import config.FilterConfig;
import filter.AdjustFilter;
import filter.ImageFilter;
import glitch.AdjustableFilter;
import photo.editor.support.AdjustFilterUtil;
import photo.selfie.camera.makeup.beauty.R;

/**
 * The effects panel of a photo sticker: three tabs (filters 100, adjustments 101, glitch effects
 * 102) over one list and one strength bar. Picking an entry applies it to the selected photo
 * sticker at once; the bar changes the strength of the picked filter, adjustment or effect and
 * applies it when the finger lifts. The panel is added at the bottom of the given root layout.
 */
public class FilterMenu {
    /**
     * Tab codes; each equals TAB_FILTER plus the tab's index in tabs, which the constructor and
     * open rely on to map one to the other.
     */
    public static final int TAB_FILTER = 100;
    public static final int TAB_ADJUST = 101;
    public static final int TAB_GLITCH = 102;

    private final BaseActivity activity;
    private final StickerView stickerView;
    private final FilterConfig filterConfig;
    private final LinearLayout panel;
    /**
     * Tab labels in the order filter, adjust, glitch; slot i stands for code TAB_FILTER + i.
     */
    private final TextView[] tabs = new TextView[3];
    private final SeekBar seekBar;
    private final RecyclerView recyclerView;
    /**
     * Current tab code; every strength read, write and apply branches on it.
     */
    private int tab = TAB_FILTER;
    private FilterAdapter filterAdapter;
    private AdjustAdapter adjustAdapter;
    private GlitchAdapter glitchAdapter;
    /**
     * Adjustment set being edited: the sticker's own set when it has one, else a fresh set made in
     * open; applyCurrent hands this whole object to the sticker.
     */
    private AdjustFilter adjustFilter;
    /**
     * Index of the picked item in adjustFilter's list; kept across tab switches and checked
     * against the list size in currentAdjustItem.
     */
    private int adjustPosition;

    public FilterMenu(BaseActivity activity, View rootView, StickerView stickerView) {
        this.activity = activity;
        this.stickerView = stickerView;
        this.filterConfig = ActivityNavigator.getConfig().getFilterConfig();
        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFFFFFFF);
        panel.setVisibility(View.GONE);

        seekBar = new SeekBar(activity);
        // Strength runs 0 to 100, used as ImageFilter intensity or adjustment progress.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags write the strength; setProgress calls from updateSeekBar also
                // arrive here with fromUser false and must not write back.
                if (fromUser) {
                    setStrength(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The image is re-rendered once per drag, when the finger lifts, not on every
                // step.
                applyCurrent();
            }
        });
        // 16 dp side padding, converted to pixels for this screen density.
        int padding = DensityUtils.dp2px(activity, 16);
        seekBar.setPadding(padding, 0, padding, 0);
        panel.addView(seekBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, 40)));

        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        panel.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, 96)));

        LinearLayout tabRow = new LinearLayout(activity);
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        int[] titles = {R.string.p3_filter_tab, R.string.p_adjust, R.string.p3_glitch_tab};
        for (int i = 0; i < tabs.length; i++) {
            TextView tabView = new TextView(activity);
            tabView.setText(titles[i]);
            tabView.setGravity(Gravity.CENTER);
            // Tab i opens code 100 + i, e.g. the third label (i = 2) opens TAB_GLITCH 102.
            final int tag = TAB_FILTER + i;
            tabView.setOnClickListener(v -> open(tag));
            tabs[i] = tabView;
            // Width 0 with weight 1 splits the row into three equal tabs, 48 dp high.
            tabRow.addView(tabView, new LinearLayout.LayoutParams(0, DensityUtils.dp2px(activity, 48), 1));
        }
        panel.addView(tabRow);
        ((ViewGroup) rootView).addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Target of every edit: the sticker selected in the StickerView, else the first sticker when
     * it is a BitmapSticker, else null; callers skip the apply when it is null.
     */
    private BitmapSticker sticker() {
        BitmapSticker sticker = stickerView.getCurrentBitmapSticker();
        if (sticker == null && !stickerView.getStickers().isEmpty() && stickerView.getStickers().get(0) instanceof BitmapSticker) {
            sticker = (BitmapSticker) stickerView.getStickers().get(0);
        }
        return sticker;
    }

    /**
     * Shows one tab: TAB_FILTER, TAB_ADJUST or TAB_GLITCH (any other value shows the filters).
     */
    public void open(int tab) {
        // Anything but 101 or 102 falls back to the filter tab, e.g. open(7) shows filters.
        this.tab = tab == TAB_ADJUST || tab == TAB_GLITCH ? tab : TAB_FILTER;
        for (int i = 0; i < tabs.length; i++) {
            // Highlights only the label whose code 100 + i equals the current tab.
            tabs[i].setTextColor(TAB_FILTER + i == this.tab ? 0xFFFF4081 : 0xFF666666);
        }
        // Looked up once for the adjust branch; the listeners below look the sticker up again at
        // click time, since the selection can change while the panel is open.
        BitmapSticker sticker = sticker();
        if (this.tab == TAB_FILTER) {
            // Adapters are created on first use of their tab and reused on later opens.
            if (filterAdapter == null) {
                filterAdapter = new FilterAdapter(activity, filterConfig, new FilterAdapter.FilterListener() {
                    @Override
                    public ImageFilter getSelectedFilter() {
                        return currentFilter();
                    }

                    @Override
                    public int getSelectedSetPosition() {
                        BitmapSticker s = sticker();
                        // The list marks the set position stored on the sticker, or 0 when there
                        // is no sticker.
                        return s == null ? 0 : s.getFilterPosition();
                    }

                    @Override
                    public void onSelectedFilterClicked() {
                    }

                    @Override
                    public void onFilterSelected(ImageFilter filter, int position) {
                        BitmapSticker s = sticker();
                        if (s != null) {
                            // Applies at once with the tapped position, which the sticker keeps
                            // for getSelectedSetPosition and applyCurrent.
                            stickerView.setFilter(activity, s, filter, position);
                        }
                        // Moves the bar to the new filter's intensity, or hides it for the
                        // original filter.
                        updateSeekBar();
                    }
                });
            }
            recyclerView.setAdapter(filterAdapter);
        } else if (this.tab == TAB_ADJUST) {
            // Edits go on in the sticker's existing adjustment set; otherwise a new default set is
            // built, which reaches the sticker only when applyCurrent runs after a drag.
            adjustFilter = sticker != null && sticker.getAdjustFilter() != null ? sticker.getAdjustFilter()
                    : new AdjustFilter(AdjustFilterUtil.createAdjustFilters(activity));
            if (adjustAdapter == null) {
                adjustAdapter = new AdjustAdapter(activity, new AdjustAdapter.AdjustListener() {
                    @Override
                    public int getSelectedPosition() {
                        return adjustPosition;
                    }

                    @Override
                    public void onItemSelected(int position, ImageFilter filter) {
                        // Choosing an item only moves the bar to it; nothing is applied until a
                        // drag ends.
                        adjustPosition = position;
                        updateSeekBar();
                    }
                });
            }
            // Set on every open, because adjustFilter may be a different object for a different
            // sticker.
            adjustAdapter.setItems(adjustFilter.getFilters());
            recyclerView.setAdapter(adjustAdapter);
        } else {
            if (glitchAdapter == null) {
                glitchAdapter = new GlitchAdapter(activity, filterConfig.getGlitchFilters(), new GlitchAdapter.OnGlitchSelectListener() {
                    @Override
                    public void onSelected(int position, ImageFilter filter) {
                        BitmapSticker s = sticker();
                        if (s != null) {
                            // Position 0 of the glitch list means no effect, so null is passed to
                            // clear it.
                            stickerView.setGlitchFilter(activity, s, position == 0 ? null : filter);
                        }
                        updateSeekBar();
                    }

                    @Override
                    public ImageFilter getSelected() {
                        return currentGlitch();
                    }
                });
            }
            recyclerView.setAdapter(glitchAdapter);
        }
        // Runs for every tab so the bar matches the newly shown list.
        updateSeekBar();
    }

    private ImageFilter currentFilter() {
        BitmapSticker sticker = sticker();
        // The config's original filter stands for no filter, both when there is no sticker and
        // when the sticker has none.
        return sticker == null || sticker.getFilter() == null ? filterConfig.getOriginalFilter() : sticker.getFilter();
    }

    private ImageFilter currentGlitch() {
        BitmapSticker sticker = sticker();
        // The first glitch entry stands for no effect, matching position 0 in the glitch list and
        // the null sent to the sticker.
        return sticker == null || sticker.getGlitchFilter() == null
                ? (ImageFilter) filterConfig.getGlitchFilters().get(0) : sticker.getGlitchFilter();
    }

    private ImageFilter currentAdjustItem() {
        List filters = adjustFilter == null ? null : adjustFilter.getFilters();
        // Null when no set exists yet or the stored position is past the end, e.g. position 5 in a
        // set of 4 items.
        return filters == null || adjustPosition >= filters.size() ? null : (ImageFilter) filters.get(adjustPosition);
    }

    /**
     * The bar shows the strength of what the current tab edits, and hides when there is nothing
     * to set (the original filter, no glitch effect).
     */
    private void updateSeekBar() {
        // -1 means nothing to set and hides the bar.
        int progress = -1;
        if (tab == TAB_FILTER) {
            ImageFilter filter = currentFilter();
            // Identity check against the config's original filter object.
            if (filter != filterConfig.getOriginalFilter()) {
                progress = filter.getIntensity();
            }
        } else if (tab == TAB_ADJUST) {
            ImageFilter item = currentAdjustItem();
            if (item != null) {
                progress = AdjustUtils.getProgress(item);
            }
        } else if (currentGlitch() instanceof AdjustableFilter) {
            progress = ((AdjustableFilter) currentGlitch()).getProgress();
        }
        // INVISIBLE rather than GONE keeps the 40 dp row, so the list below does not jump.
        seekBar.setVisibility(progress < 0 ? View.INVISIBLE : View.VISIBLE);
        if (progress >= 0) {
            seekBar.setProgress(progress);
        }
    }

    /**
     * Writes the strength into the live filter objects without re-rendering; applyCurrent does
     * that when the drag ends.
     */
    private void setStrength(int progress) {
        if (tab == TAB_FILTER) {
            currentFilter().setIntensity(progress);
        } else if (tab == TAB_ADJUST) {
            ImageFilter item = currentAdjustItem();
            if (item != null) {
                AdjustUtils.setProgress(item, progress);
                // Redraws only that item so its shown value follows the drag.
                adjustAdapter.notifyItemChanged(adjustPosition);
            }
        } else if (currentGlitch() instanceof AdjustableFilter) {
            ((AdjustableFilter) currentGlitch()).setProgress(progress);
        }
    }

    /**
     * Hands the edited object to the StickerView to re-render; the filter keeps the sticker's
     * stored set position, and the first glitch entry is sent as null.
     */
    private void applyCurrent() {
        BitmapSticker sticker = sticker();
        if (sticker == null) {
            return;
        }
        if (tab == TAB_FILTER) {
            stickerView.setFilter(activity, sticker, currentFilter(), sticker.getFilterPosition());
        } else if (tab == TAB_ADJUST) {
            stickerView.setAdjustFilter(activity, sticker, adjustFilter);
        } else {
            ImageFilter glitch = currentGlitch();
            stickerView.setGlitchFilter(activity, sticker, glitch == filterConfig.getGlitchFilters().get(0) ? null : glitch);
        }
    }

    public void show(boolean show) {
        // GONE while hidden, so the panel takes no room in the root layout.
        panel.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public boolean isShow() {
        return panel.getVisibility() == View.VISIBLE;
    }

    /**
     * The panel has no inner level to go back from; the host closes it.
     */
    public boolean onBackPressed() {
        return false;
    }
}
