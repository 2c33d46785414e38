/*
 * Defines the eyeshadow effect from eleven bundle entries, each paired with a name, an icon and a
 * set of color groups. The result is pushed into MakeupParams. populateItems builds one
 * EyeshadowItem per spec, and each item turns every color group into its own EyeshadowColorItem
 * swatch. applyStyle reads the item from getItem() and the swatch from its getThumbnail(). It
 * switches the bundle and both layer flags only when the path changes, fills up to three color
 * slots, and ends with applyIntensity.
 */
package makeup.style;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.List;

import f3.MakeupParams;
import makeup.ThumbnailSource;
import photo.selfie.camera.makeup.beauty.R;
import bundle.BundleRef;

public class EyeshadowStyleItem extends BaseMakeupEffect {
    /**
     * Each row is {bundle path, layerFlagA, layerFlagB}. EyeshadowItem reads the three slots by
     * position and unboxes the last two as Integer, so a row with fewer slots or other types fails
     * in that constructor.
     */
    private static final Object[][] bundleTable;

    public static class EyeshadowItem extends BaseMakeupItem {
        public final String bundlePath;
        private final int[][] colorGroups;
        public final int layerFlagA;
        public final int layerFlagB;

        public EyeshadowItem(int nameRes, int iconRes, Object[] entry, int[][] colorGroups) {
            // Every eyeshadow item passes the same 0.7f in both float slots of the base
            // constructor.
            super(nameRes, iconRes, 0, 0.7f, 0.7f);
            this.bundlePath = (String) entry[0];
            this.layerFlagA = ((Integer) entry[1]).intValue();
            this.layerFlagB = ((Integer) entry[2]).intValue();
            this.colorGroups = colorGroups;
            // init() runs last, after colorGroups is assigned. If it reaches addColorSwatches,
            // which reads colorGroups, calling it any earlier would meet a null array.
            init();
        }

        @Override
        protected void addColorSwatches(List list) {
            // Adds one swatch per color group, in array order. For example, the single style's
            // five one-color groups give five swatches, and an empty colorGroups adds none.
            int i = 0;
            while (true) {
                int[][] groups = this.colorGroups;
                if (i < groups.length) {
                    list.add(new EyeshadowColorItem(groups[i]));
                    i++;
                } else {
                    return;
                }
            }
        }
    }

    static {
        // Boxed once, so every row shares the same two Integer objects in its flag slots.
        Integer zero = 0;
        Integer one = 1;
        bundleTable = new Object[][]{
                {"makeup/item_bundle/mu_style_eyeshadow_01.bundle", zero, zero},
                {"makeup/item_bundle/mu_style_eyeshadow_02.bundle", zero, zero},
                {"makeup/item_bundle/mu_style_eyeshadow_03.bundle", zero, zero},
                {"makeup/item_bundle/mu_style_eyeshadow_04.bundle", one, zero},
                {"makeup/item_bundle/mu_style_eyeshadow_05.bundle", zero, zero},
                {"makeup/item_bundle/mu_style_eyeshadow_06.bundle", zero, one},
                {"makeup/item_bundle/mu_style_eyeshadow_07.bundle", one, zero},
                {"makeup/item_bundle/mu_style_eyeshadow_08.bundle", zero, one},
                {"makeup/item_bundle/mu_style_eyeshadow_09.bundle", zero, one},
                {"makeup/item_bundle/mu_style_eyeshadow_10.bundle", zero, one},
                {"makeup/item_bundle/mu_style_eyeshadow_11.bundle", zero, one},
        };
    }

    public EyeshadowStyleItem(int id, int index) {
        super(id, index, R.string.makeup_radio_eye_shadow, R.drawable.vector_makeup_custom_eyeshadow);
    }

    @Override
    public String getIntensityKey() {
        return "makeup_intensity_eye";
    }

