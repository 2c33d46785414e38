package popup;

import com.prisario.gallery.base.BaseActivity;

import java.util.List;

/**
 * A second-level menu: level 1, 2 and 3 show the activity's first, second and third sub popup
 * items (view as, sort by, columns).
 */
public class SubPopupMenu extends BasePopup {
    private final int level;

    public SubPopupMenu(BaseActivity activity, int level, PopupHost.MenuListener listener) {
        super(activity, listener);
        this.level = level;
    }

    @Override
    protected List<PopupItem> getItems() {
        if (level == 1) {
            return mActivity.getFirstSubPopupItem();
        } else if (level == 2) {
            return mActivity.getSecondSubPopupItem();
        } else if (level == 3) {
            return mActivity.getThirdSubPopupItem();
        }
        return mActivity.getFourthSubPopupItem();
    }
}
