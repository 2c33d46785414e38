package draft;

import com.prisario.photoeditor.view.freestyle.template.Template;

import java.util.List;

/**
 * Contents of the "config" JSON file in a freestyle draft folder: the canvas (BaseDraftConfig)
 * plus the freestyle photos, layouts and stickers.
 */
public class Config extends BaseDraftConfig {
    private Template template;
    private List<ConfigPhoto> photos;
    private List<FreestyleLayoutEntity> layouts;
    private boolean pickerBgColor;
    private List<StickerConfig> stickers;
    private List<TextStickerConfig> textStickers;

    /**
     * One photo, saved as image_&lt;i&gt; in the draft folder.
     */
    public static class ConfigPhoto extends DraftConfig.PhotoEntity {
    }

    /**
     * State of one freestyle layout: the same record as a collage cell (photo index, matrix
     * values, flips).
     */
    public static class FreestyleLayoutEntity extends DraftConfig.CollageLayoutEntity {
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

    public boolean isPickerBgColor() {
        return pickerBgColor;
    }

    public void setPickerBgColor(boolean pickerBgColor) {
        this.pickerBgColor = pickerBgColor;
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
