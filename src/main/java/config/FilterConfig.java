package config;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayList;
import java.util.List;

import editor.FilterProvider;
import filter.ImageFilter;
import filterset.FilterSet;
import glitch.AdjustableFilter;
import photo.selfie.camera.makeup.beauty.R;

/**
 * The filter panel's view of a filter catalogue: the flat filter list, the sets, where each set
 * starts in the list and the short name of each filter (its set's letter and its number in the
 * set, e.g. "M3"). It also holds the "original" filter that leaves pictures unchanged and the
 * glitch effects.
 */
public class FilterConfig {
    private final FilterProvider provider;
    private final ImageFilter originalFilter = new ImageFilter(R.string.p3_filter_original, R.drawable.p3_filter_original);
    private List filters;
    private List filterSets;
    private List glitchFilters;

    public FilterConfig(FilterProvider provider) {
        this.provider = provider;
    }

    public ImageFilter getOriginalFilter() {
        return originalFilter;
    }

    public ImageFilter getDefaultFilter() {
        return getOriginalFilter();
    }

    public List getFilters() {
        if (filters == null) {
            filters = provider.getAllFilters();
        }
        return filters;
    }

    public List getFilterSets() {
        if (filterSets == null) {
            filterSets = provider.getFilterSets();
        }
        return filterSets;
    }

    /**
     * The set of the filter at the given place of {@link #getFilters()}.
     */
    public int getFilterSetPosition(ImageFilter filter, int position) {
        return provider.indexOfFilter(filter, position);
    }

    /**
     * The place in {@link #getFilters()} of the first filter of the set, or 0 when the set is
     * empty.
     */
    public int getSetStartPosition(int setPosition) {
        List list = getFilters();
        for (int i = 0; i < list.size(); i++) {
            if (getFilterSetPosition((ImageFilter) list.get(i), i) == setPosition) {
                return i;
            }
        }
        return 0;
    }

    public int getFirstFilterPosition(int setPosition) {
        return getSetStartPosition(setPosition);
    }

    /**
     * The short name of the filter with the given thumbnail: its set's letter and its number
     * within the set, counted along {@link #getFilters()}; empty when no filter has it.
     */
    public String getFilterName(int thumbResId) {
        List list = getFilters();
        for (int i = 0; i < list.size(); i++) {
            ImageFilter filter = (ImageFilter) list.get(i);
            if (filter.getThumbResId() != thumbResId) {
                continue;
            }
            int set = getFilterSetPosition(filter, i);
            int number = 1;
            for (int j = 0; j < i; j++) {
                if (getFilterSetPosition((ImageFilter) list.get(j), j) == set) {
                    number++;
                }
            }
            return ((FilterSet) getFilterSets().get(set)).getLabel() + number;
        }
        return "";
    }

    /**
     * The glitch effects; the first entry leaves pictures unchanged.
     */
    public List getGlitchFilters() {
        if (glitchFilters == null) {
            glitchFilters = new ArrayList();
            glitchFilters.add(new ImageFilter(R.string.p3_glitch_none, R.drawable.p3_filter_original));
            glitchFilters.add(new GlitchFilter(GlitchFilter.HORIZONTAL, R.string.p3_glitch_split, R.drawable.p3_glitch_split));
            glitchFilters.add(new GlitchFilter(GlitchFilter.VERTICAL, R.string.p3_glitch_shift, R.drawable.p3_glitch_shift));
            glitchFilters.add(new GlitchFilter(GlitchFilter.SLICE, R.string.p3_glitch_slice, R.drawable.p3_glitch_slice));
        }
        return glitchFilters;
    }

    /**
     * Splits the red and blue channels apart (sideways or up and down) or shifts bands of the
     * picture sideways; the progress sets how far.
     */
    static class GlitchFilter extends ImageFilter implements AdjustableFilter {
        static final int HORIZONTAL = 0;
        static final int VERTICAL = 1;
        static final int SLICE = 2;

        private final int mode;

        GlitchFilter(int mode, int name, int thumbResId) {
            super(name, thumbResId);
            this.mode = mode;
        }

        @Override
        public int getDefaultIntensity() {
            return 50;
        }

        @Override
        public int getProgress() {
            return getIntensity();
        }

        @Override
        public void setProgress(int progress) {
            setIntensity(progress);
        }

        @Override
        public int getDefaultProgress() {
            return getDefaultIntensity();
        }

        @Override
        public Bitmap apply(Bitmap src) {
            if (src == null || getIntensity() == 0) {
                return src;
            }
            int width = src.getWidth();
            int height = src.getHeight();
            // Up to 4% of the longer side at full progress.
            float distance = Math.max(width, height) * 0.04f * getIntensity() / MAX_INTENSITY;
            Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            if (mode == SLICE) {
                int bands = 12;
                float bandHeight = height / (float) bands;
                for (int i = 0; i < bands; i++) {
                    // Alternate bands move left and right by a varying amount.
                    float dx = distance * ((i % 3) - 1) * (i % 2 == 0 ? 1 : 0.5f);
                    canvas.save();
                    canvas.clipRect(0, i * bandHeight, width, (i + 1) * bandHeight);
                    canvas.drawBitmap(src, dx, 0, null);
                    canvas.restore();
                }
                return out;
            }
            float dx = mode == HORIZONTAL ? distance : 0;
            float dy = mode == VERTICAL ? distance : 0;
            canvas.drawColor(0xFF000000);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
            paint.setColorFilter(channel(1, 0, 0));
            canvas.drawBitmap(src, -dx, -dy, paint);
            paint.setColorFilter(channel(0, 1, 0));
            canvas.drawBitmap(src, 0, 0, paint);
            paint.setColorFilter(channel(0, 0, 1));
            canvas.drawBitmap(src, dx, dy, paint);
            return out;
        }

        private static ColorMatrixColorFilter channel(float r, float g, float b) {
            return new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                    r, 0, 0, 0, 0,
                    0, g, 0, 0, 0,
                    0, 0, b, 0, 0,
                    0, 0, 0, 1, 0}));
        }
    }
}
