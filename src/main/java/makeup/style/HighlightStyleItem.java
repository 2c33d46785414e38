/*
 * Defines the highlight effect as twelve items, each pairing one of five palette colors with one
 * of four bundles and its own default intensity. applyStyle loads the item's bundle only when the
 * path differs, then sets its color and finally its intensity.
 */
package makeup.style;

import java.util.List;

import f3.MakeupParams;
import photo.selfie.camera.makeup.beauty.R;
import bundle.BundleRef;

public class HighlightStyleItem extends BaseMakeupEffect {
    private static final String[] bundlePaths = {
            "makeup/item_bundle/mu_style_highlight_01.bundle",
            "makeup/item_bundle/mu_style_highlight_02.bundle",
            "makeup/item_bundle/mu_style_highlight_03.bundle",
            "makeup/item_bundle/mu_style_highlight_04.bundle",
    };
    /**
     * Palette shared by the items. One color can appear with several bundles; for example,
     * colorPalette[0] is used with all four.
     */
    private static final int[] colorPalette = {-396561, -2067, -2835, -527630, -198158};

    public static class HighlightItem extends BaseMakeupItem {
        public final String bundlePath;
        private final int color;
        public HighlightItem(int nameRes, int iconRes, int color, String bundlePath, float intensity) {
            // The per-item intensity fills both float slots of the base constructor.
            super(nameRes, iconRes, 0, intensity, intensity);
            this.color = color;
            this.bundlePath = bundlePath;
            init();
        }

        @Override
        protected void addColorSwatches(List list) {
        }
    }

    public HighlightStyleItem(int id, int index) {
        super(id, index, R.string.makeup_radio_highlight, R.drawable.vector_makeup_custom_high_light);
    }

    @Override
    public String getIntensityKey() {
        return "makeup_intensity_highlight";
    }

    @Override
    protected void populateItems(List dst) {
        int c0 = colorPalette[0];
        int c1 = colorPalette[1];
        int c2 = colorPalette[2];
        int c3 = colorPalette[3];
        int c4 = colorPalette[4];
        String b0 = bundlePaths[0];
        String b1 = bundlePaths[1];
        String b2 = bundlePaths[2];
        String b3 = bundlePaths[3];

        // Rows are {name string, icon, color, bundle path, intensity}; for example,
        // makeup_hightlight_2 takes c2 (-2835), bundle b0 and 1.0f. The Integer and Float casts
        // below need exactly these boxed types, so writing 1.0 instead of 1.0f would throw
        // ClassCastException at run time.
        Object[][] items = {
                {R.string.makeup_hightlight_0, R.drawable.icon_makeup_hightlight_0, c0, b0, 0.5f},
                {R.string.makeup_hightlight_2, R.drawable.icon_makeup_hightlight_2, c2, b0, 1.0f},
                {R.string.makeup_hightlight_3, R.drawable.icon_makeup_hightlight_3, c3, b0, 0.5f},
                {R.string.makeup_hightlight_4, R.drawable.icon_makeup_hightlight_4, c4, b0, 1.0f},
                {R.string.makeup_hightlight_1, R.drawable.icon_makeup_hightlight_1, c1, b0, 0.5f},
                {R.string.makeup_hightlight_10, R.drawable.icon_makeup_hightlight_10, c0, b2, 1.0f},
                {R.string.makeup_hightlight_5, R.drawable.icon_makeup_hightlight_5, c0, b1, 0.5f},
                {R.string.makeup_hightlight_7, R.drawable.icon_makeup_hightlight_7, c2, b1, 1.0f},
                {R.string.makeup_hightlight_8, R.drawable.icon_makeup_hightlight_8, c3, b1, 0.5f},
                {R.string.makeup_hightlight_9, R.drawable.icon_makeup_hightlight_9, c4, b1, 0.7f},
                {R.string.makeup_hightlight_6, R.drawable.icon_makeup_hightlight_6, c1, b1, 0.7f},
                {R.string.makeup_hightlight_11, R.drawable.icon_makeup_hightlight_11, c0, b3, 0.7f},
        };
        // The bound is fixed at twelve and must match the row count.
        for (int i = 0; i < 12; i++) {
            Object[] arr = items[i];
            dst.add(new HighlightItem(
                    ((Integer) arr[0]).intValue(),
                    ((Integer) arr[1]).intValue(),
                    ((Integer) arr[2]).intValue(),
                    (String) arr[3],
                    ((Float) arr[4]).floatValue()));
        }
    }

    @Override
    public void applyStyle(MakeupParams pr) {
        super.applyStyle(pr);
        if (isNone()) {
            // Zero intensity hides the effect without touching bundle or color.
            pr.setHighlightIntensity(0.0d);
            return;
        }
        HighlightItem hi = (HighlightItem) getItem();
        // Reloads only when the bundle path differs, so items sharing a path switch by color
        // alone; the first five items all share b0.
        if (!isSameBundle(pr.getHighlightBundle(), hi.bundlePath)) {
            pr.setHighlightBundle(new BundleRef(hi.bundlePath));
        }
        // Color is set on every call, since items on the same bundle differ in color.
        pr.setHighlightColor(toColorParams(hi.color));
        applyIntensity(pr);
    }

    @Override
    public void applyIntensity(MakeupParams model) {
        super.applyIntensity(model);
        model.setHighlightIntensity(getItem().getIntensity());
    }
}
