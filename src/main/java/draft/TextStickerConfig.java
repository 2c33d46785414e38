package draft;

/**
 * Saved state of a text sticker: its text, font, colour and bubble style, plus its placement
 * (BaseStickerConfig). Written and read by TextSticker (toConfig/getConfig/restoreFromConfig) and
 * stored as JSON in the draft config.
 */
public class TextStickerConfig extends BaseStickerConfig {
    private String text;
    private String fontPath;
    private int textColor;
    private boolean pickerColor;
    private int bubbleIndex;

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

    public int getBubbleIndex() {
        return bubbleIndex;
    }

    public void setBubbleIndex(int bubbleIndex) {
        this.bubbleIndex = bubbleIndex;
    }
}
