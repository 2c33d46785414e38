/*
 * Stand-in for the face/beauty render engine, which can't be had here: the makeup the engine
 * would draw on each face, part by part (bundle, colour and intensity of lipstick, blusher,
 * eyebrow, eyelash, eyeliner, eyeshadow, foundation, highlight, pupil and contour shadow), plus an
 * overall intensity. The stand-in only keeps the values; frames are drawn unchanged.
 */
package f3;

import bundle.BundleRef;
import render.ColorParams;

/**
 * Each value is stored as given, with no range check and no copy of the BundleRef or ColorParams
 * objects, so a getter returns exactly what its setter last stored; the overall intensity starts
 * at 1, while every part's bundle and colours start as null and its intensity, style, shape and
 * layer values start at 0 (flags false) until set.
 */
public class MakeupParams {
    private double intensity = 1;
    private BundleRef lipBundle;
    private ColorParams lipColor;
    private ColorParams lipBaseColor;
    private ColorParams lipHighlightColor;
    private double lipIntensity;
    private int lipStyle;
    private boolean shimmer;
    private boolean glossEnabled;
    private double glossLevel;
    private BundleRef blusherBundle;
    private ColorParams blusherColor;
    private double blusherIntensity;
    private BundleRef eyebrowBundle;
    private ColorParams eyebrowColor;
    private double eyebrowIntensity;
    private int eyebrowShape;
    private boolean eyebrowMirrored;
    private BundleRef eyelashBundle;
    private ColorParams eyelashColor;
    private double eyelashIntensity;
    private BundleRef eyelinerBundle;
    private ColorParams eyelinerColor;
    private double eyelinerIntensity;
    private BundleRef eyeshadowBundle;
    private ColorParams eyeshadowColor1;
    private ColorParams eyeshadowColor2;
    private ColorParams eyeshadowColor3;
    private int eyeshadowLayerA;
    private int eyeshadowLayerB;
    private double eyeshadowIntensity;
    private BundleRef foundationBundle;
    private ColorParams foundationColor;
    private double foundationIntensity;
    private BundleRef highlightBundle;
    private ColorParams highlightColor;
    private double highlightIntensity;
    private BundleRef pupilBundle;
    private ColorParams pupilColor;
    private double pupilIntensity;
    private BundleRef shadowBundle;
    private ColorParams shadowColor;
    private double shadowIntensity;

    /**
     * The whole makeup fades with this value (0..1); 1 shows every part at its own intensity.
     */
    public double getIntensity() {
        return intensity;
    }

    public void setIntensity(double intensity) {
        this.intensity = intensity;
    }

    public BundleRef getLipBundle() {
        return lipBundle;
    }

    public void setLipBundle(BundleRef lipBundle) {
        this.lipBundle = lipBundle;
    }

    public ColorParams getLipColor() {
        return lipColor;
    }

    public void setLipColor(ColorParams lipColor) {
        this.lipColor = lipColor;
    }

    public ColorParams getLipBaseColor() {
        return lipBaseColor;
    }

    public void setLipBaseColor(ColorParams lipBaseColor) {
        this.lipBaseColor = lipBaseColor;
    }

    public ColorParams getLipHighlightColor() {
        return lipHighlightColor;
    }

    public void setLipHighlightColor(ColorParams lipHighlightColor) {
        this.lipHighlightColor = lipHighlightColor;
    }

    public double getLipIntensity() {
        return lipIntensity;
    }

    public void setLipIntensity(double lipIntensity) {
        this.lipIntensity = lipIntensity;
    }

    public int getLipStyle() {
        return lipStyle;
    }

    public void setLipStyle(int lipStyle) {
        this.lipStyle = lipStyle;
    }

    public boolean isShimmer() {
        return shimmer;
    }

    public void setShimmer(boolean shimmer) {
        this.shimmer = shimmer;
    }

    public boolean isGlossEnabled() {
        return glossEnabled;
    }

    public void setGlossEnabled(boolean glossEnabled) {
        this.glossEnabled = glossEnabled;
    }

    public double getGlossLevel() {
        return glossLevel;
    }

    public void setGlossLevel(double glossLevel) {
        this.glossLevel = glossLevel;
    }

    public BundleRef getBlusherBundle() {
        return blusherBundle;
    }

    public void setBlusherBundle(BundleRef blusherBundle) {
        this.blusherBundle = blusherBundle;
    }

    public ColorParams getBlusherColor() {
        return blusherColor;
    }

    public void setBlusherColor(ColorParams blusherColor) {
        this.blusherColor = blusherColor;
    }

    public double getBlusherIntensity() {
        return blusherIntensity;
    }

    public void setBlusherIntensity(double blusherIntensity) {
        this.blusherIntensity = blusherIntensity;
    }

    public BundleRef getEyebrowBundle() {
        return eyebrowBundle;
    }

    public void setEyebrowBundle(BundleRef eyebrowBundle) {
        this.eyebrowBundle = eyebrowBundle;
    }

    public ColorParams getEyebrowColor() {
        return eyebrowColor;
    }

    public void setEyebrowColor(ColorParams eyebrowColor) {
        this.eyebrowColor = eyebrowColor;
    }

    public double getEyebrowIntensity() {
        return eyebrowIntensity;
    }

    public void setEyebrowIntensity(double eyebrowIntensity) {
        this.eyebrowIntensity = eyebrowIntensity;
    }

