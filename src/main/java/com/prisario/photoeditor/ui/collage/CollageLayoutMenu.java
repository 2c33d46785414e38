/*
 * Builds the collage bottom menu: a tab bar over a ViewPager with four pages in fixed order, text,
 * layout, sticker and margin. The order matters because other methods reach pages by index.
 * refreshPagers reloads the layout and margin pages at 1 and 3, and setPickerColor casts index 2
 * to DrawableSticker. Switching tabs ends any color picking in the activity and hides every page
 * except the selected one.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.TabPagerAdapter;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.prisario.photoeditor.view.collage.CollageView;
import com.lb.library.DensityUtils;
import com.lfj.common.view.viewpager.NoScrollViewPager;
import com.lfj.common.view.viewpager.TabIndicatorDrawable;

import java.util.ArrayList;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

import utils.TabLayoutUtils;

public class CollageLayoutMenu extends BaseMenu {
    private CollageActivity activity;
    private CollageView collageView;
    private CollageParentView parentView;

    /**
     * Raw lists of BasePage objects and tab titles. Both must keep the same index order for
     * TabPagerAdapter.
     */
    private List pagers;
    private List titles;
    private NoScrollViewPager viewPager;
    private TabLayout tabLayout;

    public CollageLayoutMenu(CollageActivity activity, CollageView collageView, CollageParentView parentView) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        this.parentView = parentView;
        initView();
    }

    /**
     * Index 1 is the CollageLayoutPager and index 3 the CollageMarginPager. Both read the photo
     * count or the view's template, so they are reloaded here.
     */
    public void refreshPagers() {
        ((BasePage) pagers.get(1)).refreshData();
        ((BasePage) pagers.get(3)).refreshData();
    }

    public void selectPage(int position) {
        viewPager.setCurrentItem(position);
    }


    @Override
    public int getHeight() {
        // Fixed menu height of 200 dp, converted to pixels for the current density.
        return DensityUtils.dp2px(activity, 200);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_collage_menu;
    }

    public void initView() {
        view.findViewById(R.id.iv_hide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any color picking in progress ends before the menu is hidden.
                activity.onColorPickerEnd();
                activity.hideMenu();
            }
        });

        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewpager);
        CollageRatioPager textSticker = new CollageRatioPager(activity);
        CollageLayoutPager layoutPager = new CollageLayoutPager(activity, collageView);
        CollageBorderPager drawableSticker = new CollageBorderPager(activity, collageView);
        CollageMarginPager marginPager = new CollageMarginPager(activity, collageView);

        // A limit of 3 keeps all four pages attached from any selected page, so none is destroyed
        // on a tab switch.
        viewPager.setOffscreenPageLimit(3);
        pagers = new ArrayList();
        pagers.add(textSticker);
        pagers.add(layoutPager);
        pagers.add(drawableSticker);
        pagers.add(marginPager);
        titles = new ArrayList();
        titles.add(activity.getString(R.string.p2_ratio));
        titles.add(activity.getString(R.string.layout));
        titles.add(activity.getString(R.string.p2_border));
        titles.add(activity.getString(R.string.margin));

        TabPagerAdapter adapter = new TabPagerAdapter(activity, pagers, titles);
        viewPager.setAdapter(adapter);
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(activity, DensityUtils.dp2px(activity, 60),
                DensityUtils.dp2px(activity, 2)));
        TabLayoutUtils.apply(tabLayout);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Color picking is ended on every page switch.
                activity.onColorPickerEnd();
                // only the selected page stays visible
                for (int i = 0; i < pagers.size(); i++) {
                    BasePage page = (BasePage) pagers.get(i);
                    page.getContentView().setVisibility(i == position ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    public void setPickerColor(int color) {
        // Index 2 must stay the DrawableSticker, or this cast throws ClassCastException.
        CollageBorderPager drawableSticker = (CollageBorderPager) pagers.get(2);
        drawableSticker.setPickerColor(color);
    }
}
