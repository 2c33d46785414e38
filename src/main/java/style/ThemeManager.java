package style;

/**
 * Region and brand colours the camera screens style themselves with; filled in once at startup.
 * Setters return this so they can be chained.
 */
public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    private volatile String region;
    private volatile int colorA;
    private volatile int colorB;
    private volatile int colorC;
    private volatile int colorD;

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public ThemeManager setRegion(String region) {
        this.region = region;
        return this;
    }

    public ThemeManager setColorA(int color) {
        colorA = color;
        return this;
    }

    public ThemeManager setColorB(int color) {
        colorB = color;
        return this;
    }

    public ThemeManager setColorC(int color) {
        colorC = color;
        return this;
    }

    public ThemeManager setColorD(int color) {
        colorD = color;
        return this;
    }
}
