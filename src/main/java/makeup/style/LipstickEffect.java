/*
 * Builds the lipstick effect, where each colour preset becomes a LipStyleItem and every such item
 * offers the same five lip textures as sub-items. Each texture ties a bundle path to an applier
 * that sets style, shimmer and gloss on MakeupParams. applyStyle loads the selected texture's
 * bundle only when its path differs from the one already in params, and runs that texture's
 * applier at that moment. It then sets the lip colours from the item colour and finishes with
 * applyIntensity. setLevel keeps the selected item's value across level changes.
 */
package makeup.style;

import com.lb.library.Predicate;

import java.util.List;

import f3.MakeupParams;
import photo.selfie.camera.makeup.beauty.R;
import bundle.BundleRef;
import render.ColorParams;

public class LipstickEffect extends BaseMakeupEffect {

    // label, icon, bundle, applier for each lip texture
    private static final Object[][] lipStyles = {
            {
                    R.string.makeup_lip_moist1,
                    R.drawable.icon_makeup_lip_moist,
                    "makeup/item_bundle/mu_style_lip_02.bundle",
                    (Predicate) arg -> {
                        // Appliers are stored as raw Predicate and called through test() only for
                        // their effects on MakeupParams; applyStyle never reads the returned
                        // false.
                        MakeupParams params = (MakeupParams) arg;
                        params.setLipStyle(2);
                        params.setShimmer(false);
                        params.setGlossEnabled(false);
                        params.setGlossLevel(0);
                        return false;
                    }},
            {
                    R.string.makeup_lip_fog,
                    R.drawable.icon_makeup_lip_fog,
                    "makeup/item_bundle/mu_style_lip_01.bundle",
                    (Predicate) arg -> {
                        MakeupParams params = (MakeupParams) arg;
                        params.setLipStyle(0);
                        params.setShimmer(false);
                        params.setGlossEnabled(false);
                        params.setGlossLevel(0);
                        return false;
                    }},
            {
                    R.string.makeup_lip_moist2,
                    R.drawable.icon_makeup_lip_water,
                    "makeup/item_bundle/mu_style_lip_03.bundle",
                    (Predicate) arg -> {
                        MakeupParams params = (MakeupParams) arg;
                        // Of the five appliers, only this one sets style 7, and that is the case
                        // where applyStyle copies the item colour into both the lip and the
                        // highlight colour.
                        params.setLipStyle(7);
                        params.setShimmer(false);
                        params.setGlossEnabled(true);
                        params.setGlossLevel(0.8);
                        return false;
                    }},
            {
                    R.string.makeup_lip_bitelip,
                    R.drawable.icon_makeup_lip_beitelip,
                    "makeup/item_bundle/mu_style_lip_05.bundle",
                    (Predicate) arg -> {
                        MakeupParams params = (MakeupParams) arg;
                        params.setLipStyle(0);
                        params.setShimmer(true);
                        params.setGlossEnabled(false);
                        params.setGlossLevel(0);
                        // This texture also clears the lip colour to all-zero channels, but
                        // applyStyle sets the lip colour again right after the applier runs.
                        params.setLipColor(new ColorParams(0, 0, 0, 0));
                        return false;
                    }},
            {
                    R.string.makeup_lip_pearl,
                    R.drawable.icon_makeup_lip_pearl,
                    "makeup/item_bundle/mu_style_lip_04.bundle",
                    (Predicate) arg -> {
                        MakeupParams params = (MakeupParams) arg;
                        params.setLipStyle(3);
                        params.setShimmer(false);
                        params.setGlossEnabled(false);
                        params.setGlossLevel(0);
                        return false;
                    }}};

    public LipstickEffect(int id, int order) {
        super(id, order, R.string.makeup_radio_lipstick, R.drawable.vector_makeup_custom_lipstick);
    }

