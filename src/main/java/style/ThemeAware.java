/*
 * Receives each tagged view that ViewStyles.explainTags visits, together with the style being
 * applied.
 */
package style;

import android.view.View;

public interface ThemeAware {
    void explainTag(ViewStyle style, Object tag, View view);
}
