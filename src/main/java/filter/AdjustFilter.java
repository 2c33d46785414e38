package filter;

import android.graphics.ColorMatrix;

import java.util.List;

/**
 * The adjust panel's result: the list of adjustment filters (brightness, contrast, ...) applied
 * one after the other. The list is kept by reference, so progress written into its entries shows
 * in this filter's effect.
 */
public class AdjustFilter extends ImageFilter {
    private final List filters;

    public AdjustFilter(List filters) {
        this.filters = filters;
    }

    public List getFilters() {
        return filters;
    }

    @Override
    protected ColorMatrix createColorMatrix() {
        ColorMatrix result = null;
        for (Object item : filters) {
            ColorMatrix matrix = ((ImageFilter) item).getColorMatrix();
            if (matrix == null) {
                continue;
            }
            if (result == null) {
                result = new ColorMatrix(matrix);
            } else {
                result.postConcat(matrix);
            }
        }
        return result;
    }
}
