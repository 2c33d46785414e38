/*
 * Implements the eyelash effect with seventeen presets. Each maps to its own bundle file, has its
 * own default intensity of 0.7, 0.8 or 1, and offers five color swatches. applyStyle replaces the
 * bundle only when the path changes, then writes the swatch color and intensity into the shared
 * MakeupParams. An empty selection zeroes intensity and touches nothing else. setLevel keeps the
 * swatch index when the selected preset changes.
 */
package makeup.style;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.List;

import photo.selfie.camera.makeup.beauty.R;
import f3.MakeupParams;
import bundle.BundleRef;
import makeup.ThumbnailSource;

public class EyelashStyle extends BaseMakeupEffect {
    /**
     * Indexed from zero, so bundlePaths[n] is file number n + 1, and each entry is used by exactly
     * one preset in populateItems.
     */
    private static final String[] bundlePaths = new String[]{
            "makeup/item_bundle/mu_style_eyelash_01.bundle",
            "makeup/item_bundle/mu_style_eyelash_02.bundle",
            "makeup/item_bundle/mu_style_eyelash_03.bundle",
            "makeup/item_bundle/mu_style_eyelash_04.bundle",
            "makeup/item_bundle/mu_style_eyelash_05.bundle",
            "makeup/item_bundle/mu_style_eyelash_06.bundle",
            "makeup/item_bundle/mu_style_eyelash_07.bundle",
            "makeup/item_bundle/mu_style_eyelash_08.bundle",
            "makeup/item_bundle/mu_style_eyelash_09.bundle",
            "makeup/item_bundle/mu_style_eyelash_10.bundle",
            "makeup/item_bundle/mu_style_eyelash_11.bundle",
            "makeup/item_bundle/mu_style_eyelash_12.bundle",
            "makeup/item_bundle/mu_style_eyelash_13.bundle",
            "makeup/item_bundle/mu_style_eyelash_14.bundle",
            "makeup/item_bundle/mu_style_eyelash_15.bundle",
            "makeup/item_bundle/mu_style_eyelash_16.bundle",
            "makeup/item_bundle/mu_style_eyelash_17.bundle"
    };

    public EyelashStyle(int makeupType, int tabIndex) {
        super(makeupType, tabIndex, R.string.makeup_radio_eyelash, R.drawable.vector_makeup_custom_eyelash);
    }

    @Override
    public void applyIntensity(MakeupParams state) {
        super.applyIntensity(state);
        EyelashItem item = (EyelashItem) getSelectedItem();
        state.setEyelashIntensity(item.getIntensity());
    }

    @Override
    public void applyStyle(MakeupParams state) {
        super.applyStyle(state);
        // Only intensity is cleared on an empty selection; the old bundle and color remain in
        // state.
        if (isEmptySelection()) {
            state.setEyelashIntensity(0.0);
            return;
        }

        EyelashItem item = (EyelashItem) getSelectedItem();
        // Every preset owns a distinct file, so any change of preset builds a new BundleRef, while
        // reapplying the same preset does not.
        if (!isSameBundle(state.getEyelashBundle(), item.getBundlePath())) {
            state.setEyelashBundle(new BundleRef(item.getBundlePath()));
        }
        // The color is read through getColor, and the cast holds because populateOptions adds
        // nothing but ColorSwatch.
        state.setEyelashColor(toColorParams(((ColorSwatch) item.getSelectedOption()).getColor()));
        applyIntensity(state);
    }

    @Override
    public String getIntensityKey() {
        return "makeup_intensity_eyelash";
    }

    @Override
    public void setLevel(int level) {
        // The swatch index is taken from the item selected before super.setLevel and written onto
        // the item selected afterwards.
        EyelashItem item = (EyelashItem) getSelectedItem();
        int oldPos = item.getOptionIndex();
        super.setLevel(level);
        item = (EyelashItem) getSelectedItem();
        item.setOptionIndex(oldPos);
    }

