package operation;

/**
 * A change of the edited image: the file shown before and the file shown after it. Undo shows the
 * before file again, redo the after file.
 */
public class CropParams implements EditOperation {
    private final String beforePath;
    private final String afterPath;

    public CropParams(String beforePath, String afterPath) {
        this.beforePath = beforePath;
        this.afterPath = afterPath;
    }

    public String getBeforePath() {
        return beforePath;
    }

    public String getAfterPath() {
        return afterPath;
    }
}
