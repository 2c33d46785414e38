/*
 * A tile that turns an icon and a label resource id into a drawable and a string, and gives null
 * for a zero id in both cases.
 */
package makeup.style;

import android.content.Context;
import android.graphics.drawable.Drawable;

import makeup.ThumbnailSource;
import res.Drawables;

public class MakeupTile extends ThumbnailSource {
    protected int iconRes;
    protected int labelRes;

    public MakeupTile(int iconRes, int labelRes) {
        this.iconRes = iconRes;
        this.labelRes = labelRes;
    }

    @Override
    public Drawable getIcon(Context context) {
        if (this.iconRes == 0) {
            return null;
        }
        return Drawables.load(context, this.iconRes);
    }

    @Override
    public String getLabel(Context context) {
        // The effect and item bases return "" for a zero label, but this tile returns null.
        if (this.labelRes != 0) {
            return context.getString(this.labelRes);
        }
        return null;
    }
}
