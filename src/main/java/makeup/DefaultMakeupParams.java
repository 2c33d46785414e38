/*
 * Builds the makeup parameters for looks that are drawn from parameters rather than stickers.
 * apply switches every face part off by zeroing its intensity. A look subclass calls super.apply
 * first and then the static helpers, each of which writes one part's bundle path, colour and
 * intensity into the same MakeupParams. MakeupModel also runs apply on its shared parameters
 * before writing a look or the custom parts, so nothing from the previous look survives. Colours
 * are passed as ARGB ints and split into channels by color.
 */
package makeup;

import android.graphics.Color;

import bundle.BundleRef;
import f3.MakeupParams;
import render.ColorParams;

/**
 * The bare face: every part off. Looks start from it and then put their own parts on.
 */
public class DefaultMakeupParams implements MakeupParamProvider {

    @Override
    public void apply(MakeupParams params) {
        // Only intensities are cleared; each part's bundle and colour stay as last set, and a part
        // at intensity 0 is off.
        params.setLipIntensity(0);
        params.setBlusherIntensity(0);
        params.setEyebrowIntensity(0);
        params.setEyelashIntensity(0);
        params.setEyelinerIntensity(0);
        params.setEyeshadowIntensity(0);
        params.setFoundationIntensity(0);
        params.setHighlightIntensity(0);
        params.setPupilIntensity(0);
        params.setShadowIntensity(0);
    }

    protected static ColorParams color(int argb) {
        // For example, 0xFFA31621 gives red 163, green 22, blue 33 and alpha 255.
        return new ColorParams(Color.red(argb), Color.green(argb), Color.blue(argb), Color.alpha(argb));
    }

    /**
     * A lipstick of the texture bundle ("makeup/item_bundle/mu_style_lip_0N.bundle") and colour.
     */
    protected static void lip(MakeupParams params, int texture, int argb, double intensity) {
        // The texture number follows a fixed "0", so texture 3 gives "mu_style_lip_03.bundle".
        params.setLipBundle(new BundleRef("makeup/item_bundle/mu_style_lip_0" + texture + ".bundle"));
        params.setLipStyle(0);
        params.setShimmer(false);
        params.setGlossEnabled(false);
        params.setGlossLevel(0);
        params.setLipBaseColor(color(argb));
        // The caller's ARGB value goes into the base colour, while the lip colour is left zero in
        // every channel.
        params.setLipColor(color(0));
        params.setLipIntensity(intensity);
    }

    protected static void blusher(MakeupParams params, String number, int argb, double intensity) {
        // number is a string such as "03" and is written into the bundle name exactly as given.
        params.setBlusherBundle(new BundleRef("makeup/item_bundle/mu_style_blush_" + number + ".bundle"));
        params.setBlusherColor(color(argb));
        params.setBlusherIntensity(intensity);
    }

    protected static void eyebrow(MakeupParams params, String number, int argb, double intensity) {
        params.setEyebrowBundle(new BundleRef("makeup/item_bundle/mu_style_eyebrow_" + number + ".bundle"));
        params.setEyebrowShape(3);
        params.setEyebrowMirrored(false);
        params.setEyebrowColor(color(argb));
        params.setEyebrowIntensity(intensity);
    }

    protected static void eyeshadow(MakeupParams params, String number, int first, int second, double intensity) {
        params.setEyeshadowBundle(new BundleRef("makeup/item_bundle/mu_style_eyeshadow_" + number + ".bundle"));
        params.setEyeshadowLayerA(0);
        params.setEyeshadowLayerB(0);
        params.setEyeshadowColor1(color(first));
        params.setEyeshadowColor2(color(second));
        // Only two eyeshadow colours come from the caller; the third is zero in every channel.
        params.setEyeshadowColor3(color(0));
        params.setEyeshadowIntensity(intensity);
    }

    protected static void eyelash(MakeupParams params, String number, double intensity) {
        params.setEyelashBundle(new BundleRef("makeup/item_bundle/mu_style_eyelash_" + number + ".bundle"));
        // Lashes are always black (0xFF000000), so only the bundle and the intensity vary between
        // looks.
        params.setEyelashColor(color(0xFF000000));
        params.setEyelashIntensity(intensity);
    }

    protected static void eyeliner(MakeupParams params, String number, double intensity) {
        params.setEyelinerBundle(new BundleRef("makeup/item_bundle/mu_style_eyeliner_" + number + ".bundle"));
        // Liner is fixed to the same black as the lashes.
        params.setEyelinerColor(color(0xFF000000));
        params.setEyelinerIntensity(intensity);
    }

    protected static void highlight(MakeupParams params, int argb, double intensity) {
        // Every highlight uses the same bundle, so looks can differ only in colour and intensity.
        params.setHighlightBundle(new BundleRef("makeup/item_bundle/mu_style_highlight_01.bundle"));
        params.setHighlightColor(color(argb));
        params.setHighlightIntensity(intensity);
    }

    protected static void pupil(MakeupParams params, String number, double intensity) {
        params.setPupilBundle(new BundleRef("makeup/item_bundle/mu_style_eyepupil_" + number + ".bundle"));
        // The pupil colour is zero in every channel, and the caller picks only the bundle and the
        // intensity.
        params.setPupilColor(color(0));
        params.setPupilIntensity(intensity);
    }
}
