/*
 * Background menu for the collage. It shows one horizontal list: built-in entries with negative
 * indices, followed by downloaded groups loaded through TemplateManager. A tap either applies a
 * background directly (white, black), opens a sub-panel inside the nested MenuContainer (color,
 * gradient, matte, blur, group images), or launches another activity (shop, photo picker).
 * selectedResource holds the checked entry. Sub-panels and image callbacks set it through
 * selectResource, and the adapter reads it back through getSelectedIndex. Back presses go to the
 * container first, so an open sub-panel closes before the menu does.
 */
package com.prisario.photoeditor.ui.collage;

import com.prisario.photoeditor.ui.freestyle.MenuContainer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgAdapter;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.lb.library.DensityUtils;
import com.lb.library.ObjectUtil;
import com.lfj.common.view.seekbar.CustomSeekBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import template.TemplateManager;
import decoration.GridSpacingItemDecoration;
import res.Ids;
import res.Layouts;
import photo.editor.support.ImageLoader;
import photo.editor.support.TemplateTypeLabels;
import photo.editor.support.UiUtils;

public class CollageBgMenu extends BaseMenu {
    private CollageActivity activity;
    private MenuContainer container;
    private RecyclerView groupRecycler;
    private CollageParentView parentView;
    private CollageBgBlurView blurView;
    private BgAdapter adapter;
    /**
     * Downloaded background groups; their list positions are the non-negative indices that group
     * panels report back.
     */
    private List groups = new ArrayList();
    /**
     * Starts on -5, the white entry.
     */
    private int selectedResource = -5;
    /**
     * Path from a custom photo pick. It is kept until the next tap on the blur entry uses it, and
     * then cleared.
     */
    private String customImagePath;

    /**
     * The pick is dropped if no blur panel has been created yet.
     */
    public void onImageBlurPickBack(String imagePath) {
        if (this.blurView != null) {
            this.blurView.onImageBlurPickBack(imagePath);
        }
    }

    public CollageBgMenu(CollageActivity activity, CollageParentView collageParentView) {
        super(activity);
        this.activity = activity;
        this.parentView = collageParentView;
        initView();
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(this.activity, 152.0f);
    }

    @Override
    public void hide() {
        // Ends the color picker before handleBack so the picker never stays active after the menu
        // closes.
        activity.onColorPickerEnd();
        this.container.detach();
    }

    @Override
    protected int getLayoutId() {
        return Layouts.collageBgMenu;
    }

    public void initData() {
        this.adapter.setDisplayedItems(this.groups);
    }

