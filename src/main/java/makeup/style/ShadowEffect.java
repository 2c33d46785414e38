/*
 * Builds the contour effect from ten presets, each with a colour, one of three bundle paths and a
 * preset intensity. applyStyle swaps the shadow bundle in params only when the path differs. It
 * always sets the shadow colour from the item and then applies intensity. Unlike lipstick, there
 * is no applier step.
 */
package makeup.style;

import java.util.List;

import f3.MakeupParams;
import photo.selfie.camera.makeup.beauty.R;
import bundle.BundleRef;

public class ShadowEffect extends BaseMakeupEffect {

    public ShadowEffect(int id, int order) {
        super(id, order, R.string.makeup_radio_shadow, R.drawable.vector_makeup_custom_shadow);
    }

    @Override
    protected void populateItems(List list) {
        // label, icon, color, bundle, intensity
        Object[][] shadows = {
                {
                        R.string.makeup_shadow_4,
                        R.drawable.icon_makeup_shadow_4,
                        -7964307,
                        "makeup/item_bundle/mu_style_contour_01.bundle",
                        0.5f
                },
                {
                        R.string.makeup_shadow_3,
                        R.drawable.icon_makeup_shadow_3,
                        -11261930,
                        "makeup/item_bundle/mu_style_contour_01.bundle",
                        1f
                },
                {
                        R.string.makeup_shadow_0,
                        R.drawable.icon_makeup_shadow_0,
                        -11134695,
                        "makeup/item_bundle/mu_style_contour_01.bundle",
                        0.5f
                },
                {
                        R.string.makeup_shadow_1,
                        R.drawable.icon_makeup_shadow_1,
                        -7512508,
                        "makeup/item_bundle/mu_style_contour_01.bundle",
                        1f
                },
                {
                        R.string.makeup_shadow_2,
                        R.drawable.icon_makeup_shadow_2,
                        -6987940,
                        "makeup/item_bundle/mu_style_contour_01.bundle",
                        0.5f
                },
                {
                        R.string.makeup_shadow_5,
                        R.drawable.icon_makeup_shadow_5,
                        -10661057,
                        "makeup/item_bundle/mu_style_contour_02.bundle",
                        0.5f
                },
                {
                        R.string.makeup_shadow_6,
                        R.drawable.icon_makeup_shadow_6,
                        -5941187,
                        "makeup/item_bundle/mu_style_contour_02.bundle",
                        0.5f
                },
                {
                        R.string.makeup_shadow_7,
                        R.drawable.icon_makeup_shadow_7,
                        -12046550,
                        "makeup/item_bundle/mu_style_contour_02.bundle",
                        0.5f
                },
                {
                        R.string.makeup_shadow_8,
                        R.drawable.icon_makeup_shadow_8,
                        -11588808,
                        "makeup/item_bundle/mu_style_contour_03.bundle",
                        0.5f
                },
                {
                        R.string.makeup_shadow_9,
                        R.drawable.icon_makeup_shadow_9,
                        -5402496,
                        "makeup/item_bundle/mu_style_contour_03.bundle",
                        0.5f
                }};
        // The casts unbox the Object cells, so intensity cells must be Float literals such as
        // 0.5f; a plain 0.5 would be a Double and fail the (float) cast at run time.
        for (int i = 0; i < shadows.length; i++) {
            list.add(
                    new ShadowItem(
                            (int) shadows[i][0],
                            (int) shadows[i][1],
                            (int) shadows[i][2],
                            (String) shadows[i][3],
                            (float) shadows[i][4]));
        }
    }

    @Override
    public void applyIntensity(MakeupParams params) {
        super.applyIntensity(params);
        // Takes the intensity from the selected preset, after the base class has applied its part.
        params.setShadowIntensity(getSelected().getIntensity());
    }

    @Override
    public void applyStyle(MakeupParams params) {
        super.applyStyle(params);

        if (isNone()) {
            // With nothing selected, only the intensity is set to zero; the bundle and colour in
            // params stay as they were.
            params.setShadowIntensity(0);
            return;
        }

        ShadowItem item = (ShadowItem) getSelected();

        // Presets one to five share contour_01, six to eight share contour_02, and nine and ten
        // share contour_03. Moving between presets in the same group leaves the bundle reference
        // untouched and changes only the colour.
        if (!isSameBundle(params.getShadowBundle(), item.bundlePath)) {
            params.setShadowBundle(new BundleRef(item.bundlePath));
        }

        // The colour is set on every call, whether or not the bundle changed.
        params.setShadowColor(toColorParams(item.color));
        // This runs last so the newly selected preset's intensity is applied.
        applyIntensity(params);
    }

    @Override
    public String getIntensityKey() {
        return "makeup_intensity_" + "shadow";
    }

    /**
     * A preset of item type 0 whose range is pinned to its intensity; it has no sub-items and
     * carries the colour and bundle path that applyStyle reads directly.
     */
    public static class ShadowItem extends BaseMakeupItem {

        private final int color;
        private final String bundlePath;

        public ShadowItem(
                int labelRes, int iconRes, int color, String bundlePath, float intensity) {
            super(labelRes, iconRes, 0, intensity, intensity);
            this.color = color;
            this.bundlePath = bundlePath;
            // init() runs after color and bundlePath are assigned, so any overridden method it
            // reaches already sees them.
            init();
        }

        @Override
        protected void populateSubItems(List list) {
        }
    }
}
