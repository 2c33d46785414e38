package template;

import com.prisario.photoeditor.view.collage.template.LayoutInfo;
import com.prisario.photoeditor.view.collage.template.Template;

/**
 * What the margin panel may change for a collage template.
 */
public class TemplateUtils {

    /**
     * Space between cells only matters with two cells or more.
     */
    public static boolean isSpaceAdjustable(Template template) {
        return template != null && template.getLayoutInfo() != null && template.getLayoutInfo().size() > 1;
    }

    /**
     * Corners can only be rounded on rectangular cells (layout type 0).
     */
    public static boolean isRadiusAdjustable(Template template) {
        if (template == null || template.getLayoutInfo() == null) {
            return false;
        }
        for (LayoutInfo info : template.getLayoutInfo()) {
            if (info.getType() == 0) {
                return true;
            }
        }
        return false;
    }
}