    public int getEyebrowShape() {
        return eyebrowShape;
    }

    public void setEyebrowShape(int eyebrowShape) {
        this.eyebrowShape = eyebrowShape;
    }

    public boolean isEyebrowMirrored() {
        return eyebrowMirrored;
    }

    public void setEyebrowMirrored(boolean eyebrowMirrored) {
        this.eyebrowMirrored = eyebrowMirrored;
    }

    public BundleRef getEyelashBundle() {
        return eyelashBundle;
    }

    public void setEyelashBundle(BundleRef eyelashBundle) {
        this.eyelashBundle = eyelashBundle;
    }

    public ColorParams getEyelashColor() {
        return eyelashColor;
    }

    public void setEyelashColor(ColorParams eyelashColor) {
        this.eyelashColor = eyelashColor;
    }

    public double getEyelashIntensity() {
        return eyelashIntensity;
    }

    public void setEyelashIntensity(double eyelashIntensity) {
        this.eyelashIntensity = eyelashIntensity;
    }

    public BundleRef getEyelinerBundle() {
        return eyelinerBundle;
    }

    public void setEyelinerBundle(BundleRef eyelinerBundle) {
        this.eyelinerBundle = eyelinerBundle;
    }

    public ColorParams getEyelinerColor() {
        return eyelinerColor;
    }

    public void setEyelinerColor(ColorParams eyelinerColor) {
        this.eyelinerColor = eyelinerColor;
    }

    public double getEyelinerIntensity() {
        return eyelinerIntensity;
    }

    public void setEyelinerIntensity(double eyelinerIntensity) {
        this.eyelinerIntensity = eyelinerIntensity;
    }

    public BundleRef getEyeshadowBundle() {
        return eyeshadowBundle;
    }

    public void setEyeshadowBundle(BundleRef eyeshadowBundle) {
        this.eyeshadowBundle = eyeshadowBundle;
    }

    public ColorParams getEyeshadowColor1() {
        return eyeshadowColor1;
    }

    public void setEyeshadowColor1(ColorParams eyeshadowColor1) {
        this.eyeshadowColor1 = eyeshadowColor1;
    }

    public ColorParams getEyeshadowColor2() {
        return eyeshadowColor2;
    }

    public void setEyeshadowColor2(ColorParams eyeshadowColor2) {
        this.eyeshadowColor2 = eyeshadowColor2;
    }

    public ColorParams getEyeshadowColor3() {
        return eyeshadowColor3;
    }

    public void setEyeshadowColor3(ColorParams eyeshadowColor3) {
        this.eyeshadowColor3 = eyeshadowColor3;
    }

    public int getEyeshadowLayerA() {
        return eyeshadowLayerA;
    }

    public void setEyeshadowLayerA(int eyeshadowLayerA) {
        this.eyeshadowLayerA = eyeshadowLayerA;
    }

    public int getEyeshadowLayerB() {
        return eyeshadowLayerB;
    }

    public void setEyeshadowLayerB(int eyeshadowLayerB) {
        this.eyeshadowLayerB = eyeshadowLayerB;
    }

    public double getEyeshadowIntensity() {
        return eyeshadowIntensity;
    }

    public void setEyeshadowIntensity(double eyeshadowIntensity) {
        this.eyeshadowIntensity = eyeshadowIntensity;
    }

    public BundleRef getFoundationBundle() {
        return foundationBundle;
    }

    public void setFoundationBundle(BundleRef foundationBundle) {
        this.foundationBundle = foundationBundle;
    }

    public ColorParams getFoundationColor() {
        return foundationColor;
    }

    public void setFoundationColor(ColorParams foundationColor) {
        this.foundationColor = foundationColor;
    }

    public double getFoundationIntensity() {
        return foundationIntensity;
    }

    public void setFoundationIntensity(double foundationIntensity) {
        this.foundationIntensity = foundationIntensity;
    }

    public BundleRef getHighlightBundle() {
        return highlightBundle;
    }

    public void setHighlightBundle(BundleRef highlightBundle) {
        this.highlightBundle = highlightBundle;
    }

    public ColorParams getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(ColorParams highlightColor) {
        this.highlightColor = highlightColor;
    }

    public double getHighlightIntensity() {
        return highlightIntensity;
    }

    public void setHighlightIntensity(double highlightIntensity) {
        this.highlightIntensity = highlightIntensity;
    }

    public BundleRef getPupilBundle() {
        return pupilBundle;
    }

    public void setPupilBundle(BundleRef pupilBundle) {
        this.pupilBundle = pupilBundle;
    }

    public ColorParams getPupilColor() {
        return pupilColor;
    }

    public void setPupilColor(ColorParams pupilColor) {
        this.pupilColor = pupilColor;
    }

    public double getPupilIntensity() {
        return pupilIntensity;
    }

    public void setPupilIntensity(double pupilIntensity) {
        this.pupilIntensity = pupilIntensity;
    }

    public BundleRef getShadowBundle() {
        return shadowBundle;
    }

    public void setShadowBundle(BundleRef shadowBundle) {
        this.shadowBundle = shadowBundle;
    }

    public ColorParams getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(ColorParams shadowColor) {
        this.shadowColor = shadowColor;
    }

    public double getShadowIntensity() {
        return shadowIntensity;
    }

    public void setShadowIntensity(double shadowIntensity) {
        this.shadowIntensity = shadowIntensity;
    }
}
