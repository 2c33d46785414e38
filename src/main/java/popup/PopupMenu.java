package popup;

import com.prisario.gallery.base.BaseActivity;

import java.util.List;

/**
 * The main "more" menu of a gallery screen: the activity's main popup items.
 */
public class PopupMenu extends BasePopup {

    public PopupMenu(BaseActivity activity, PopupHost.MenuListener listener) {
        super(activity, listener);
    }

    @Override
    protected List<PopupItem> getItems() {
        return mActivity.getMainPopupItem();
    }
}