    @Override
    protected void populateItems(List dst) {
        Object[][] bundles = bundleTable;
        // Each spec is {name string, icon, bundle row, color groups}. Spec order sets list order
        // and differs from bundle numbering: the third spec (triple1) uses bundles[4]. All eleven
        // bundle rows are used once each. Groups hold one, two or three colors, which applyStyle
        // maps to color slots 1 to 3.
        Object[][] specs = {
                {R.string.makeup_eye_shadow_single, R.drawable.icon_makeup_eyeshadow_01, bundles[0],
                        new int[][]{{-37520}, {-2076335}, {-1733541}, {-3785378}, {-38020}}},
                {R.string.makeup_eye_shadow_double1, R.drawable.icon_makeup_eyeshadow_02, bundles[1],
                        new int[][]{{-18597, -1215937}, {-1926296, -2407919}, {-409724, -5748934}, {-27802, -4759517}, {-24948, -7460053}}},
                {R.string.makeup_eye_shadow_triple1, R.drawable.icon_makeup_eyeshadow_05, bundles[4],
                        new int[][]{{-18597, -37520, -4759514}, {-1926296, -3785378, -7460053}, {-409724, -1733541, -1215937}, {-27802, -2076335, -5748934}, {-24948, -38020, -2407919}}},
                {R.string.makeup_eye_shadow_double2, R.drawable.icon_makeup_eyeshadow_03, bundles[2],
                        new int[][]{{-18597, -1215937}, {-1926296, -2407919}, {-409724, -5748934}, {-27802, -4759517}, {-24948, -7460053}}},
                {R.string.makeup_eye_shadow_triple2, R.drawable.icon_makeup_eyeshadow_06, bundles[5],
                        new int[][]{{-37520, -5748934, -5444}, {-2076335, -5292225, -406335}, {-1733541, -4759514, -533562}, {-27802, -7460053, -211242}, {-24948, -2407919, -1382186}}},
                {R.string.makeup_eye_shadow_double3, R.drawable.icon_makeup_eyeshadow_04, bundles[3],
                        new int[][]{{-3070403, -5444}, {-2076335, -533562}, {-1733541, -406335}, {-3785378, -1382186}, {-37520, -211242}}},
                {R.string.makeup_eye_shadow_triple3, R.drawable.icon_makeup_eyeshadow_08, bundles[7],
                        new int[][]{{-6710913, -2829890, -278}, {-4095878, -928574, -328741}, {-4877401, -3768745, -729379}}},
                {R.string.makeup_eye_shadow_double4, R.drawable.icon_makeup_eyeshadow_07, bundles[6],
                        new int[][]{{-15247701, -5444}, {-12155571, -533562}, {-5944514, -406335}, {-8306276, -1382186}, {-7068847, -211242}}},
                {R.string.makeup_eye_shadow_triple4, R.drawable.icon_makeup_eyeshadow_09, bundles[8],
                        new int[][]{{-2256995, -1063564, -533797}, {-9142372, -6908766, -1644566}, {-4488353, -1059442, -789040}, {-5528974, -2774885, -133900}}},
                {R.string.makeup_eyeshadow_10, R.drawable.icon_makeup_eyeshadow_10, bundles[9],
                        new int[][]{{-271431, -4763338}, {-146945, -4770135}, {-1315417, -10242250}, {-4787457, -14982212}, {-13344, -2009972}}},
                {R.string.makeup_eyeshadow_11, R.drawable.icon_makeup_eyeshadow_11, bundles[10],
                        new int[][]{{-1, -4390915, -1735795}, {-69633, -146945, -7895609}, {-65566, -2396, -7239352}, {-1, -2508886, -9734262}, {-1, -17997, -7846062}}},
        };
        // Slots are cast by position, so every spec must keep the order Integer, Integer,
        // Object[], int[][].
        for (Object[] s : specs) {
            dst.add(new EyeshadowItem(
                    ((Integer) s[0]).intValue(),
                    ((Integer) s[1]).intValue(),
                    (Object[]) s[2],
                    (int[][]) s[3]
            ));
        }
    }

    @Override
    public void applyStyle(MakeupParams pr) {
        // The base step runs before the none check, so it happens even when no eyeshadow is
        // chosen.
        super.applyStyle(pr);
        if (isNone()) {
            // With nothing chosen, the effect is hidden by zeroing its intensity; bundle, flags
            // and colors in pr are left untouched.
            pr.setEyeshadowIntensity(0.0d);
            return;
        }
        // populateItems adds only EyeshadowItem objects, so this cast relies on getItem returning
        // one of them.
        EyeshadowItem eyeshadowItem = (EyeshadowItem) getItem();
        // Bundle and layer flags change together, and only when the path differs, so reselecting a
        // style does not replace the bundle. Each path has fixed flags in bundleTable, so skipping
        // the flags here keeps them consistent.
        if (!isSameBundle(pr.getEyeshadowBundle(), eyeshadowItem.bundlePath)) {
            pr.setEyeshadowBundle(new BundleRef(eyeshadowItem.bundlePath));
            pr.setEyeshadowLayerA(eyeshadowItem.layerFlagA);
            pr.setEyeshadowLayerB(eyeshadowItem.layerFlagB);
        }
        if (eyeshadowItem.hasColors()) {
            // The thumbnail is cast to EyeshadowColorItem, the only swatch type addColorSwatches
            // creates.
            int[] colorGroup = ((EyeshadowColorItem) eyeshadowItem.getThumbnail()).colorGroup;
            // Slots beyond the group's length get toColorParams(0). For example, a two-color group
            // such as {-18597, -1215937} sets slots 1 and 2 and zeroes slot 3, while a one-color
            // group zeroes slots 2 and 3.
            if (colorGroup.length > 0) {
                pr.setEyeshadowColor1(toColorParams(colorGroup[0]));
            } else {
                pr.setEyeshadowColor1(toColorParams(0));
            }
            if (colorGroup.length > 1) {
                pr.setEyeshadowColor2(toColorParams(colorGroup[1]));
            } else {
                pr.setEyeshadowColor2(toColorParams(0));
            }
            if (colorGroup.length > 2) {
                pr.setEyeshadowColor3(toColorParams(colorGroup[2]));
            } else {
                pr.setEyeshadowColor3(toColorParams(0));
            }
        }
        // Intensity is applied last, after bundle and colors are in place.
        applyIntensity(pr);
    }

    @Override
    public void applyIntensity(MakeupParams pr) {
        super.applyIntensity(pr);
        // Sets the eyeshadow intensity from the current item after the base step; applyStyle also
        // finishes through here.
        pr.setEyeshadowIntensity(getItem().getIntensity());
    }

    /**
     * Swatch for one color group, drawn as a strip of all its colors and given no text label.
     */
    private static class EyeshadowColorItem extends ThumbnailSource {
        private final int[] colorGroup;

        public EyeshadowColorItem(int[] colorGroup) {
            this.colorGroup = colorGroup;
        }

        @Override
        public Drawable getSwatchDrawable(Context context) {
            return new ColorStripDrawable(colorGroup);
        }

        @Override
        public String getSwatchLabel(Context context) {
            return null;
        }
    }

}
