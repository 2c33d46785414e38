/*
 * Gives the crop screens the same RatioEntity aspect-ratio list that AdjustFilterUtil offers
 * elsewhere.
 */
package photo.editor.support;

import android.content.Context;

import com.prisario.photoeditor.entity.RatioEntity;

import java.util.List;

/**
 * Ratio choices of the crop screens.
 */
public class RatioUtil {

    public static List<RatioEntity> createRatios(Context context) {
        return AdjustFilterUtil.getRatioList(context);
    }
}
