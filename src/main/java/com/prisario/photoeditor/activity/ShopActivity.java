/*
 * Hosts the resource shop as a ViewPager2 with up to six pages, or as a single page without tabs
 * when it is opened for one kind of resource. Callers start it for a result, and the page
 * fragments call back into useLayout, useResource, useFont and useFrame. When no module was given,
 * those methods open the photo picker with the chosen resource. When one of the listed modules was
 * given, the choice goes back to the caller in the result intent and the shop closes.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.fragment.pager.ShopBackgroundFragment;
import com.prisario.photoeditor.fragment.pager.ShopDecorateFragment;
import com.prisario.photoeditor.fragment.pager.ShopFrameFragment;
import com.prisario.photoeditor.fragment.pager.ShopLayoutFragment;
import com.prisario.photoeditor.fragment.pager.ShopStickerFragment;
import com.prisario.photoeditor.fragment.pager.ShopTextFragment;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.collage.template.Template;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtils;
import com.lfj.common.view.viewpager.TabIndicatorDrawable;
import com.lfj.common.view.viewpager.TabMediator;

import app.resources.ColorIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;
import utils.TabLayoutUtils;

public class ShopActivity extends BaseActivity {
    /**
     * Page indices. With all pages shown they are also the adapter positions and the tab order,
     * and the same values serve as module codes in key_open_module.
     */
    public static final int PAGER_LAYOUT = 0;
    public static final int PAGER_STICKER = 1;
    public static final int PAGER_DECORATE = 2;
    public static final int PAGER_TEXT = 3;
    public static final int PAGER_BACKGROUND = 4;
    public static final int PAGER_FRAME = 5;
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    /**
     * The module that opened the shop, or -1 when none did. It decides whether a choice opens the
     * picker or is returned to the caller.
     */
    private int mOpenModule;

    /**
     * openPager picks the page to show, showAllPager chooses between the full tab set and that
     * single page, and the result comes back under requestCode.
     */
    public static void openActivity(Activity activity, int openModule, int openPager, boolean showAllPager,
                                    int requestCode) {
        Intent intent = new Intent(activity, ShopActivity.class);
        intent.putExtra("key_open_module", openModule);
        intent.putExtra("key_shop_open_pager", openPager);
        intent.putExtra("key_shop_show_all_pager", showAllPager);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Puts the same three extras as the Activity form, but starts through the fragment so the
     * result is delivered to that fragment.
     */
    public static void openActivity(Fragment fragment, int openModule, int openPager, boolean showAllPager,
                                    int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ShopActivity.class);
        intent.putExtra("key_open_module", openModule);
        intent.putExtra("key_shop_open_pager", openPager);
        intent.putExtra("key_shop_show_all_pager", showAllPager);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return PrimaryResourceIds.activityShop;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        Toolbar mToolBar = findViewById(ResourceIds.toolbar);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Defaults when an extra is absent: no module (-1), the first page, and all pages shown.
        mOpenModule = getIntent().getIntExtra("key_open_module", -1);
        final int openPager = getIntent().getIntExtra("key_shop_open_pager", 0);
        final boolean showAll = getIntent().getBooleanExtra("key_shop_show_all_pager", true);
        viewPager = findViewById(ResourceIds.shopViewPager);
        tabLayout = findViewById(ResourceIds.tabLayout);
        // Keeps the pages within three positions of the current one created.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new androidx.viewpager2.adapter.FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                // Six covers the PAGER_ constants 0 through 5.
                return showAll ? 6 : 1;
            }

            @Override
            public Fragment createFragment(int position) {
                if (showAll) {
                    // Any position not matched earlier, which is 5 here, falls through to the
                    // frame page.
                    if (position == PAGER_LAYOUT) {
                        return new ShopLayoutFragment();
                    } else if (position == PAGER_STICKER) {
                        return new ShopStickerFragment();
                    } else if (position == PAGER_DECORATE) {
                        return new ShopDecorateFragment();
                    } else if (position == PAGER_TEXT) {
                        return new ShopTextFragment();
                    } else if (position == PAGER_BACKGROUND) {
                        return new ShopBackgroundFragment();
                    } else {
                        return new ShopFrameFragment();
                    }
                } else {
                    // Only the requested page is shown
                    if (openPager == PAGER_LAYOUT) {
                        return new ShopLayoutFragment();
                    } else if (openPager == PAGER_STICKER) {
                        return new ShopStickerFragment();
                    } else if (openPager == PAGER_DECORATE) {
                        return new ShopDecorateFragment();
                    } else if (openPager == PAGER_TEXT) {
                        return new ShopTextFragment();
                    } else if (openPager == PAGER_BACKGROUND) {
                        return new ShopBackgroundFragment();
                    } else {
                        return new ShopFrameFragment();
                    }
                }
            }
        });

        // In single-page mode the tab row is hidden and no tab setup or page jump follows, since
        // position 0 already holds the requested page.
        if (!showAll) {
            tabLayout.setVisibility(View.GONE);
            return;
        }

        TabMediator mTabLayoutMediator = new TabMediator(tabLayout, viewPager,
                new TabMediator.TabConfigurator() {
                    @Override
                    public void onConfigureTab(TabLayout.Tab tab, int position) {
                        // Each tab gets a custom view whose title color list is built from the
                        // text color and the theme color.
                        View tabView = LayoutInflater.from(ShopActivity.this).inflate(PrimaryResourceIds.itemShopTab, tab.view, false);
                        TextView titleView = tabView.findViewById(ResourceIds.tvTabTitle);
                        titleView.setTextColor(ColorUtil.createColorStateList(
                                ContextCompat.getColor(ShopActivity.this, ColorIds.textColor),
                                ContextCompat.getColor(ShopActivity.this, ColorIds.themeColor)));
                        if (position == PAGER_LAYOUT) {
                            titleView.setText(ResourceIds2.shopLayout);
                        } else if (position == PAGER_STICKER) {
                            titleView.setText(ResourceIds2.shopSticker);
                        } else if (position == PAGER_DECORATE) {
                            titleView.setText(ResourceIds2.shopDecorate);
                        } else if (position == PAGER_TEXT) {
                            titleView.setText(ResourceIds2.shopText);
                        } else if (position == PAGER_BACKGROUND) {
                            titleView.setText(ResourceIds2.shopBackground);
                        } else {
                            titleView.setText(ResourceIds2.shopFrame);
                        }
                        tab.setCustomView(tabView);
                    }
                });
        mTabLayoutMediator.attach();
        // The selected-tab indicator is sized from 30 dp and 4 dp, converted to pixels for this
        // display.
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(this, DensityUtils.dp2px(this, 30), DensityUtils.dp2px(this, 4)));
        TabLayoutUtils.setup(tabLayout);
        // Jumps to the requested page without animation.
        viewPager.setCurrentItem(openPager, false);
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK with an empty intent, so the caller sees success with no
        // chosen resource in it.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    /**
     * Opens the photo picker for the template, with rows set to -1 and columns set to the
     * template's amount.
     */
    public void useLayout(Template template) {
        ActivityNavigator.openPhotoSelect(this, 0, ActivityNavigator.getConfig().getPhotoSelectDelegate(), new PhotoSelectParams()
                .setRows(-1).setColumns(template.getAmount()).setTemplate(template));
    }

    public void useResource(int resourceType, String group) {
        // A null group is ignored, so nothing opens and no result is set.
        if (group == null) {
            return;
        }
        // With no calling module, the picker opens titled with the group. resourceType is passed
        // as the max count and also picks the column value: 1 for type 2 and 18 for any other
        // type.
        if (mOpenModule == -1) {
            ActivityNavigator.openPhotoSelect(this, 0, ActivityNavigator.getConfig().getPhotoSelectDelegate(), new PhotoSelectParams()
                    .setRows(-1).setColumns(resourceType == 2 ? 1 : 18).setMaxCount(resourceType).setTitle(group));
        } else {
            // Module codes 0, 1, 2, 4 and 5 return the group under key_use_group. PAGER_TEXT (3)
            // and any other value leave the shop open with no result set here.
            if (mOpenModule == ShopActivity.PAGER_LAYOUT ||
                    mOpenModule == ShopActivity.PAGER_STICKER ||
                    mOpenModule == ShopActivity.PAGER_DECORATE ||
                    mOpenModule == ShopActivity.PAGER_BACKGROUND ||
                    mOpenModule == ShopActivity.PAGER_FRAME) {
                Intent intent = new Intent();
                intent.putExtra("key_use_group", group);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Routes the choice the same way as useResource, but passes the font entity to the picker or
     * returns it under key_use_font.
     */
    public void useFont(FontEntity fontEntity) {
        if (mOpenModule == -1) {
            ActivityNavigator.openPhotoSelect(this, 0, ActivityNavigator.getConfig().getPhotoSelectDelegate(), new PhotoSelectParams()
                    .setRows(-1).setColumns(18).setFont(fontEntity));
        } else {
            // Module code 3 is absent from this list too, so in that case the call does nothing.
            if (mOpenModule == ShopActivity.PAGER_LAYOUT ||
                    mOpenModule == ShopActivity.PAGER_STICKER ||
                    mOpenModule == ShopActivity.PAGER_DECORATE ||
                    mOpenModule == ShopActivity.PAGER_BACKGROUND ||
                    mOpenModule == ShopActivity.PAGER_FRAME) {
                Intent intent = new Intent();
                intent.putExtra("key_use_font", fontEntity);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Routes the choice the same way for a frame, passing it to the picker with 18 columns or
     * returning it under key_use_frame.
     */
    public void useFrame(FrameBean.Frame frame) {
        if (mOpenModule == -1) {
            ActivityNavigator.openPhotoSelect(this, 0, ActivityNavigator.getConfig().getPhotoSelectDelegate(), new PhotoSelectParams()
                    .setRows(-1).setColumns(18).setFrame(frame));
        } else {
            if (mOpenModule == ShopActivity.PAGER_LAYOUT ||
                    mOpenModule == ShopActivity.PAGER_STICKER ||
                    mOpenModule == ShopActivity.PAGER_DECORATE ||
                    mOpenModule == ShopActivity.PAGER_BACKGROUND ||
                    mOpenModule == ShopActivity.PAGER_FRAME) {
                Intent intent = new Intent();
                intent.putExtra("key_use_frame", frame);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
