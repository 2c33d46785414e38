package makeup;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * An entry of the makeup panels: a face part (with second-level items to pick from), a
 * second-level item, or a makeup look.
 */
public abstract class MakeupItem extends ThumbnailSource {

    public String getName(Context context) {
        return getLabel(context);
    }

    /**
     * Picture address (a URL or a file) of entries drawn from a downloaded image; null otherwise.
     */
    public String getImagePath() {
        return null;
    }

    /**
     * True for the entry that clears every customised part instead of opening one.
     */
    public boolean isCustomized() {
        return false;
    }

    public List<MakeupSecondItem> getSecondItems() {
        return Collections.emptyList();
    }

    public MakeupSecondItem getSelectedSecond() {
        return null;
    }
}
