package util;

/**
 * What the user has bought. The app sells nothing, so the user is never a pro user; settings
 * that differ for pro users keep their free defaults.
 */
public class ProductInfo {
    private static final ProductInfo INSTANCE = new ProductInfo();

    private ProductInfo() {
    }

    public static ProductInfo getInstance() {
        return INSTANCE;
    }

    public boolean isPro() {
        return false;
    }
}
