package draft;

import com.prisario.photoeditor.view.collage.template.Template;

import java.io.File;
import java.util.List;

/**
 * Contents of the "config" JSON file in a draft folder of the collage editor and of the single
 * photo editor: the canvas (BaseDraftConfig) plus the collage's photos, cells and stickers.
 */
public class DraftConfig extends BaseDraftConfig {
    private String imagePath;
    private Template template;
    private List<PhotoEntity> photos;
    private List<CollageLayoutEntity> collageLayoutEntities;
    private int padding;
    private int space;
    private int radius;
    private boolean pickerColor;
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

    /**
     * Records the file by name, like setThumbPath(FileUtils.getFileName(path, true)).
     */
    public void setThumbFile(File file) {
        setThumbPath(file.getName());
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImageFile(File file) {
        this.imagePath = file.getName();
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

    public boolean isPickerColor() {
        return pickerColor;
    }

    public void setPickerColor(boolean pickerColor) {
        this.pickerColor = pickerColor;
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
