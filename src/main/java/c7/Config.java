package c7;

import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.view.freestyle.template.Template;

import java.util.List;

import draft.TextStickerConfig;

/**
 * Contents of the "config" JSON file in a freestyle draft folder. Image files are recorded by
 * file name only and joined with the draft folder when restoring. Background type: 0 colour, 1
 * gradient (gradientIndex), 2 matte (shaderIndex), 3 image (bgImagePath).
 */
public class Config {
    private String thumbPath;
    private int width;
    private int height;
    private int ratioPosition;
    private Template template;
    private List<ConfigPhoto> photos;
    private List<FreestyleLayoutEntity> layouts;
    private int borderColor;
    private boolean pickerBorderColor;
    private int borderRatio;
    private int bgType;
    private int bgColor;
    private boolean pickerBgColor;
    private int gradientIndex;
    private int shaderIndex;
    private String bgImagePath;
    private String drawImagePath;
    private FrameBean.Frame frame;
    private List<StickerConfig> stickers;
    private List<TextStickerConfig> textStickers;

    /**
     * One photo of the collage, saved as image_&lt;i&gt; in the draft folder.
     */
    public static class ConfigPhoto {
        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    /**
     * State of one freestyle layout: which photo it shows and where the user put it (matrix
     * values, flips).
     */
    public static class FreestyleLayoutEntity {
        private int index;
        private float[] matrixValues;
        private boolean flipX;
        private boolean flipY;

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

        public boolean isFlipX() {
            return flipX;
        }

        public void setFlipX(boolean flipX) {
            this.flipX = flipX;
        }

        public boolean isFlipY() {
            return flipY;
        }

        public void setFlipY(boolean flipY) {
            this.flipY = flipY;
        }
    }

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

    public Template getTemplate() {
        return template;
    }

    public void setTemplate(Template template) {
        this.template = template;
    }

    public List<ConfigPhoto> getPhotos() {
        return photos;
    }

    public void setPhotos(List<ConfigPhoto> photos) {
        this.photos = photos;
    }

    public List<FreestyleLayoutEntity> getLayouts() {
        return layouts;
    }

    public void setLayouts(List<FreestyleLayoutEntity> layouts) {
        this.layouts = layouts;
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

    public boolean isPickerBgColor() {
        return pickerBgColor;
    }

    public void setPickerBgColor(boolean pickerBgColor) {
        this.pickerBgColor = pickerBgColor;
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

    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
    }

    public List<StickerConfig> getStickers() {
        return stickers;
    }

    public void setStickers(List<StickerConfig> stickers) {
        this.stickers = stickers;
    }

    public List<TextStickerConfig> getTextStickers() {
        return textStickers;
    }

    public void setTextStickers(List<TextStickerConfig> textStickers) {
        this.textStickers = textStickers;
    }
}
