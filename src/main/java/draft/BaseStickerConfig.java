package draft;

/**
 * Where a sticker of a draft sits: its index among all stickers (for the stacking order), the
 * matrix values and flips it was placed with, and its alpha. Stored as JSON with the draft.
 */
public class BaseStickerConfig {
    private int index;
    private float[] matrixValues;
    private boolean flippedHorizontally;
    private boolean flippedVertically;
    private int alpha = 255;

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
