/*
 * Implements the blusher effect on top of BaseMakeupEffect. populateItems builds ten color
 * presets. Every preset shares one static table of ten shape options, each tied to a bundle file.
 * applyStyle copies the selected preset's bundle, color and intensity into the shared
 * MakeupParams; when nothing is selected it only zeroes blusher intensity. applyIntensity rewrites
 * just the intensity. setLevel saves the shape option index before the base class changes the
 * selection and restores it afterwards, so the chosen shape index carries over.
 */
package makeup.style;

import java.util.List;

import photo.selfie.camera.makeup.beauty.R;
import f3.MakeupParams;
import bundle.BundleRef;

public class BlusherStyle extends BaseMakeupEffect {
    public BlusherStyle(int makeupType, int tabIndex) {
        super(makeupType, tabIndex, R.string.makeup_radio_blusher, R.drawable.vector_makeup_custom_blusher);
    }

    @Override
    public void applyIntensity(MakeupParams state) {
        super.applyIntensity(state);
        // The cast holds because populateItems only ever adds BlusherItem instances.
        BlusherItem item = (BlusherItem) getSelectedItem();
        state.setBlusherIntensity(item.getIntensity());
    }

    @Override
    public void applyStyle(MakeupParams state) {
        super.applyStyle(state);

        // With an empty selection only intensity is zeroed. The bundle and color already in state
        // are left as they were, and the method returns before any selected item is read.
        if (isEmptySelection()) {
            state.setBlusherIntensity(0.0);
            return;
        }

        BlusherItem item = (BlusherItem) getSelectedItem();
        // A new BundleRef is built only when the path differs from the one state already holds, so
        // reapplying the same preset keeps the existing reference.
        if (!isSameBundle(state.getBlusherBundle(), item.getBundlePath())) {
            state.setBlusherBundle(new BundleRef(item.getBundlePath()));
        }
        // The preset's ARGB int, such as 0xFFFFC0CA in the first row, is converted by
        // toColorParams before it reaches state.
        state.setBlusherColor(toColorParams(item.getColor()));
        // Intensity is written last, through the same override used for intensity-only updates.
        applyIntensity(state);
    }

    @Override
    public String getIntensityKey() {
        return "makeup_intensity_blusher";
    }

    @Override
    public void setLevel(int level) {
        // The option index is read from the item selected before super.setLevel runs, and the item
        // selected afterwards receives it. For example, shape option 4 on one preset stays option
        // 4 on the next.
        BlusherItem item = (BlusherItem) getSelectedItem();
        int oldPos = item.getOptionIndex();
        super.setLevel(level);
        item = (BlusherItem) getSelectedItem();
        item.setOptionIndex(oldPos);
    }

    @Override
    protected void populateItems(List items) {
        // Each row holds the label string, icon, ARGB color and intensity in percent.
        Object[][] store = new Object[][]{
                {R.string.makeup_blusher_7, R.drawable.ic_blush_8, 0xFFFFC0CA, 70},
                {R.string.makeup_blusher_2, R.drawable.ic_blush_3, 0xFFED596D, 70},
                {R.string.makeup_blusher_3, R.drawable.ic_blush_4, 0xFFE24247, 70},
                {R.string.makeup_blusher_0, R.drawable.ic_blush_1, 0xFFDD7E7D, 70},
                {R.string.makeup_blusher_8, R.drawable.ic_blush_9, 0xFFE47396, 70},
                {R.string.makeup_blusher_5, R.drawable.ic_blush_6, 0xFFFF6351, 70},
                {R.string.makeup_blusher_6, R.drawable.ic_blush_7, 0xFFC56D68, 70},
                {R.string.makeup_blusher_9, R.drawable.ic_blush_10, 0xFFE24266, 70},
                {R.string.makeup_blusher_1, R.drawable.ic_blush_2, 0xFFF4706B, 70},
                {R.string.makeup_blusher_4, R.drawable.ic_blush_5, 0xFFECA999, 70},
        };

        for (Object[] row : store) {
            // row[3] is an int percent divided by 100f, so 70 becomes 0.7f, and both intensity
            // arguments of the item get this value.
            BlusherItem item = new BlusherItem((int) row[0], (int) row[1], (int) row[2], (float) (int) row[3] / 100f);
            items.add(item);
        }
    }

    public static class BlusherItem extends BaseMakeupItem {
        private final int color;
        /**
         * Rows hold label, icon and bundle path. Because the table is static, every BlusherItem
         * shares it, and the option index picks the row.
         */
        private final static Object[][] ITEMS = new Object[][]{
                {R.string.makeup_blusher_fresh, R.drawable.icon_makeup_blush_08, "makeup/item_bundle/mu_style_blush_08.bundle"},
                {R.string.makeup_blusher_spirit, R.drawable.icon_makeup_blush_10, "makeup/item_bundle/mu_style_blush_10.bundle"},
                {R.string.makeup_blusher_sweet, R.drawable.icon_makeup_blush_05, "makeup/item_bundle/mu_style_blush_05.bundle"},
                {R.string.makeup_blusher_apple, R.drawable.icon_makeup_blush_01, "makeup/item_bundle/mu_style_blush_01.bundle"},
                {R.string.makeup_blusher_cute, R.drawable.icon_makeup_blush_09, "makeup/item_bundle/mu_style_blush_09.bundle"},
                {R.string.makeup_blusher_fan, R.drawable.icon_makeup_blush_02, "makeup/item_bundle/mu_style_blush_02.bundle"},
                {R.string.makeup_blusher_honey, R.drawable.icon_makeup_blush_07, "makeup/item_bundle/mu_style_blush_07.bundle"},
                {R.string.makeup_blusher_eye_corner, R.drawable.icon_makeup_blush_03, "makeup/item_bundle/mu_style_blush_03.bundle"},
                {R.string.makeup_blusher_sunburn, R.drawable.icon_makeup_blush_06, "makeup/item_bundle/mu_style_blush_06.bundle"},
                {R.string.makeup_blusher_slight_drunk, R.drawable.icon_makeup_blush_04, "makeup/item_bundle/mu_style_blush_04.bundle"},
        };

        public BlusherItem(int labelRes, int iconRes, int color, float intensity) {
            super(labelRes, iconRes, 3, intensity, intensity);
            this.color = color;
            initOptions();
        }

        public int getColor() {
            return color;
        }

        @Override
        protected void populateOptions(List tiles) {
            for (int i = 0; i < ITEMS.length; i++) {
                // MakeupTile takes the icon first and the label second, the reverse of the row
                // order.
                tiles.add(new MakeupTile((int) ITEMS[i][1], (int) ITEMS[i][0]));
            }
        }

        public String getBundlePath() {
            // Valid only while the option index stays within 0 to 9, the range of ITEMS; any other
            // index throws ArrayIndexOutOfBoundsException.
            return (String) ITEMS[getOptionIndex()][2];
        }
    }
}
