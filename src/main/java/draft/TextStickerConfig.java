package draft;

/**
 * Saved state of a text sticker: its text, font, colour, bubble style and placement (matrix
 * values and flips), plus its index among all stickers so a draft restores the stacking order.
 * Written and read by TextSticker (toConfig/getConfig/restoreFromConfig) and stored as JSON in the
 * draft config.
 */
public class TextStickerConfig {
    private int index;
    private String text;
    private String fontPath;
    private int textColor;
    private boolean pickerColor;
    private int alpha = 255;
    private int bubbleIndex;
    private float[] matrixValues;
    private boolean flippedHorizontally;
    private boolean flippedVertically;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * True when the colour came from the colour picker rather than the palette.
     */
    public boolean isPickerColor() {
        return pickerColor;
    }

    public void setPickerColor(boolean pickerColor) {
        this.pickerColor = pickerColor;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getBubbleIndex() {
        return bubbleIndex;
    }

    public void setBubbleIndex(int bubbleIndex) {
        this.bubbleIndex = bubbleIndex;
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
}
