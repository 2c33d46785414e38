package draft;

/**
 * Draft record of an image sticker: the image file, the sticker's place among all stickers
 * (index, for the stacking order) and how it was placed (matrix values, flips, alpha). Stored as
 * JSON with the draft.
 */
public class ImageStickerConfig {
    private String path;
    private int index;
    private float[] matrixValues;
    private boolean flippedHorizontally;
    private boolean flippedVertically;
    private int alpha = 255;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public float[] getMatrixValues() {
        return matrixValues;
    }

    public void setMatrixValues(float[] matrixValues) {
        this.matrixValues = matrixValues;
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public void setFlippedHorizontally(boolean flippedHorizontally) {
        this.flippedHorizontally = flippedHorizontally;
    }

    public boolean isFlippedVertically() {
        return flippedVertically;
    }

    public void setFlippedVertically(boolean flippedVertically) {
        this.flippedVertically = flippedVertically;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