    @Override
    protected void populateItems(List items) {
        // Row columns are label, icon, bundle path and default intensity. Row order, not file
        // numbering, sets the list order, so row 0 uses file 12.
        Object[][] store = new Object[][]{
                {R.string.makeup_eyelash_11, R.drawable.icon_makeup_eyelash_12, bundlePaths[11], 0.7f},
                {R.string.makeup_eyelash_exaggerate1, R.drawable.icon_makeup_eyelash_05, bundlePaths[4], 0.7f},
                {R.string.makeup_eyelash_13, R.drawable.icon_makeup_eyelash_14, bundlePaths[13], 0.7f},
                {R.string.makeup_eyelash_natural1, R.drawable.icon_makeup_eyelash_01, bundlePaths[0], 1f},
                {R.string.makeup_eyelash_10, R.drawable.icon_makeup_eyelash_11, bundlePaths[10], 1f},
                {R.string.makeup_eyelash_natural2, R.drawable.icon_makeup_eyelash_02, bundlePaths[1], 1f},
                {R.string.makeup_eyelash_8, R.drawable.icon_makeup_eyelash_09, bundlePaths[8], 0.8f},
                {R.string.makeup_eyelash_thick1, R.drawable.icon_makeup_eyelash_03, bundlePaths[2], 1f},
                {R.string.makeup_eyelash_14, R.drawable.icon_makeup_eyelash_15, bundlePaths[14], 0.8f},
                {R.string.makeup_eyelash_6, R.drawable.icon_makeup_eyelash_07, bundlePaths[6], 0.7f},
                {R.string.makeup_eyelash_thick2, R.drawable.icon_makeup_eyelash_04, bundlePaths[3], 1f},
                {R.string.makeup_eyelash_7, R.drawable.icon_makeup_eyelash_08, bundlePaths[7], 1f},
                {R.string.makeup_eyelash_9, R.drawable.icon_makeup_eyelash_10, bundlePaths[9], 1f},
                {R.string.makeup_eyelash_exaggerate2, R.drawable.icon_makeup_eyelash_06, bundlePaths[5], 1f},
                {R.string.makeup_eyelash_12, R.drawable.icon_makeup_eyelash_13, bundlePaths[12], 0.7f},
                {R.string.makeup_eyelash_15, R.drawable.icon_makeup_eyelash_16, bundlePaths[15], 0.7f},
                {R.string.makeup_eyelash_16, R.drawable.icon_makeup_eyelash_17, bundlePaths[16], 0.7f}
        };

        for (Object[] row : store) {
            // row[3] holds a boxed Float, so the (float) cast unboxes it. An int literal in that
            // column would fail here with ClassCastException, unlike BlusherStyle, whose percent
            // column is cast through int.
            EyelashItem item = new EyelashItem((int) row[0], (int) row[1], (String) row[2], (float) row[3]);
            items.add(item);
        }
    }

    public static class EyelashItem extends BaseMakeupItem {
        private final String bundlePath;

        public EyelashItem(int labelRes, int iconRes, String bundlePath, float intensity) {
            // The row intensity is passed as both intensity arguments of the base item.
            super(labelRes, iconRes, 0, intensity, intensity);
            this.bundlePath = bundlePath;
            initOptions();
        }

        public String getBundlePath() {
            return bundlePath;
        }

        @Override
        protected void populateOptions(List colorSwatches) {
            // Five ARGB eyelash colors, whose order gives the option index.
            int[] colors = new int[]{0xFF03030B, 0xFF4F2B38, 0xFF472814, 0xFF4A1918, 0xFF15295C
            };
            for (int i = 0; i < colors.length; i++) {
                colorSwatches.add(new ColorSwatch(colors[i]));
            }
        }
    }

    /**
     * Unlike the eyebrow and eyeliner swatches, this one exposes its color through getColor, which
     * applyStyle uses.
     */
    private static class ColorSwatch extends ThumbnailSource {

        private final int color;

        public ColorSwatch(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }

        @Override
        public Drawable createDrawable(Context context) {
            return BaseMakeupEffect.createColorDrawable(context, color);
        }

        @Override
        public String getLabel(Context context) {
            return null;
        }
    }
}
