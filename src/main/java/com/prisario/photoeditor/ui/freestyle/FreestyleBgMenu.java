/*
 * Drives the background menu: a horizontal list of built-in options followed by downloaded
 * background groups, with a stack of sub-panels (color, gradient, matte, blur, group images) shown
 * above it. Each tapped item is handled by its resources index and either changes the parent
 * view's background directly or attaches a sub-panel to panelStack. selectedType records the
 * active built-in option, and the adapter reads it back to draw its check; some panels call
 * setSelectedType when they commit. Group data loads off the UI thread through TemplateManager and
 * replaces groups when it arrives.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import com.bumptech.glide.request.target.CustomTarget;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgAdapter;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;
import com.lb.library.DensityUtils;
import com.lb.library.ObjectUtil;
import com.lfj.common.view.seekbar.CustomSeekBar;

import java.util.ArrayList;
import java.util.List;

import template.TemplateManager;

import photo.editor.support.ImageLoader;
import photo.editor.support.TemplateTypeLabels;
import photo.editor.support.UiUtils;

import decoration.GridSpacingItemDecoration;

import com.bumptech.glide.request.transition.Transition;

public class FreestyleBgMenu extends BaseMenu {

    private RecyclerView recyclerView;
    private BgAdapter adapter;
    private FreestyleBgBlurView blurView;
    private MenuContainer panelStack;
    /**
     * Holds only downloaded GroupBeans; in the list they come after the adapter's built-in items.
     */
    private List groups = new ArrayList();
    /**
     * Path from onImageCustomPickBack; the next blur tap uses it once and then clears it.
     */
    private String lastImagePath;
    private FreestyleActivity activity;
    private FreestyleParentView parentView;
    /**
     * Uses the same negative values as the resources indexes handled in onGroupSelected, for
     * example -2 picker, -3 blur, -4 custom photo and -9 matte.
     */
    private int selectedType = -7;

    public FreestyleBgMenu(final FreestyleActivity activity, FreestyleParentView parentView) {
        super(activity);
        this.activity = activity;
        this.parentView = parentView;
        initView();
    }

    private void openGroupBean(ResourceBean.GroupBean groupBean) {
        int index = groups.indexOf(groupBean);
        List images = UiUtils.buildDownloadUrls(groupBean.getDataList(), groupBean.getGroup_name(), 0);
        new FreestyleBgImageView(activity, parentView, this, index, images, TemplateTypeLabels.getLabel(activity, groupBean.getGroup_name())).attach(panelStack);
        // A group's list position is its index in groups plus the built-in count, so index 2 with
        // 9 built-ins scrolls to position 11.
        recyclerView.scrollToPosition(adapter.getBuiltInCount() + index);
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(activity, 152.0F);
    }

    @Override
    protected int getLayoutId() {
        return PrimaryResourceIds.bgMenuLayout;
    }

    @Override
    public void hide() {
        // Ends the color picker first, then removes the top sub-panel.
        activity.onColorPickerEnd();
        panelStack.detach();
    }

    public void initData() {
        adapter.setDisplayedItems(groups);
    }

    public void initView() {
        view.findViewById(ResourceIds.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing ends the picker before leaving, as every non-picker tap below also does.
                activity.onColorPickerEnd();
                activity.onBackPressed();
            }
        });
        panelStack = new MenuContainer(view.findViewById(ResourceIds.subMenuContainer));
        recyclerView = view.findViewById(ResourceIds.bgRecycler);
        int space = DensityUtils.dp2px(activity, 4.0F);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(0, true, false, space, space));
        adapter = new BgAdapter(activity, new BgAdapter.BgListener() {

            @Override
            public int getSelectedIndex() {
                return selectedType;
            }

            @Override
            public void onGroupDownloaded(ResourceBean.GroupBean groupBean) {
                activity.onColorPickerEnd();
                ShopDetailsActivity.openActivity(activity, 0, groupBean, 39);
            }

            @Override
            public int getSelectedColor() {
                if (parentView.isPickerColor()) {
                    // While the picker is in use, the background object is the picked color boxed
                    // as an Integer; otherwise 0 is reported.
                    return (Integer) parentView.getBgObject();
                }
                return 0;
            }

            @Override
            public void onGroupSelected(final BgGroup bgGroupBean) {
                if (bgGroupBean.getResourcesIndex() == -1) { //下载
                    activity.onColorPickerEnd();
                    ShopActivity.openActivity(activity, 2, 4, false, 34);
                } else if (bgGroupBean.getResourcesIndex() == -2) { //取色：显示出取色器
                    activity.onColorPickerStart();
                } else if (bgGroupBean.getResourcesIndex() == -3) {
                    // Blurred background: reuse the picked image or the last background image
                    activity.onColorPickerEnd();
                    // -4 means a custom photo was just applied at blur progress 0. Tapping blur
                    // again raises the progress to 2 on that same bitmap and switches the type to
                    // blur.
                    if (selectedType == -4) {
                        parentView.setBlurProgress(2);
                        setSelectedType(-3);
                        if (blurView == null) {
                            blurView = new FreestyleBgBlurView(activity, parentView, FreestyleBgMenu.this);
                        }
                        blurView.attach(panelStack);
                    } else if (selectedType == -3) {
                        if (blurView == null) {
                            blurView = new FreestyleBgBlurView(activity, parentView, FreestyleBgMenu.this);
                        }
                        blurView.attach(panelStack);
                    } else {
                        // Otherwise a bitmap must be loaded: a pending lastImagePath is blurred at
                        // progress 2, or else the blur view's last image is blurred at the seek
                        // bar's current progress.
                        CustomSeekBar seekBar = activity.findViewById(ResourceIds.blurSeekBar);
                        if (blurView == null) {
                            blurView = new FreestyleBgBlurView(activity, parentView, FreestyleBgMenu.this);
                        }
                        String lastPath;
                        int blurProgress;
                        if (lastImagePath == null) {
                            lastPath = blurView.getLastBgImagePath();
                            blurProgress = seekBar.getProgress();
                        } else {
                            lastPath = lastImagePath;
                            blurProgress = 2;
                        }
                        // Final copies for the callback, which runs after lastImagePath has
                        // already been cleared below.
                        final String finalPath = lastPath;
                        final int finalProgress = blurProgress;
                        ImageLoader.loadBitmap(activity, lastPath, new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                applyBlurBitmap(resource, transition);
                            }

                            public void applyBlurBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                // The blur type and the panel are set only inside this callback,
                                // after the bitmap has arrived.
                                parentView.setBlurBg(bitmap);
                                parentView.setBlurProgress(finalProgress);
                                parentView.setBlurImagePath(finalPath);
                                setSelectedType(-3);
                                blurView.attach(panelStack);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }
                        });
                    }
                    // Runs right after the load starts, so a pending custom photo is used for one
                    // blur tap only.
                    lastImagePath = null;
                } else if (bgGroupBean.getResourcesIndex() == -4) {
                    activity.onColorPickerEnd();
                    // Opens photo selection with request code 52 in a grid of one column and six
                    // rows.
                    PhotoSelectActivity.openActivity(activity, 52, new PhotoSelectCallback(), new PhotoSelectParams().setColumns(1).setRows(6));
                } else if (bgGroupBean.getResourcesIndex() == -5) {
                    activity.onColorPickerEnd();
                    // White and black apply at once with the picker flag false and set the type
                    // here. The -7, -8 and -9 branches only open panels and leave the type
                    // unchanged.
                    parentView.setColorBg(Color.WHITE, false);
                    setSelectedType(bgGroupBean.getResourcesIndex());
                } else if (bgGroupBean.getResourcesIndex() == -6) {
                    activity.onColorPickerEnd();
                    parentView.setColorBg(Color.BLACK, false);
                    setSelectedType(bgGroupBean.getResourcesIndex());
                } else if (bgGroupBean.getResourcesIndex() == -7) {
                    activity.onColorPickerEnd();
                    new FreestyleBgColorView(activity, parentView, FreestyleBgMenu.this).attach(panelStack);
                } else if (bgGroupBean.getResourcesIndex() == -8) {
                    activity.onColorPickerEnd();
                    new FreestyleBgGradientView(activity, parentView, FreestyleBgMenu.this).attach(panelStack);
                } else if (bgGroupBean.getResourcesIndex() == -9) {
                    activity.onColorPickerEnd();
                    new FreestyleBgMatteView(activity, parentView, FreestyleBgMenu.this).attach(panelStack);
                } else {
                    activity.onColorPickerEnd();
                    // Any other index is a downloaded group, and its images open in a
                    // FreestyleBgImageView panel.
                    openGroupBean(bgGroupBean.getGroupBean());
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // initData shows the current groups, which are empty at first; refreshData then starts the
        // background load that fills them in.
        initData();
        refreshData();
        TemplateManager.checkUpdate();
    }

    public void setSelectedType(int type) {
        selectedType = type;
        // Makes the adapter re-read getSelectedIndex so the check moves.
        adapter.notifyCheckChanged();
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        return TemplateManager.loadResourceBean();
    }

    @Override
    public boolean onBackPressed() {
        return panelStack.detach();
    }

    @Override
    protected void onDataLoaded(Object data, Object result) {
        // A null result leaves the groups already shown untouched.
        if (result == null) {
            return;
        }
        List<ResourceBean.GroupBean> list = ((ResourceBean) result).getBackgrounds();
        // Cleared before refilling, so a reload never duplicates groups.
        groups.clear();
        groups.addAll(list);
        initData();
    }

    public void onImageBlurPickBack(String filePath) {
        // Forwarded only if the blur panel was ever created; otherwise the picked path is not used
        // here.
        if (blurView != null) {
            blurView.onImageBlurPickBack(filePath);
        }
    }

    public void onImageCustomPickBack(final String filePath) {
        // Refreshes an existing blur panel before the new photo replaces the background.
        if (blurView != null) {
            blurView.setData();
        }
        // Remembered so the next blur tap blurs this photo at progress 2 instead of the blur
        // view's last image.
        lastImagePath = filePath;
        ImageLoader.loadBitmap(activity, filePath, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                applyBlurBitmap(resource, transition);
            }

            public void applyBlurBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                parentView.setBlurBg(resource);
                // Progress 0 shows the photo unblurred, and type -4 lets a later blur tap reuse
                // this bitmap without loading it again.
                parentView.setBlurProgress(0);
                parentView.setBlurImagePath(filePath);
                setSelectedType(-4);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    public void openGroup(String groupName) {
        // Does nothing until groups have loaded or when no name matches. Names are compared with
        // ObjectUtil.isEqual, and the first match wins.
        if (groups.size() > 0) {
            for (Object groupObj : groups) {
                ResourceBean.GroupBean groupBean = (ResourceBean.GroupBean) groupObj;
                if (ObjectUtil.isEqual(groupBean.getGroup_name(), groupName)) {
                    openGroupBean(groupBean);
                    return;
                }
            }
        }
    }

    public void refreshData() {
        loadData();
    }

    public void setPickerColor(int color) {
        // Unlike white and black, this color is set with the picker flag true; -2 is the picker
        // entry's index.
        parentView.setColorBg(color, true);
        setSelectedType(-2);
    }

    @Override
    public void show() {
        // Reloads the blur panel's data each time the menu is shown, if that panel exists.
        if (blurView != null) {
            blurView.setData();
        }
    }

    @Override
    public boolean isOverlay() {
        return true;
    }
}
