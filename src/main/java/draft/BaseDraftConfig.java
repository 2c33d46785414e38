/*
 * Plain bean of canvas settings that both DraftConfig and Config extend: every field has a getter
 * that returns it and a setter that stores the argument as given, with no checks, conversion or
 * copying. A new instance holds the Java defaults, so bgType starts at 0, the colour background,
 * every number is 0 and every path and the frame are null.
 */
package draft;

import com.prisario.photoeditor.entity.FrameBean;

/**
 * What every draft "config" JSON file records of the canvas: thumbnail, size, ratio, border,
 * background, drawing layer and frame. Image files are recorded by file name only; the screens
 * join them with the draft folder when restoring. Background type: 0 colour, 1 gradient
 * (gradientIndex), 2 matte (shaderIndex), 3 image (bgImagePath).
 */
public class BaseDraftConfig {
    private String thumbPath;
    private int width;
    private int height;
    private int ratioPosition;
    private int borderColor;
    private boolean pickerBorderColor;
    private int borderRatio;
    /**
     * Selects which one of bgColor, gradientIndex, shaderIndex or bgImagePath describes the
     * background; changing it through the setter does not clear the other three, so they keep
     * whatever they last held.
     */
    private int bgType;
    private int bgColor;
    /**
     * DraftBgConverter.getGradientIndex gives 0 both for the first gradient in ColorManager's list
     * and for a gradient that is not in the list, so a stored 0 cannot tell these two cases apart.
     */
    private int gradientIndex;
    /**
     * DraftBgConverter.getShaderIndex maps a drawable id to its place in AdjustFilterUtil.SHADERS:
     * an id found at SHADERS[3] gives 3, and an id that is not in the array gives 0.
     */
    private int shaderIndex;
    private String bgImagePath;
    private String drawImagePath;
    private FrameBean.Frame frame;

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRatioPosition() {
        return ratioPosition;
    }

    public void setRatioPosition(int ratioPosition) {
        this.ratioPosition = ratioPosition;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public boolean isPickerBorderColor() {
        return pickerBorderColor;
    }

    public void setPickerBorderColor(boolean pickerBorderColor) {
        this.pickerBorderColor = pickerBorderColor;
    }

    public int getBorderRatio() {
        return borderRatio;
    }

    public void setBorderRatio(int borderRatio) {
        this.borderRatio = borderRatio;
    }

    public int getBgType() {
        return bgType;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getGradientIndex() {
        return gradientIndex;
    }

    public void setGradientIndex(int gradientIndex) {
        this.gradientIndex = gradientIndex;
    }

    public int getShaderIndex() {
        return shaderIndex;
    }

    public void setShaderIndex(int shaderIndex) {
        this.shaderIndex = shaderIndex;
    }

    public String getBgImagePath() {
        return bgImagePath;
    }

    public void setBgImagePath(String bgImagePath) {
        this.bgImagePath = bgImagePath;
    }

    public String getDrawImagePath() {
        return drawImagePath;
    }

    public void setDrawImagePath(String drawImagePath) {
        this.drawImagePath = drawImagePath;
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }

    /**
     * Stores the caller's Frame object itself, not a copy, so later changes made to that object
     * also show up in this config.
     */
    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
    }
}
