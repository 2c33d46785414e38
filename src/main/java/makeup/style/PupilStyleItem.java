/*
 * Defines the contact-lens effect from twenty-seven items, each built from a table row of name,
 * icon, bundle path and default intensity. Each item is given its row position as pupilIndex. Only
 * the item at position 0 offers color swatches: five fixed colors, each held by a PupilColorItem.
 * applyStyle switches the pupil bundle when the path differs and sets the pupil color only for an
 * item with colors. It finishes with applyIntensity.
 */
package makeup.style;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.List;

import f3.MakeupParams;
import makeup.ThumbnailSource;
import photo.selfie.camera.makeup.beauty.R;
import bundle.BundleRef;

public class PupilStyleItem extends BaseMakeupEffect {
    public PupilStyleItem(int id, int index) {
        super(id, index, R.string.makeup_radio_contact_lens, R.drawable.vector_makeup_custom_pupil);
    }

    @Override
    public String getIntensityKey() {
        return "makeup_intensity_pupil";
    }

    @Override
    protected void populateItems(List dst) {
        // Rows are {name string, icon, bundle path, intensity}. Names and bundle numbers do not
        // follow list order; for example, row 1 is makeup_pupil_11 with bundle 12. Each row's
        // intensity is 0.7f, 0.5f or 0.4f.
        Object[][] items = {
                {R.string.makeup_pupil_1, R.drawable.icon_makeup_eyepupil_01, "makeup/item_bundle/mu_style_eyepupil_01.bundle", Float.valueOf(0.7f)},
                {R.string.makeup_pupil_11, R.drawable.icon_makeup_eyepupil_12, "makeup/item_bundle/mu_style_eyepupil_12.bundle", Float.valueOf(0.7f)},
                {R.string.makeup_pupil_12, R.drawable.icon_makeup_eyepupil_13, "makeup/item_bundle/mu_style_eyepupil_13.bundle", Float.valueOf(0.7f)},
                {R.string.makeup_pupil_2, R.drawable.icon_makeup_eyepupil_03, "makeup/item_bundle/mu_style_eyepupil_03.bundle", Float.valueOf(0.7f)},
                {R.string.makeup_pupil_6, R.drawable.icon_makeup_eyepupil_07, "makeup/item_bundle/mu_style_eyepupil_07.bundle", Float.valueOf(0.7f)},
                {R.string.makeup_pupil_3, R.drawable.icon_makeup_eyepupil_04, "makeup/item_bundle/mu_style_eyepupil_04.bundle", Float.valueOf(0.7f)},
                {R.string.makeup_pupil_23, R.drawable.icon_makeup_eyepupil_24, "makeup/item_bundle/mu_style_eyepupil_24.bundle", Float.valueOf(0.4f)},
                {R.string.makeup_pupil_7, R.drawable.icon_makeup_eyepupil_08, "makeup/item_bundle/mu_style_eyepupil_08.bundle", Float.valueOf(0.7f)},
                {R.string.makeup_pupil_27, R.drawable.icon_makeup_eyepupil_28, "makeup/item_bundle/mu_style_eyepupil_28.bundle", Float.valueOf(0.7f)},
                {R.string.makeup_pupil_5, R.drawable.icon_makeup_eyepupil_06, "makeup/item_bundle/mu_style_eyepupil_06.bundle", Float.valueOf(0.7f)},
                {R.string.makeup_pupil_4, R.drawable.icon_makeup_eyepupil_05, "makeup/item_bundle/mu_style_eyepupil_05.bundle", Float.valueOf(0.7f)},
                {R.string.makeup_pupil_9, R.drawable.icon_makeup_eyepupil_10, "makeup/item_bundle/mu_style_eyepupil_10.bundle", Float.valueOf(0.7f)},
                {R.string.makeup_pupil_8, R.drawable.icon_makeup_eyepupil_09, "makeup/item_bundle/mu_style_eyepupil_09.bundle", Float.valueOf(0.4f)},
                {R.string.makeup_pupil_15, R.drawable.icon_makeup_eyepupil_16, "makeup/item_bundle/mu_style_eyepupil_16.bundle", Float.valueOf(0.7f)},
                {R.string.makeup_pupil_16, R.drawable.icon_makeup_eyepupil_17, "makeup/item_bundle/mu_style_eyepupil_17.bundle", Float.valueOf(0.7f)},
                {R.string.makeup_pupil_10, R.drawable.icon_makeup_eyepupil_11, "makeup/item_bundle/mu_style_eyepupil_11.bundle", Float.valueOf(0.7f)},
                {R.string.makeup_pupil_18, R.drawable.icon_makeup_eyepupil_19, "makeup/item_bundle/mu_style_eyepupil_19.bundle", Float.valueOf(0.4f)},
                {R.string.makeup_pupil_19, R.drawable.icon_makeup_eyepupil_20, "makeup/item_bundle/mu_style_eyepupil_20.bundle", Float.valueOf(0.4f)},
                {R.string.makeup_pupil_17, R.drawable.icon_makeup_eyepupil_18, "makeup/item_bundle/mu_style_eyepupil_18.bundle", Float.valueOf(0.4f)},
                {R.string.makeup_pupil_14, R.drawable.icon_makeup_eyepupil_15, "makeup/item_bundle/mu_style_eyepupil_15.bundle", Float.valueOf(0.7f)},
                {R.string.makeup_pupil_24, R.drawable.icon_makeup_eyepupil_25, "makeup/item_bundle/mu_style_eyepupil_25.bundle", Float.valueOf(0.4f)},
                {R.string.makeup_pupil_22, R.drawable.icon_makeup_eyepupil_23, "makeup/item_bundle/mu_style_eyepupil_23.bundle", Float.valueOf(0.4f)},
                {R.string.makeup_pupil_13, R.drawable.icon_makeup_eyepupil_14, "makeup/item_bundle/mu_style_eyepupil_14.bundle", Float.valueOf(0.7f)},
                {R.string.makeup_pupil_25, R.drawable.icon_makeup_eyepupil_26, "makeup/item_bundle/mu_style_eyepupil_26.bundle", Float.valueOf(0.4f)},
                {R.string.makeup_pupil_20, R.drawable.icon_makeup_eyepupil_21, "makeup/item_bundle/mu_style_eyepupil_21.bundle", Float.valueOf(0.5f)},
                {R.string.makeup_pupil_26, R.drawable.icon_makeup_eyepupil_27, "makeup/item_bundle/mu_style_eyepupil_27.bundle", Float.valueOf(0.4f)},
                {R.string.makeup_pupil_21, R.drawable.icon_makeup_eyepupil_22, "makeup/item_bundle/mu_style_eyepupil_22.bundle", Float.valueOf(0.4f)},
        };
        // The bound is fixed at 27 and must match the row count. The loop index, not the name
        // number, becomes pupilIndex, so reordering rows changes which item gets the swatches.
        for (int i = 0; i < 27; i++) {
            Object[] row = items[i];
            dst.add(new PupilItem(i, ((Integer) row[0]).intValue(), ((Integer) row[1]).intValue(), (String) row[2], ((Float) row[3]).floatValue()));
        }
    }

