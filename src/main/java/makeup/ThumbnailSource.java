package makeup;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Something shown as a picture with an optional label in the makeup lists (a part, a style, a
 * colour swatch). Subclasses override one spelling of each: getIcon, createDrawable or
 * getSwatchDrawable for the picture, getLabel or getSwatchLabel for the label.
 */
public abstract class ThumbnailSource {

    public Drawable getIcon(Context context) {
        return createDrawable(context);
    }

    public Drawable createDrawable(Context context) {
        return getSwatchDrawable(context);
    }

    public Drawable getSwatchDrawable(Context context) {
        return null;
    }

    public String getLabel(Context context) {
        return getSwatchLabel(context);
    }

    public String getSwatchLabel(Context context) {
        return null;
    }

    /**
     * Text shown on the preview when this is picked: its label, or null for a plain swatch.
     */
    public String getDescription(Context context) {
        return getLabel(context);
    }
}
