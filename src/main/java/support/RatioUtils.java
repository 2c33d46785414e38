/*
 * Gives crop screens the ratio list that RatioUtil.createRatios builds for the given context.
 */
package support;

import android.content.Context;

import com.prisario.photoeditor.entity.RatioEntity;

import java.util.List;

import photo.editor.support.RatioUtil;

/**
 * Ratio choices of the crop screens.
 */
public class RatioUtils {

    public static List<RatioEntity> loadRatios(Context context) {
        return RatioUtil.createRatios(context);
    }
}
