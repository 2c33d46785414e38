package localgift;

/**
 * A gift bundled with the app: its texts and its icon and poster drawables. A resource id of 0
 * means there is none.
 */
public class LocalGiftEntity {
    private String packageName;
    private String title;
    private String details;
    private int iconResId;
    private int posterResId;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The details text.
     */
    public String getDescription() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public int getIconRes() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getPosterRes() {
        return posterResId;
    }

    public void setPosterResId(int posterResId) {
        this.posterResId = posterResId;
    }
}
