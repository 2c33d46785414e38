/*
 * Implements the eyebrow effect. Sixteen presets reuse four bundle files and are told apart by a
 * shape number and a mirrored flag; each preset offers the same five color swatches as its
 * options. applyStyle writes bundle, mirroring, shape, swatch color and intensity into the shared
 * MakeupParams. An empty selection instead zeroes intensity and clears mirroring. setLevel carries
 * the swatch index across a selection change so the chosen color survives.
 */
package makeup.style;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.List;

import photo.selfie.camera.makeup.beauty.R;
import f3.MakeupParams;
import bundle.BundleRef;
import makeup.ThumbnailSource;

public class EyebrowStyle extends BaseMakeupEffect {
    /**
     * Only four files back all sixteen presets, so the same path appears in several rows of
     * populateItems.
     */
    private static final String[] bundlePaths = new String[]{
            "makeup/item_bundle/mu_style_eyebrow_01.bundle",
            "makeup/item_bundle/mu_style_eyebrow_02.bundle",
            "makeup/item_bundle/mu_style_eyebrow_03.bundle",
            "makeup/item_bundle/mu_style_eyebrow_04.bundle"
    };

    public EyebrowStyle(int makeupType, int tabIndex) {
        super(makeupType, tabIndex, R.string.makeup_radio_eyebrow, R.drawable.vector_makeup_custom_eye_brow);
    }

    @Override
    public void applyIntensity(MakeupParams state) {
        super.applyIntensity(state);
        EyebrowItem item = (EyebrowItem) getSelectedItem();
        state.setEyebrowIntensity(item.getIntensity());
    }

    @Override
    public void applyStyle(MakeupParams state) {
        super.applyStyle(state);

        // Besides zeroing intensity, the empty case sets mirroring back to false; bundle, shape
        // and color keep their last values.
        if (isEmptySelection()) {
            state.setEyebrowIntensity(0.0);
            state.setEyebrowMirrored(false);
            return;
        }

        EyebrowItem item = (EyebrowItem) getSelectedItem();
        // Presets are compared by path, so moving between presets on the same file, such as
        // handsome and arched, keeps the current BundleRef.
        if (!isSameBundle(state.getEyebrowBundle(), item.getBundlePath())) {
            state.setEyebrowBundle(new BundleRef(item.getBundlePath()));
        }
        // Items sharing a bundle differ in shape and mirroring, so both are written every time.
        state.setEyebrowMirrored(item.getMirrored());
        state.setEyebrowShape(item.getShape());
        // The cast holds because populateOptions only adds ColorSwatch. The private color field is
        // readable here because both classes are nested in EyebrowStyle.
        state.setEyebrowColor(toColorParams(((ColorSwatch) item.getSelectedOption()).color));
        applyIntensity(state);
    }

    @Override
    public String getIntensityKey() {
        return "makeup_intensity_eyeBrow";
    }

    @Override
    public void setLevel(int level) {
        // The swatch index of the item selected before super.setLevel is copied onto the item
        // selected after it.
        EyebrowItem item = (EyebrowItem) getSelectedItem();
        int oldPos = item.getOptionIndex();
        super.setLevel(level);
        item = (EyebrowItem) getSelectedItem();
        item.setOptionIndex(oldPos);
    }

    @Override
    protected void populateItems(List items) {
        // Row columns are label, icon, bundle path, shape number and mirrored flag. For example,
        // handsome, arched, wild and thick all use bundlePaths[1] and differ only in shape (2, 5,
        // 3, 3) and mirroring (true, true, false, true).
        Object[][] store = new Object[][]{
                {R.string.makeup_eyebrow_standard, R.drawable.icon_makeup_eyebrow_04, bundlePaths[3], 3, false},
                {R.string.makeup_eyebrow_willow, R.drawable.icon_makeup_eyebrow_01, bundlePaths[0], 3, false},
                {R.string.makeup_eyebrow_handsome, R.drawable.icon_makeup_eyebrow_08, bundlePaths[1], 2, true},
                {R.string.makeup_eyebrow_arched, R.drawable.icon_makeup_eyebrow_10, bundlePaths[1], 5, true},
                {R.string.makeup_eyebrow_wild, R.drawable.icon_makeup_eyebrow_02, bundlePaths[1], 3, false},
                {R.string.makeup_eyebrow_sharp_angle, R.drawable.icon_makeup_eyebrow_12, bundlePaths[2], 3, true},
                {R.string.makeup_eyebrow_leaf, R.drawable.icon_makeup_eyebrow_05, bundlePaths[0], 2, true},
                {R.string.makeup_eyebrow_thick, R.drawable.icon_makeup_eyebrow_09, bundlePaths[1], 3, true},
                {R.string.makeup_eyebrow_natural, R.drawable.icon_makeup_eyebrow_16, bundlePaths[3], 5, true},
                {R.string.makeup_eyebrow_straight, R.drawable.icon_makeup_eyebrow_15, bundlePaths[3], 3, true},
                {R.string.makeup_eyebrow_peak, R.drawable.icon_makeup_eyebrow_06, bundlePaths[0], 3, true},
                {R.string.makeup_eyebrow_curved, R.drawable.icon_makeup_eyebrow_07, bundlePaths[0], 5, true},
                {R.string.makeup_eyebrow_thin, R.drawable.icon_makeup_eyebrow_13, bundlePaths[2], 5, true},
                {R.string.makeup_eyebrow_crescent, R.drawable.icon_makeup_eyebrow_11, bundlePaths[2], 2, true},
                {R.string.makeup_eyebrow_flat, R.drawable.icon_makeup_eyebrow_14, bundlePaths[3], 2, true},
                {R.string.makeup_eyebrow_classical, R.drawable.icon_makeup_eyebrow_03, bundlePaths[2], 3, false},
        };

        for (Object[] row : store) {
            EyebrowItem item = new EyebrowItem((int) row[0], (int) row[1], (String) row[2], (int) row[3], (boolean) row[4]);
            items.add(item);
        }
    }

    public static class EyebrowItem extends BaseMakeupItem {
        private final int shape;
        private final String bundlePath;
        private final boolean mirrored;

        public EyebrowItem(int labelRes, int iconRes, String bundlePath,
                           int shape,
                           boolean mirrored) {
            // Every eyebrow preset starts at 0.7 intensity, since this constructor takes no
            // intensity argument.
            super(labelRes, iconRes, 0, 0.7f, 0.7f);
            this.bundlePath = bundlePath;
            this.shape = shape;
            this.mirrored = mirrored;
            initOptions();
        }

        public int getShape() {
            return shape;
        }

        public String getBundlePath() {
            return bundlePath;
        }

        public boolean getMirrored() {
            return mirrored;
        }

        @Override
        protected void populateOptions(List colorSwatches) {
            // Five ARGB colors; their order here is the option index that setLevel preserves and
            // applyStyle reads.
            int[] colors = new int[]{0xFF421204, 0xFF0D0D0D, 0xFF644D31, 0xFF50555B, 0xFF967460};
            for (int i = 0; i < colors.length; i++) {
                colorSwatches.add(new ColorSwatch(colors[i]));
            }
        }
    }

    /**
     * An option backed by one color: its thumbnail comes from createColorDrawable and it has no
     * text label.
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
