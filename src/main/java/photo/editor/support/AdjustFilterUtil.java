package photo.editor.support;

import android.content.Context;

import com.prisario.photoeditor.entity.RatioEntity;

import java.util.ArrayList;
import java.util.List;

import filter.ColorTemperatureFilter;
import filter.HueFilter;
import filter.ImageFilter;
import filter.ToneFilter;
import photo.selfie.camera.makeup.beauty.R;

/**
 * Fixed editor lists: the adjust filters with their names and icons, the tiled "matte"
 * backgrounds and the aspect ratios offered for collages, freestyle and fit.
 */
public class AdjustFilterUtil {
    /**
     * The tiled background textures; every name below is the same list.
     */
    public static final int[] mattes = {
            R.drawable.p2_matte_0, R.drawable.p2_matte_1, R.drawable.p2_matte_2,
            R.drawable.p2_matte_3, R.drawable.p2_matte_4, R.drawable.p2_matte_5
    };
    public static final int[] SHADERS = mattes;
    public static final int[] shaderDrawableIds = mattes;
    public static final int[] shaderIds = mattes;
    public static final int[] matteDrawableIds = mattes;

    private static final int[] NAMES = {
            R.string.p2_adjust_brightness, R.string.p2_adjust_contrast, R.string.p2_adjust_saturation,
            R.string.p2_adjust_exposure, R.string.p2_adjust_hue, R.string.p2_adjust_temperature
    };
    private static final int[] THUMBS = {
            R.drawable.p2_adjust_brightness, R.drawable.p2_adjust_contrast, R.drawable.p2_adjust_saturation,
            R.drawable.p2_adjust_exposure, R.drawable.p2_adjust_hue, R.drawable.p2_adjust_temperature
    };
    /**
     * The first entries are the basic tones; the list with basicOnly stops after them.
     */
    private static final int BASIC_COUNT = 3;

    /**
     * A new set of adjust filters, all at their neutral value, in the order of getNames and
     * getThumbs.
     */
    public static ArrayList<ImageFilter> getDefaultFilters(Context context) {
        ArrayList<ImageFilter> filters = new ArrayList<>();
        filters.add(new ToneFilter(ToneFilter.BRIGHTNESS, NAMES[0], THUMBS[0]));
        filters.add(new ToneFilter(ToneFilter.CONTRAST, NAMES[1], THUMBS[1]));
        filters.add(new ToneFilter(ToneFilter.SATURATION, NAMES[2], THUMBS[2]));
        filters.add(new ToneFilter(ToneFilter.EXPOSURE, NAMES[3], THUMBS[3]));
        filters.add(new HueFilter(NAMES[4], THUMBS[4]));
        filters.add(new ColorTemperatureFilter(NAMES[5], THUMBS[5]));
        return filters;
    }

    public static ArrayList<ImageFilter> getAdjustFilters(Context context) {
        return getDefaultFilters(context);
    }

    public static ArrayList<ImageFilter> createAdjustFilters(Context context) {
        return getDefaultFilters(context);
    }

    /**
     * String ids of the adjust filters' names; basicOnly keeps only brightness, contrast and
     * saturation.
     */
    public static List<Integer> getNames(boolean basicOnly) {
        return toList(NAMES, basicOnly);
    }

    /**
     * Drawable ids of the adjust filters' icons, as getNames.
     */
    public static List<Integer> getThumbs(boolean basicOnly) {
        return toList(THUMBS, basicOnly);
    }

    private static List<Integer> toList(int[] ids, boolean basicOnly) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < (basicOnly ? BASIC_COUNT : ids.length); i++) {
            list.add(ids[i]);
        }
        return list;
    }

    /**
     * The aspect ratios offered for collages, freestyle and fit (see RatioEntity).
     */
    public static List<RatioEntity> getRatioList(Context context) {
        return RatioEntity.getRatioList(context);
    }

    public static List<RatioEntity> getRatios(Context context) {
        return getRatioList(context);
    }
}
