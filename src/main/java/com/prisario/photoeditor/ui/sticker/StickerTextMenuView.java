/*
 * Edits the text sticker that the StickerView reports as current, through two pages in a ViewPager
 * whose tabs are tinted by selectTab. The font page is its own pager item; ColorPage writes colour
 * and opacity straight into the sticker and redraws the StickerView. Palette slot 0 opens the
 * screen's colour picker, whose result comes back through setPickerColor; the picker is closed on
 * any other palette pick and when the panel hides. No sticker state is cached here, so refreshData
 * reads the new sticker's values when the selection changes.
 */
package com.prisario.photoeditor.ui.sticker;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.ui.sticker.adapter.StickerPagerAdapter;
import com.prisario.photoeditor.ui.sticker.pager.TextFontPagerItem;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import java.util.ArrayList;
import java.util.List;

import app.resources.ColorIds;
import decoration.GridSpacingItemDecoration;
import photo.selfie.camera.makeup.beauty.R;

/**
 * Style panel of the selected text sticker: a font page and a colour page (palette, colour picker
 * and opacity), plus a button that opens the text input again. Every change applies to the text
 * sticker selected in the StickerView at that moment.
 */
public class StickerTextMenuView extends StickerFunctionView {
    /**
     * Page indexes follow the order the pages are added to the adapter below, font first, then
     * colour.
     */
    private static final int PAGE_FONT = 0;
    private static final int PAGE_COLOR = 1;

    private final StickerView stickerView;
    private final ViewPager viewPager;
    private final TextView fontTab;
    private final TextView colorTab;
    private final TextFontPagerItem fontPager;
    private final ColorPage colorPage;

    public StickerTextMenuView(AppCompatActivity activity, StickerView stickerView) {
        super(activity);
        this.stickerView = stickerView;
        viewPager = view.findViewById(R.id.p1b_text_pager);
        fontTab = view.findViewById(R.id.p1b_text_font);
        colorTab = view.findViewById(R.id.p1b_text_color);
        fontTab.setOnClickListener(this);
        colorTab.setOnClickListener(this);
        view.findViewById(R.id.p1b_text_edit).setOnClickListener(this);
        view.findViewById(R.id.p1b_text_done).setOnClickListener(this);

        // The single photo editor records font changes for undo.
        fontPager = new TextFontPagerItem(activity, this, stickerView, activity instanceof PhotoEditorActivity);
        colorPage = new ColorPage(activity);
        List<BasePage> pages = new ArrayList<>();
        pages.add(fontPager);
        pages.add(colorPage);
        viewPager.setAdapter(new StickerPagerAdapter(activity, stickerView, pages));
        // Swipes and tab taps both end here, so the tab tint follows the page shown.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Tints the tabs for the first page, since the listener only fires on later page changes.
        selectTab(PAGE_FONT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.p1b_sticker_text_menu;
    }

    @Override
    protected int getHeight() {
        return DensityUtils.dp2px(activity, 240);
    }

    private void selectTab(int page) {
        int selected = ContextCompat.getColor(activity, ColorIds.selected);
        int unselected = ContextCompat.getColor(activity, ColorIds.unselected);
        fontTab.setTextColor(page == PAGE_FONT ? selected : unselected);
        colorTab.setTextColor(page == PAGE_COLOR ? selected : unselected);
    }

    public void showFontPager() {
        viewPager.setCurrentItem(PAGE_FONT, false);
    }

    /**
     * Applies a font chosen in the shop to the selected text sticker.
     */
    public void useFontEntity(FontEntity fontEntity) {
        fontPager.useFontEntity(fontEntity);
    }

    /**
     * A colour taken with the screen's colour picker for the selected text sticker.
     */
    public void setPickerColor(int color) {
        // true marks the colour as coming from the picker, so isColorCustom reports it for this
        // sticker.
        colorPage.applyColor(color, true);
    }

    /**
     * Shows the state of the text sticker selected now.
     */
    public void refreshData() {
        fontPager.refreshData();
        colorPage.refreshData();
    }

    @Override
    protected void onHide() {
        // Closes the screen's colour picker when the panel leaves, so it is not left open after
        // the panel is gone.
        endColorPicker();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.p1b_text_font) {
            viewPager.setCurrentItem(PAGE_FONT, true);
        } else if (id == R.id.p1b_text_color) {
            viewPager.setCurrentItem(PAGE_COLOR, true);
        } else if (id == R.id.p1b_text_edit) {
            editText();
        } else {
            // Remaining listener views, here the done button, hide the panel.
            hide(true);
        }
    }

