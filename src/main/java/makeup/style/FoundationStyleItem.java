/*
 * Defines the foundation effect: nine tone items share one bundle. Applying the chosen item loads
 * that bundle when the path differs, then sets the item's tone as the foundation color before the
 * intensity.
 */
package makeup.style;

import java.util.List;

import f3.MakeupParams;
import photo.selfie.camera.makeup.beauty.R;
import bundle.BundleRef;

public class FoundationStyleItem extends BaseMakeupEffect {
    /**
     * A single bundle serves every foundation tone, so items differ only in name, icon and color.
     */
    private static final String[] bundlePaths = {"makeup/item_bundle/mu_style_foundation_01.bundle"};

    public static class FoundationItem extends BaseMakeupItem {
        private final int tone;

        public FoundationItem(int nameRes, int iconRes, int tone) {
            super(nameRes, iconRes, 0, 0.7f, 0.7f);
            this.tone = tone;
            init();
        }

        @Override
        protected void addColorSwatches(List list) {
        }
    }

    public FoundationStyleItem(int id, int index) {
        super(id, index, R.string.makeup_radio_foundation, R.drawable.vector_makeup_custom_fundation);
    }

    @Override
    public String getIntensityKey() {
        return "makeup_intensity_foundation";
    }

    @Override
    protected void populateItems(List dst) {
        // Rows are {name string, icon, tone}, and list order differs from resource numbering. The
        // loop below reads exactly nine rows, so adding a row also needs its bound changed.
        int[][] items = {
                {R.string.makeup_foundation_2, R.drawable.ic_foundation_3, -2245457},
                {R.string.makeup_foundation_0, R.drawable.ic_foundation_1, -725271},
                {R.string.makeup_foundation_4, R.drawable.ic_foundation_5, -3359579},
                {R.string.makeup_foundation_1, R.drawable.ic_foundation_2, -924963},
                {R.string.makeup_foundation_8, R.drawable.ic_foundation_9, -7774654},
                {R.string.makeup_foundation_7, R.drawable.ic_foundation_8, -4415858},
                {R.string.makeup_foundation_5, R.drawable.ic_foundation_6, -927037},
                {R.string.makeup_foundation_3, R.drawable.ic_foundation_4, -1519940},
                {R.string.makeup_foundation_6, R.drawable.ic_foundation_7, -3033698},
        };
        for (int i = 0; i < 9; i++) {
            int[] row = items[i];
            dst.add(new FoundationItem(row[0], row[1], row[2]));
        }
    }

    @Override
    public void applyStyle(MakeupParams pr) {
        super.applyStyle(pr);
        if (isNone()) {
            // Zero intensity hides the effect; bundle and color in pr stay as they were.
            pr.setFoundationIntensity(0.0d);
            return;
        }
        // Since all items share bundlePaths[0], this loads the bundle at most once while the path
        // in pr is unchanged.
        if (!isSameBundle(pr.getFoundationBundle(), bundlePaths[0])) {
            pr.setFoundationBundle(new BundleRef(bundlePaths[0]));
        }
        // The color is pushed on every call, because switching between tones never changes the
        // bundle.
        pr.setFoundationColor(toColorParams(((FoundationItem) getItem()).tone));
        applyIntensity(pr);
    }

    @Override
    public void applyIntensity(MakeupParams model) {
        super.applyIntensity(model);
        model.setFoundationIntensity(getItem().getIntensity());
    }
}
