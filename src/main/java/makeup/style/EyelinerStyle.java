/*
 * Implements the eyeliner effect with thirteen presets. Each is tied to its own bundle file, fixed
 * at 0.7 intensity and offers five color swatches. applyStyle writes bundle, swatch color and
 * intensity into the shared MakeupParams, reading the item's public bundlePath field directly. An
 * empty selection only zeroes intensity. setLevel preserves the swatch index across a change of
 * selected preset.
 */
package makeup.style;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.List;

import photo.selfie.camera.makeup.beauty.R;
import f3.MakeupParams;
import bundle.BundleRef;
import makeup.ThumbnailSource;

public class EyelinerStyle extends BaseMakeupEffect {
    /**
     * bundlePaths[n] names file n + 1, and every entry is used by exactly one preset.
     */
    private static final String[] bundlePaths = new String[]{
            "makeup/item_bundle/mu_style_eyeliner_01.bundle",
            "makeup/item_bundle/mu_style_eyeliner_02.bundle",
            "makeup/item_bundle/mu_style_eyeliner_03.bundle",
            "makeup/item_bundle/mu_style_eyeliner_04.bundle",
            "makeup/item_bundle/mu_style_eyeliner_05.bundle",
            "makeup/item_bundle/mu_style_eyeliner_06.bundle",
            "makeup/item_bundle/mu_style_eyeliner_07.bundle",
            "makeup/item_bundle/mu_style_eyeliner_08.bundle",
            "makeup/item_bundle/mu_style_eyeliner_09.bundle",
            "makeup/item_bundle/mu_style_eyeliner_10.bundle",
            "makeup/item_bundle/mu_style_eyeliner_11.bundle",
            "makeup/item_bundle/mu_style_eyeliner_12.bundle",
            "makeup/item_bundle/mu_style_eyeliner_13.bundle"
    };

    public EyelinerStyle(int makeupType, int tabIndex) {
        super(makeupType, tabIndex, R.string.makeup_radio_eye_liner, R.drawable.vector_makeup_custom_eye_liner);
    }

    @Override
    public void applyIntensity(MakeupParams state) {
        super.applyIntensity(state);
        EyelinerItem item = (EyelinerItem) getSelectedItem();
        state.setEyelinerIntensity(item.getIntensity());
    }

    @Override
    public void applyStyle(MakeupParams state) {
        super.applyStyle(state);
        // The early return leaves bundle and color in state untouched and skips reading any
        // selected item.
        if (isEmptySelection()) {
            state.setEyelinerIntensity(0.0);
            return;
        }
        EyelinerItem item = (EyelinerItem) getSelectedItem();
        // The bundle is replaced only when the path differs. Since presets never share a file,
        // this skips only a reapplication of the same preset.
        if (!isSameBundle(state.getEyelinerBundle(), item.bundlePath)) {
            state.setEyelinerBundle(new BundleRef(item.bundlePath));
        }
        // The cast holds because populateOptions adds only ColorSwatch. Its private color is
        // reachable because both classes are nested in EyelinerStyle.
        state.setEyelinerColor(toColorParams(((ColorSwatch) item.getSelectedOption()).color));
        applyIntensity(state);
    }

    @Override
    public String getIntensityKey() {
        return "makeup_intensity_eyeLiner";
    }

    @Override
    public void setLevel(int level) {
        // The swatch index moves from the item selected before super.setLevel to the one selected
        // after.
        EyelinerItem item = (EyelinerItem) getSelectedItem();
        int oldPos = item.getOptionIndex();
        super.setLevel(level);
        item = (EyelinerItem) getSelectedItem();
        item.setOptionIndex(oldPos);
    }

    @Override
    protected void populateItems(List items) {
        // Rows carry only label, icon and bundle path; intensity comes from the item constructor.
        // The first row uses bundlePaths[6], so list order does not follow file numbering.
        Object[][] store = new Object[][]{
                {R.string.makeup_eye_linear_07, R.drawable.icon_makeup_eyeliner_07, bundlePaths[6]},
                {R.string.makeup_eye_linear_09, R.drawable.icon_makeup_eyeliner_09, bundlePaths[8]},
                {R.string.makeup_eye_linear_circular, R.drawable.icon_makeup_eyeliner_06, bundlePaths[5]},
                {R.string.makeup_eye_linear_cat, R.drawable.icon_makeup_eyeliner_01, bundlePaths[0]},
                {R.string.makeup_eye_linear_11, R.drawable.icon_makeup_eyeliner_11, bundlePaths[10]},
                {R.string.makeup_eye_linear_long, R.drawable.icon_makeup_eyeliner_05, bundlePaths[4]},
                {R.string.makeup_eye_linear_10, R.drawable.icon_makeup_eyeliner_10, bundlePaths[9]},
                {R.string.makeup_eye_linear_pull_close, R.drawable.icon_makeup_eyeliner_04, bundlePaths[3]},
                {R.string.makeup_eye_linear_08, R.drawable.icon_makeup_eyeliner_08, bundlePaths[7]},
                {R.string.makeup_eye_linear_drooping, R.drawable.icon_makeup_eyeliner_02, bundlePaths[1]},
                {R.string.makeup_eye_linear_pull_open, R.drawable.icon_makeup_eyeliner_03, bundlePaths[2]},
                {R.string.makeup_eye_linear_12, R.drawable.icon_makeup_eyeliner_12, bundlePaths[11]},
                {R.string.makeup_eye_linear_13, R.drawable.icon_makeup_eyeliner_13, bundlePaths[12]}
        };

        for (Object[] row : store) {
            EyelinerItem item = new EyelinerItem((int) row[0], (int) row[1], (String) row[2]);
            items.add(item);
        }
    }

    public static class EyelinerItem extends BaseMakeupItem {
        /**
         * Public and final, so applyStyle reads it without a getter and it cannot change after
         * construction.
         */
        public final String bundlePath;

        public EyelinerItem(int labelRes, int iconRes, String bundlePath) {
            // Every eyeliner preset gets the same 0.7 for both intensity arguments.
            super(labelRes, iconRes, 0, 0.7f, 0.7f);
            this.bundlePath = bundlePath;
            initOptions();
        }

        @Override
        protected void populateOptions(List colorSwatches) {
            // Five ARGB colors; list position is the option index kept by setLevel.
            int[] colors = new int[]{
                    0xFF4B2A27,
                    0xFF17050C,
                    0xFF65442F,
                    0xFF482446,
                    0xFF2A2969
            };
            for (int i = 0; i < colors.length; i++) {
                colorSwatches.add(new ColorSwatch(colors[i]));
            }
        }
    }

    /**
     * A single-color option: createColorDrawable gives its thumbnail and getLabel returns null.
     */
    private static class ColorSwatch extends ThumbnailSource {

        private final int color;

        public ColorSwatch(int color) {
            this.color = color;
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
