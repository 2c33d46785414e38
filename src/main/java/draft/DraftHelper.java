package draft;

import android.content.Context;

import color.GradientColorEntity;

/**
 * Background indexes of a freestyle draft; the same conversion as DraftBgConverter.
 */
public class DraftHelper {

    public static int getGradientIndex(Context context, GradientColorEntity entity) {
        return DraftBgConverter.getGradientIndex(context, entity);
    }

    public static int getShaderIndex(int shaderDrawableId) {
        return DraftBgConverter.getShaderIndex(shaderDrawableId);
    }
}