    @Override
    protected void populateItems(List list) {
        // label, icon, color, intensity in percent
        int[][] colorLips = {
                {R.string.makeup_lip_stick_13, R.drawable.ic_lip_stick_14, -2465427, 50},
                {R.string.makeup_lip_stick_14, R.drawable.ic_lip_stick_15, -1669728, 100},
                {R.string.makeup_lip_stick_6, R.drawable.ic_lip_stick_7, -2735576, 70},
                {R.string.makeup_lip_stick_11, R.drawable.ic_lip_stick_12, -2523769, 70},
                {R.string.makeup_lip_stick_12, R.drawable.ic_lip_stick_13, -3114890, 100},
                {R.string.makeup_lip_stick_5, R.drawable.ic_lip_stick_6, -1034959, 100},
                {R.string.makeup_lip_stick_1, R.drawable.ic_lip_stick_2, -4898492, 80},
                {R.string.makeup_lip_stick_8, R.drawable.ic_lip_stick_9, -45453, 70},
                {R.string.makeup_lip_stick_10, R.drawable.ic_lip_stick_11, -6742982, 100},
                {R.string.makeup_lip_stick_0, R.drawable.ic_lip_stick_1, -2924448, 70},
                {R.string.makeup_lip_stick_2, R.drawable.ic_lip_stick_3, -2612160, 100},
                {R.string.makeup_lip_stick_4, R.drawable.ic_lip_stick_5, -440493, 80},
                {R.string.makeup_lip_stick_7, R.drawable.ic_lip_stick_8, -3256520, 100},
                {R.string.makeup_lip_stick_9, R.drawable.ic_lip_stick_10, -2742204, 70},
                {R.string.makeup_lip_stick_3, R.drawable.ic_lip_stick_4, -6739928, 100},
                {R.string.makeup_lip_stick_15, R.drawable.ic_lip_stick_16, -14926776, 100},
                {R.string.makeup_lip_stick_16, R.drawable.ic_lip_stick_17, -11920598, 100},
                {R.string.makeup_lip_stick_17, R.drawable.ic_lip_stick_18, -546129, 100},
                {R.string.makeup_lip_stick_18, R.drawable.ic_lip_stick_19, -18945, 100},};

        // The last column is a percent, so 50 becomes 0.5f and 100 becomes 1.0f; the item uses
        // that value as both its min and its max.
        for (int[] colorLip : colorLips) {
            list.add(
                    new LipStyleItem(
                            colorLip[0], colorLip[1], colorLip[2], colorLip[3] / 100.0f));
        }
    }

    @Override
    public void applyIntensity(MakeupParams params) {
        super.applyIntensity(params);
        // Takes the intensity from the selected colour item, after the base class has applied its
        // part.
        params.setLipIntensity(getSelected().getIntensity());
    }

    @Override
    public void applyStyle(MakeupParams params) {
        super.applyStyle(params);

        // With nothing selected, the lip intensity is set to zero and the bundle and colours in
        // params are left as they were.
        if (isNone()) {
            params.setLipIntensity(0);
            return;
        }

        LipStyleItem item = (LipStyleItem) getSelected();
        // The cast fails unless the item's source is a BundleItem texture tile.
        BundleItem bundle = (BundleItem) item.getSource();

        // The applier runs only when the bundle path changes, so picking another colour with the
        // same texture keeps the style, shimmer and gloss values set earlier. For example, going
        // from fog to moist1 switches from lip_01 to lip_02 and runs moist1's applier.
        if (!isSameBundle(params.getLipBundle(), bundle.getBundlePath())) {
            params.setLipBundle(new BundleRef(bundle.getBundlePath()));
            bundle.getApplier().test(params);
        }

        // Only the moist2 applier sets style 7; every other texture gets a fully transparent lip
        // colour, and only the base colour below carries the item colour.
        if (params.getLipStyle() == 7) {
            params.setLipColor(toColorParams(item.color));
            params.setLipHighlightColor(toColorParams(item.color));
        } else {
            params.setLipColor(toColorParams(0x00000000));
        }

        params.setLipBaseColor(toColorParams(item.color));
        // This runs last so the intensity follows the newly chosen item.
        applyIntensity(params);
    }

    @Override
    public void setLevel(int level) {
        // keep the selected item's value when the level changes
        int value = getSelected().getValue();
        // The value is read before super.setLevel and written back after it, so whatever the base
        // call does to the selected item's value is undone.
        super.setLevel(level);
        getSelected().setValue(value);
    }

    @Override
    public String getIntensityKey() {
        return "makeup_intensity_" + "lip";
    }

    public static class LipStyleItem extends BaseMakeupItem {
        private final int color;

        public LipStyleItem(int labelRes, int iconRes, int color, float intensity) {
            // Item type 1, with min and max both set to the preset intensity.
            super(labelRes, iconRes, 1, intensity, intensity);
            this.color = color;
            // init() runs after color is assigned, so any overridden method it reaches already
            // sees the field.
            init();
        }

        @Override
        protected void populateSubItems(List list) {
            // Every colour item gets its own new BundleItem for each of the five textures; column
            // 1 (the icon) is passed first because BundleItem takes the icon before the label.
            for (int i = 0; i < lipStyles.length; i++) {
                list.add(
                        new BundleItem(
                                (int) lipStyles[i][1],
                                (int) lipStyles[i][0],
                                (String) lipStyles[i][2],
                                (Predicate) lipStyles[i][3]));
            }
        }
    }

    /**
     * A texture tile that pairs a bundle path with the applier that runs when that bundle is
     * loaded into params.
     */
    private static class BundleItem extends MakeupTile {
        private final String bundlePath;
        private final Predicate applier;

        public BundleItem(int iconRes, int labelRes, String bundlePath, Predicate applier) {
            super(iconRes, labelRes);
            this.bundlePath = bundlePath;
            this.applier = applier;
        }

        public String getBundlePath() {
            return this.bundlePath;
        }

        public Predicate getApplier() {
            return applier;
        }
    }
}