    @Override
    public void applyStyle(MakeupParams pr) {
        super.applyStyle(pr);
        if (isNone()) {
            // Zero intensity hides the lenses; bundle and color in pr stay as they were.
            pr.setPupilIntensity(0.0d);
            return;
        }
        // populateItems adds only PupilItem objects, so the cast relies on getItem returning one
        // of them.
        PupilItem pupilItem = (PupilItem) getItem();
        if (!isSameBundle(pr.getPupilBundle(), pupilItem.bundlePath)) {
            pr.setPupilBundle(new BundleRef(pupilItem.bundlePath));
        }
        // Only an item with colors sets the pupil color. For the others, setPupilColor is not
        // called, so pr keeps whatever pupil color it already held.
        if (pupilItem.hasColors()) {
            // The thumbnail is cast to PupilColorItem, the only swatch type addColorSwatches
            // creates.
            int color = ((PupilColorItem) getItem().getThumbnail()).color;
            pr.setPupilColor(toColorParams(color));
        }
        // Intensity comes last, after bundle and any color are set.
        applyIntensity(pr);
    }

    public static class PupilItem extends BaseMakeupItem {
        public final String bundlePath;
        /**
         * Row position from populateItems, used only to decide which item gets swatches.
         */
        private final int pupilIndex;

        public PupilItem(int pupilIndex, int nameRes, int iconRes, String bundlePath, float intensity) {
            // The per-row intensity fills both float slots of the base constructor.
            super(nameRes, iconRes, 0, intensity, intensity);
            this.pupilIndex = pupilIndex;
            this.bundlePath = bundlePath;
            init();
        }

        @Override
        protected void addColorSwatches(List list) {
            // Only the first pupil style offers color swatches
            if (this.pupilIndex == 0) {
                // Five swatch colors, added in this order; the loop bound of 5 matches the array
                // length.
                int[] colors = {-11263729, -6607553, -4554212, -14567497, -10247315};
                for (int i = 0; i < 5; i++) {
                    list.add(new PupilColorItem(colors[i]));
                }
            }
        }
    }

    @Override
    public void applyIntensity(MakeupParams model) {
        super.applyIntensity(model);
        // Sets the pupil intensity from the current item after the base step; applyStyle also
        // finishes through here.
        model.setPupilIntensity(getItem().getIntensity());
    }

    /**
     * Swatch holding one solid color, drawn through BaseMakeupEffect.createColorDrawable and given
     * no text label.
     */
    private static class PupilColorItem extends ThumbnailSource {
        private final int color;

        public PupilColorItem(int color) {
            this.color = color;
        }

        @Override
        public Drawable getSwatchDrawable(Context context) {
            return BaseMakeupEffect.createColorDrawable(context, color);
        }

        @Override
        public String getSwatchLabel(Context context) {
            return null;
        }
    }

}
