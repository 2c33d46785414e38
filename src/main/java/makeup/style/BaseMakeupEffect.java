/*
 * Shared base for makeup effects: it stores a label and icon resource id and turns either into a
 * string or drawable on demand, where a zero id yields "" or null. It also gives subclasses
 * helpers to compare bundle paths and to split a packed ARGB int into ColorParams.
 */
package makeup.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import effect.EffectBase;
import bundle.BundleRef;
import render.ColorParams;
import res.Drawables;

public abstract class BaseMakeupEffect extends EffectBase {
    protected final int labelRes;
    protected final int iconRes;

    protected BaseMakeupEffect(int id, int order, int labelRes, int iconRes) {
        super(id, order);
        this.labelRes = labelRes;
        this.iconRes = iconRes;
    }

    protected static Drawable createColorDrawable(Context context, int color) {
        return new ColorDrawable(color);
    }

    /**
     * Returns false when either side is null, so a params object that has no bundle yet always
     * gets a fresh one.
     */
    protected static boolean isSameBundle(BundleRef bundle, String bundlePath) {
        return bundle != null && bundlePath != null && bundlePath.equals(bundle.getPath());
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
     * Splits a packed ARGB int into its channels; for example 0x80FF0000 gives red 255, green 0,
     * blue 0 and alpha 128.
     */
    protected ColorParams toColorParams(int color) {
        return new ColorParams(
                Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color));
    }
}
