package com.prisario.gallery.module.home;

import android.view.View;

import com.prisario.gallery.base.BaseActivity;

import java.util.List;

import popup.PopupItem;
import popup.PopupItemFactory;

/**
 * A page of an album screen that also brings the title bar shown while it is in select mode. Its
 * "sort by" choices are the photo orders unless the page offers others.
 */
public abstract class BaseCustomPagerItem extends BaseAsyncPagerItem implements View.OnClickListener {
    /**
     * Set by the subclass; the activity puts it into its title bar in select mode.
     */
    protected View mOperationTitleView;

    public BaseCustomPagerItem(BaseActivity activity) {
        super(activity);
    }

    public View getOperationTitleView() {
        return mOperationTitleView;
    }

    @Override
    public List<PopupItem> getSecondSubPopupItem() {
        return PopupItemFactory.getPhotoOrderItems();
    }

    @Override
    public void onClick(View v) {
    }
}
