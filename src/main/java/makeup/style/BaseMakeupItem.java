/*
 * Base for selectable makeup items: it passes an item type and a min/max range to ItemBase and
 * resolves its label and icon resource ids on demand, returning "" or null for a zero id.
 */
package makeup.style;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.List;

import effect.ItemBase;
import res.Drawables;

public abstract class BaseMakeupItem extends ItemBase {
    private final int labelRes;
    private final int iconRes;

    /**
     * Arguments come label first, then icon, which is the reverse of MakeupTile's constructor.
     */
    protected BaseMakeupItem(int labelRes, int iconRes, int itemType, float min, float max) {
        super(itemType, min, max);
        this.labelRes = labelRes;
        this.iconRes = iconRes;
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
        if (this.labelRes == 0) {
            return "";
        }
        return context.getString(this.labelRes);
    }

    /**
     * A fixed item of type 0 with a zero range and no sub-items; init() runs once the base fields
     * are set.
     */
    public static class PlainMakeupItem extends BaseMakeupItem {
        public PlainMakeupItem(int labelRes, int iconRes) {
            super(labelRes, iconRes, 0, 0, 0);
            init();
        }

        @Override
        protected void populateSubItems(List list) {
        }

        @Override
        public boolean isFixed() {
            return true;
        }
    }
}