    /**
     * Palette with the colour picker first, and the opacity of the text.
     */
    private class ColorPage extends BasePage implements SeekBar.OnSeekBarChangeListener {
        private final ColorPickerAdapter colorAdapter;
        private final SeekBar opacityBar;
        private final TextView opacityText;

        ColorPage(AppCompatActivity activity) {
            super(activity);
            mContentView = activity.getLayoutInflater().inflate(R.layout.p1b_text_color_page, null);
            RecyclerView colorList = mContentView.findViewById(R.id.p1b_text_colors);
            int space = DensityUtils.dp2px(activity, 4);
            colorList.addItemDecoration(new GridSpacingItemDecoration(0, true, false, space, space));
            colorList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            colorAdapter = new ColorPickerAdapter(activity, new ColorPickerAdapter.ColorPickerListener() {
                @Override
                public void onColorSelected(int position, int color) {
                    // Slot 0 opens the screen's picker instead of applying a colour; the chosen
                    // colour arrives later through setPickerColor.
                    if (position == 0) {
                        startColorPicker();
                    } else {
                        // A palette colour closes any open picker, and picker false clears the
                        // sticker's custom-colour mark.
                        endColorPicker();
                        applyColor(color, false);
                    }
                }

                @Override
                public int getSelectedColor() {
                    TextSticker sticker = stickerView.getCurrentTextSticker();
                    // 0 when no text sticker is selected.
                    return sticker == null ? 0 : sticker.getTextColor();
                }

                @Override
                public boolean isColorCustom() {
                    TextSticker sticker = stickerView.getCurrentTextSticker();
                    return sticker != null && sticker.isPickerColor();
                }
            });
            colorList.setAdapter(colorAdapter);
            opacityBar = mContentView.findViewById(R.id.p1b_text_opacity);
            opacityText = mContentView.findViewById(R.id.p1b_text_opacity_value);
            opacityBar.setOnSeekBarChangeListener(this);
            refreshData();
        }

        void applyColor(int color, boolean picker) {
            TextSticker sticker = stickerView.getCurrentTextSticker();
            // With no text sticker selected the colour is dropped, but the palette checks are
            // still refreshed.
            if (sticker != null) {
                sticker.setTextColor(color, picker);
                stickerView.invalidate();
            }
            colorAdapter.notifyCheckChanged();
        }

        @Override
        public void refreshData() {
            colorAdapter.notifyCheckChanged();
            TextSticker sticker = stickerView.getCurrentTextSticker();
            // Alpha 0 to 255 is shown as a percent; alpha 128 gives round(12800 / 255f) = 50. With
            // no selected sticker the bar shows 100.
            int percent = sticker == null ? 100 : Math.round(sticker.getAlpha() * 100 / 255f);
            // setProgress calls onProgressChanged with fromUser false, which updates only the
            // label and does not write back to the sticker.
            opacityBar.setProgress(percent);
            opacityText.setText(String.valueOf(percent));
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            opacityText.setText(String.valueOf(progress));
            // Only user drags change the sticker; 50 percent gives round(12750 / 100f) = 128, so
            // alpha 128 survives a round trip through the bar.
            if (fromUser) {
                TextSticker sticker = stickerView.getCurrentTextSticker();
                if (sticker != null) {
                    sticker.setAlpha(Math.round(progress * 255 / 100f));
                    stickerView.invalidate();
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
