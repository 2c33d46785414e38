package draft;

import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.view.collage.template.Template;

import java.io.File;
import java.util.List;

/**
 * Contents of the "config" JSON file in a draft folder of the collage editor and of the single
 * photo editor. Image files are recorded by file name only; the screens join them with the draft
 * folder when restoring. Background type: 0 colour, 1 gradient (gradientIndex), 2 matte
 * (shaderIndex), 3 image (bgImagePath).
 */
public class DraftConfig {
    private String thumbPath;
    private String imagePath;
    private int width;
    private int height;
    private int ratioPosition;
    private Template template;
    private List<PhotoEntity> photos;
    private List<CollageLayoutEntity> collageLayoutEntities;
    private int padding;
    private int space;
    private int radius;
    private int borderColor;
    private boolean pickerBorderColor;
    private int borderRatio;
    private int bgType;
    private int bgColor;
    private boolean pickerColor;
    private int gradientIndex;
    private int shaderIndex;
    private String bgImagePath;
    private String drawImagePath;
    private FrameBean.Frame frame;
    private List<DrawableStickerEntity> drawableStickers;
    private List<BitmapStickerEntity> bitmapStickers;
    private List<ImageStickerConfig> imageStickers;
    /**
     * Collage drafts store TextStickerEntity items here and editor drafts TextStickerConfig
     * items; both are read back as TextStickerEntity, which is a TextStickerConfig.
     */
    private List<TextStickerEntity> textStickers;

    /**
     * One photo of the collage, saved as image_&lt;i&gt; in the draft folder.
     */
    public static class PhotoEntity {
        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    /**
     * State of one collage cell: which photo it shows and how the user moved, zoomed, rotated
     * or flipped it (matrix values).
     */
    public static class CollageLayoutEntity {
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

    /**
     * Records the file by name, like setThumbPath(FileUtils.getFileName(path, true)).
     */
    public void setThumbFile(File file) {
        this.thumbPath = file.getName();
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImageFile(File file) {
        this.imagePath = file.getName();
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

    public List<PhotoEntity> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoEntity> photos) {
        this.photos = photos;
    }

    public List<CollageLayoutEntity> getCollageLayoutEntities() {
        return collageLayoutEntities;
    }

    public void setCollageLayoutEntities(List<CollageLayoutEntity> collageLayoutEntities) {
        this.collageLayoutEntities = collageLayoutEntities;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getSpace() {
        return space;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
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

    public boolean isPickerColor() {
        return pickerColor;
    }

    public void setPickerColor(boolean pickerColor) {
        this.pickerColor = pickerColor;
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

    public List<DrawableStickerEntity> getDrawableStickers() {
        return drawableStickers;
    }

    public void setDrawableStickers(List<DrawableStickerEntity> drawableStickers) {
        this.drawableStickers = drawableStickers;
    }

    public List<BitmapStickerEntity> getBitmapStickers() {
        return bitmapStickers;
    }

    public void setBitmapStickers(List<BitmapStickerEntity> bitmapStickers) {
        this.bitmapStickers = bitmapStickers;
    }

    public List<ImageStickerConfig> getImageStickers() {
        return imageStickers;
    }

    public void setImageStickers(List<ImageStickerConfig> imageStickers) {
        this.imageStickers = imageStickers;
    }

    @SuppressWarnings("unchecked")
    public <T extends TextStickerConfig> List<T> getTextStickers() {
        return (List<T>) textStickers;
    }

    @SuppressWarnings("unchecked")
    public void setTextStickers(List<? extends TextStickerConfig> textStickers) {
        this.textStickers = (List<TextStickerEntity>) textStickers;
    }
}
