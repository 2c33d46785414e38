/*
 * Edit bar for the selected cell of the collage that maps each navigation item's integer tag to an
 * action. Tags 100 to 105 open the filter menu with that id, tag 0 opens
 * FreestylePositionFragment, and tags 1 to 7 handle border, rotation, mosaic, vertical and
 * horizontal flip, crop and the add menu. Every action needs a current layout from FreeStyleView,
 * and mosaic and crop also need a current photo; without them the menu hides. show() sets the
 * visibility of the tag-0 item from the layout type.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.view.ViewTreeObserver;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.fragment.FreestylePositionFragment;
import com.prisario.photoeditor.manager.EditorLauncher;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.freestyle.FreeStyleLayout;
import com.prisario.photoeditor.view.freestyle.FreeStylePhoto;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.lb.library.DensityUtils;
import com.lfj.common.view.CustomHorizontalScrollView;
import com.lfj.common.view.navigation.NavigationLayout;
import com.lfj.common.view.navigation.OnNavigationClickListener;

import photo.editor.support.PhotoIntents;
import photo.editor.support.UiUtils;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

public class FreestyleSingleEditMenu extends BaseMenu implements View.OnClickListener, OnNavigationClickListener {
    private FreestyleActivity mActivity;
    private FreeStyleView mFreeStyleView;
    private CustomHorizontalScrollView singleScrollView;
    private NavigationLayout navigationLayout;

    public FreestyleSingleEditMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.mActivity = activity;
        this.mFreeStyleView = freeStyleView;
        initView();
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 72);
    }

    @Override
    protected int getLayoutId() {
        return PrimaryResourceIds.freestyleSingleEditMenu;
    }

    public void initView() {
        view.findViewById(ResourceIds.btnBack).setOnClickListener(this);
        singleScrollView = view.findViewById(ResourceIds.singleScrollView);
        navigationLayout = view.findViewById(ResourceIds.navigationLayout);
        navigationLayout.setOnNavigationClickListener(this);
        UiUtils.setupNavigationItems(mActivity, navigationLayout, EditorLauncher.getInstance().getMenuConfig().getSingleEditItems());
        // Scroll to the end and back once laid out to hint that the bar scrolls
        singleScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the hint scroll runs on the first layout
                // only and not after every later layout pass.
                singleScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                singleScrollView.scrollToEnd();
                singleScrollView.scrollToStart(1000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        mActivity.hideMenu();
    }

    @Override
    public void onNavigationClick(int item) {
        com.prisario.photoeditor.view.freestyle.FreeStyleLayout freeStyleLayout = mFreeStyleView.getCurrentLayout();
        if (freeStyleLayout == null) {
            mActivity.hideMenu();
            return;
        }
        // Tags are set as Integer on each navigation child; item is a child index, so the tag, not
        // the index, picks the action.
        int id = (Integer) navigationLayout.getChildAt(item).getTag();
        // For example, tag 102 calls showFilterMenu(102) and tag 0 opens the fragment; other tags
        // go to the switch.
        if ((id >= 100 && id <= 105) || id == 0) {
            if (id == 0) {
                mActivity.startFragment(new FreestylePositionFragment(), ResourceIds.fragmentContainer);

            } else {
                mActivity.showFilterMenu(id);
            }
        } else {
            switch (id) {
                case 1:
                    mActivity.showBorderMenu();
                    break;
                case 2:
                    // Rotating and flipping only change the layout, so invalidate is needed to
                    // redraw the view.
                    freeStyleLayout.rotate90();
                    mFreeStyleView.invalidate();
                    break;
                case 3:
                    // Mosaic and crop work on the current photo's data; with no photo selected,
                    // the menu is dismissed.
                    if (mFreeStyleView.getCurrentPhoto() != null) {
                        PhotoIntents.startMosaicActivity(mActivity, mFreeStyleView.getCurrentPhoto().getDataPath(), 66);
                    } else {
                        mActivity.hideMenu();
                    }
                    break;
                case 4:
                    freeStyleLayout.flipVertical();
                    mFreeStyleView.invalidate();
                    break;
                case 5:
                    freeStyleLayout.flipHorizontal();
                    mFreeStyleView.invalidate();
                    break;
                case 6:
                    FreeStylePhoto photo = mFreeStyleView.getCurrentPhoto();
                    if (photo != null) {
                        PhotoIntents.startCropActivity(mActivity, 65, photo.getPhoto().getData(), photo.getCropConfig());
                    } else {
                        mActivity.hideMenu();
                    }
                    break;
                // The switch has no default, so a tag outside 0 to 7 and 100 to 105 does nothing.
                case 7:
                    mActivity.showAddMenu(1);
                    break;
            }
        }
    }

    @Override
    public void show() {
        com.prisario.photoeditor.view.freestyle.FreeStyleLayout freeStyleLayout = mFreeStyleView.getCurrentLayout();
        // The tag-0 item is shown only when a layout exists and its layout info type is not 0.
        boolean showShader = freeStyleLayout != null && freeStyleLayout.getLayoutInfo().getType() != 0;
        for (int i = 0; i < navigationLayout.getChildCount(); i++) {
            View item = navigationLayout.getChildAt(i);
            if ((Integer) item.getTag() == 0) {
                item.setVisibility(showShader ? View.VISIBLE : View.GONE);
            }
        }
        // On the first show, the bar is left to the layout listener's end-and-back scroll. Later
        // shows jump straight back to the start.
        if (init) {
            singleScrollView.scrollToStart();
        }
        init = true;
    }

    @Override
    public void hide() {

    }

    @Override
    public boolean isAnimation() {
        return false;
    }

    /**
     * False until the first show() completes.
     */
    private boolean init;

    @Override
    public boolean isHideActionBar() {
        return false;
    }

}
