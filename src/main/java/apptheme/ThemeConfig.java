package apptheme;

/**
 * The four brand colours of the camera app: A and B are the two ends of the accent gradient, C the
 * button tint, D the secondary highlight.
 */
public class ThemeConfig {
    private final int colorA;
    private final int colorB;
    private final int colorC;
    private final int colorD;

    public ThemeConfig(int colorA, int colorB, int colorC, int colorD) {
        this.colorA = colorA;
        this.colorB = colorB;
        this.colorC = colorC;
        this.colorD = colorD;
    }

    public int getColorA() {
        return colorA;
    }

    public int getColorB() {
        return colorB;
    }

    public int getColorC() {
        return colorC;
    }

    public int getColorD() {
        return colorD;
    }
}
