package popup;

import com.prisario.gallery.base.BaseActivity;

import java.util.List;

/**
 * The "more" menu of the selection bar: the activity's top more popup items.
 */
public class SelectMorePopup extends BasePopup {

    public SelectMorePopup(BaseActivity activity, OnItemClickListener listener) {
        super(activity, listener);
    }

    @Override
    protected List<PopupItem> getItems() {
        return mActivity.getTopMorePopupItem();
    }
}
