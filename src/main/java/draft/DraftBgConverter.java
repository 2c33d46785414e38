package draft;

import android.content.Context;

import color.ColorManager;
import color.GradientColorEntity;
import photo.editor.support.AdjustFilterUtil;

/**
 * Turns a collage background into the indexes a draft stores: a gradient becomes its position in
 * ColorManager's gradient list and a matte (shader) its position in AdjustFilterUtil.SHADERS.
 * Either falls back to 0 when the value is not in the list, so a restored draft always finds an
 * entry.
 */
public class DraftBgConverter {

    public static int getGradientIndex(Context context, GradientColorEntity entity) {
        int index = ColorManager.getInstance(context).getGradientColors().indexOf(entity);
        return Math.max(index, 0);
    }

    public static int getShaderIndex(int shaderDrawableId) {
        for (int i = 0; i < AdjustFilterUtil.SHADERS.length; i++) {
            if (AdjustFilterUtil.SHADERS[i] == shaderDrawableId) {
                return i;
            }
        }
        return 0;
    }
}