    /**
     * initData first gives the adapter the current groups list, which is empty on the first call;
     * refreshData then starts the load that fills it.
     */
    public void initView() {
        this.view.findViewById(Ids.btnConfirm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                activity.onColorPickerEnd();
                activity.onBackPressed();
            }
        });
        this.container = new MenuContainer(this.view.findViewById(Ids.menuContainer));
        this.groupRecycler = this.view.findViewById(Ids.rvBgGroup);
        int edgeSpacing = DensityUtils.dp2px(this.activity, 4.0f);
        this.groupRecycler.setLayoutManager(new LinearLayoutManager(this.activity, RecyclerView.HORIZONTAL, false));
        this.groupRecycler.addItemDecoration(new GridSpacingItemDecoration(0, true, false, edgeSpacing, edgeSpacing));
        this.adapter = new BgAdapter(this.activity, new BgAdapter.BgListener() {
            public void onGroupDownloaded(ResourceBean.GroupBean group) {
                activity.onColorPickerEnd();
                ShopDetailsActivity.openActivity(activity, 0, group, 39);
            }

            public void onGroupSelected(BgGroup bgGroup) {
                // Negative indices are the built-in entries in front of the downloaded groups
                if (bgGroup.getResourcesIndex() == -1) {
                    activity.onColorPickerEnd();
                    ShopActivity.openActivity(activity, 1, 4, false, 34);
                } else if (bgGroup.getResourcesIndex() == -2) {
                    activity.onColorPickerStart();
                } else if (bgGroup.getResourcesIndex() == -3) {
                    activity.onColorPickerEnd();
                    // Coming from a custom photo (-4), whose image is already the blur background
                    // at progress 0: progress is raised to 2 and the blur entry is checked before
                    // the panel opens.
                    if (selectedResource == -4) {
                        parentView.setBlurProgress(2);
                        selectResource(-3);
                        if (blurView == null) {
                            blurView = new CollageBgBlurView(activity, parentView, CollageBgMenu.this);
                        }
                        blurView.attach(container);
                    } else if (selectedResource == -3) {
                        if (blurView == null) {
                            blurView = new CollageBgBlurView(activity, parentView, CollageBgMenu.this);
                        }
                        blurView.attach(container);
                    } else {
                        final CustomSeekBar customSeekBar = activity.findViewById(Ids.blurSeekBar);
                        if (blurView == null) {
                            blurView = new CollageBgBlurView(activity, parentView, CollageBgMenu.this);
                        }
                        // A pending custom pick wins over the blur panel's last image. Its
                        // progress is fixed at 2; otherwise the seek bar's current value is
                        // reused.
                        final String imagePath = customImagePath != null ? customImagePath : blurView.getLastBgImagePath();
                        final int progress = customImagePath != null ? 2 : customSeekBar.getProgress();
                        // Blur is applied, the entry checked and the panel attached only in
                        // onResourceReady, so nothing opens until the bitmap is ready.
                        ImageLoader.loadBitmap(activity, imagePath, new CustomTarget<Bitmap>() {
                            public void onLoadCleared(Drawable drawable) {

                            }

                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                parentView.setBlurBg(bitmap);
                                parentView.setBlurProgress(progress);
                                parentView.setBlurImagePath(imagePath);
                                selectResource(-3);
                                blurView.attach(container);
                            }
                        });
                    }
                    // Runs on all three branches; the load above already captured imagePath as a
                    // final, so clearing here does not affect it.
                    customImagePath = null;
                } else if (bgGroup.getResourcesIndex() == -4) {
                    activity.onColorPickerEnd();
                    // Only the picker opens here; -4 is checked later, when a picked image loads
                    // in onImageCustomPickBack.
                    PhotoSelectActivity.openActivity(activity, 52, new PhotoSelectCallback(), new PhotoSelectParams().setColumns(1).setRows(6));
                } else if (bgGroup.getResourcesIndex() == -5) {
                    activity.onColorPickerEnd();
                    parentView.setColorBg(Color.WHITE, false);
                    // White and black apply at once with no sub-panel, so the entry is checked
                    // immediately.
                    selectResource(bgGroup.getResourcesIndex());
                } else if (bgGroup.getResourcesIndex() == -6) {
                    activity.onColorPickerEnd();
                    parentView.setColorBg(Color.BLACK, false);
                    selectResource(bgGroup.getResourcesIndex());
                } else if (bgGroup.getResourcesIndex() == -7) {
                    activity.onColorPickerEnd();
                    // Color, gradient and matte panels are built fresh on every tap, unlike
                    // blurView, which is created once and reused.
                    new CollageBgColorView(activity, parentView, CollageBgMenu.this).attach(container);
                } else if (bgGroup.getResourcesIndex() == -8) {
                    activity.onColorPickerEnd();
                    new CollageBgGradientView(activity, parentView, CollageBgMenu.this).attach(container);
                } else if (bgGroup.getResourcesIndex() == -9) {
                    activity.onColorPickerEnd();
                    new CollageBgMatteView(activity, parentView, CollageBgMenu.this).attach(container);
                } else {
                    activity.onColorPickerEnd();
                    // Any index not handled above is a downloaded group, opened as an image strip.
                    openGroupImages(bgGroup.getGroupBean());
                }
            }

            public int getSelectedIndex() {
                return selectedResource;
            }

            public int getSelectedColor() {
                // Only a picker color stores an Integer background object; otherwise 0 is
                // returned.
                if (parentView.isPickerColor()) {
                    return (Integer) parentView.getBgObject();
                }
                return 0;
            }
        });
        this.groupRecycler.setAdapter(this.adapter);
        initData();
        refreshData();
        TemplateManager.prepare();
    }

    public void selectResource(int index) {
        this.selectedResource = index;
        // Redraws the checked state; without this the list keeps showing the old entry.
        this.adapter.notifyCheckChanged();
    }

    private void openGroupImages(ResourceBean.GroupBean groupBean) {
        // -1 if the group is absent from the list.
        int groupIndex = this.groups.indexOf(groupBean);
        List downloadUrls = UiUtils.buildDownloadUrls(groupBean.getDataList(), groupBean.getGroup_name(), 0);
        new CollageBgImageView(this.activity, this.parentView, this, groupIndex, downloadUrls, TemplateTypeLabels.getLabel(this.activity, groupBean.getGroup_name())).attach(this.container);
        // Built-in entries come before the groups in the adapter, so the position is shifted by
        // their count; for example, group 2 with 9 built-in entries scrolls to position 11.
        this.groupRecycler.scrollToPosition(groupIndex + this.adapter.getBuiltInCount());
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        return TemplateManager.loadBackgroundResources();
    }

    @Override
    public boolean onBackPressed() {
        return this.container.detach();
    }

    @Override
    protected void onDataLoaded(Object data, Object result) {
        // A null result keeps the previous groups; otherwise the list is replaced entirely, not
        // merged, and handed to the adapter again.
        if (result != null) {
            List<ResourceBean.GroupBean> backgrounds = ((ResourceBean) result).getBackgrounds();
            this.groups.clear();
            this.groups.addAll(backgrounds);
            initData();
        }
    }

    public void openGroup(String groupName) {
        // Does nothing until groups have loaded; only the first group whose name matches is
        // opened.
        if (this.groups.size() <= 0) {
            return;
        }
        Iterator it = this.groups.iterator();
        while (it.hasNext()) {
            ResourceBean.GroupBean groupBean = (ResourceBean.GroupBean) it.next();
            if (ObjectUtil.equals(groupBean.getGroup_name(), groupName)) {
                openGroupImages(groupBean);
                return;
            }
        }
    }

    public void refreshData() {
        loadData();
    }

    public void setPickerColor(int color) {
        this.parentView.setColorBg(color, true);
        // -2 is the picker entry; the true flag passed to setColorBg is what isPickerColor later
        // reports.
        selectResource(-2);
    }

    @Override
    public void show() {
        if (this.blurView != null) {
            this.blurView.setData();
        }
    }

    public void onImageCustomPickBack(final String imagePath) {
        if (this.blurView != null) {
            this.blurView.setData();
        }
        // Stored before loading so the next blur tap reuses this image.
        this.customImagePath = imagePath;
        ImageLoader.loadBitmap(this.activity, imagePath, new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(Drawable drawable) {
            }

            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                CollageBgMenu.this.parentView.setBlurBg(bitmap);
                // Shown unblurred at progress 0 and checked as -4; a later blur tap then takes the
                // -4 branch and raises it to 2.
                CollageBgMenu.this.parentView.setBlurProgress(0);
                CollageBgMenu.this.parentView.setBlurImagePath(imagePath);
                CollageBgMenu.this.selectResource(-4);
            }
        });
    }
}
